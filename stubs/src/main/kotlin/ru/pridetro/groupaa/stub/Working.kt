package ru.pridetro.groupaa.stub

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDate
import java.time.ZonedDateTime

// Format series laid over meeting series and their instances (working meetings among them); agenda proposals, protocols.

/** A file attached to a format instance ([ownerId] is its ref). */
internal class Protocol(val id: String, val groupId: String, val ownerId: String, val title: String, val fileId: String) { val uploadedAt = nowLocal() }

internal class Proposal(val id: String, val groupId: String, val authorId: String, val authorName: String, val text: String, var workingMeetingId: String?) {
    var status = "NEW"
    val createdAt = nowLocal()
}

/** What was changed on one format instance. */
internal class InstancePatch(val id: String) {
    val details = LinkedHashMap<String, JsonElement>()
    var agenda: String? = null
    var agendaPublished = false
    var status: String? = null; var cancelReason: String? = null; var note: String? = null
}

internal class Instance(val ref: String, val series: Series, val format: MeetingFormat, val base: Meeting, val rule: Rule, val patch: InstancePatch?) {
    val start: ZonedDateTime = rule.startTime?.let { ZonedDateTime.of(base.date, it, base.g.zone) } ?: base.start
    val status get() = patch?.status ?: base.status
}

private fun Call.protocolsOf(ownerId: String) = st.protocols.values.filter { it.ownerId == ownerId }.map { p ->
    val f = st.files[p.fileId]
    mapOf("id" to p.id, "title" to p.title, "mime" to f?.mime, "size" to (f?.bytes?.size ?: 0), "uploadedAt" to p.uploadedAt,
        "canDownload" to st.insider(st.group(p.groupId), user), "url" to "/files/${p.fileId}")
}

private fun Call.canPrepare(g: Group) = "WORKING_PREPARE" in st.permissions(g, user)

internal fun State.instances(g: Group, from: LocalDate, to: LocalDate, formatId: String? = null): List<Instance> {
    val formatSeries = series.values.filter { it.groupId == g.id && it.kind == "FORMAT" && (formatId == null || it.formatId == formatId) }
    if (formatSeries.isEmpty()) return emptyList()
    val meetings = meetings(g, from, to)
    return formatSeries.flatMap { s ->
        meetings.filter { it.series.id == s.baseSeriesId }.mapNotNull { m ->
            s.ruleOn(m.date)?.let { r -> "${s.id}_${m.date}".let { ref -> Instance(ref, s, formats.getValue(s.formatId!!), m, r, instancePatches[ref]) } }
        }
    }.sortedBy { it.start }
}

private fun State.instance(g: Group, ref: String) = runCatching { LocalDate.parse(ref.substringAfter('_')) }.getOrNull()
    ?.let { d -> instances(g, d, d).firstOrNull { it.ref == ref } } ?: notFound("Событие не найдено")

private fun Call.instanceJson(g: Group, i: Instance) = mapOf(
    "ref" to i.ref, "instanceId" to i.patch?.id, "seriesId" to i.series.id, "occurrenceId" to i.base.cancel?.id,
    "startsAt" to i.start.toOffsetDateTime().toString(), "endsAt" to i.base.rule.durationMin?.let { i.start.plusMinutes(it.toLong()).toOffsetDateTime().toString() },
    "localDate" to i.base.date, "localTime" to i.start.toLocalTime(), "durationMin" to i.base.rule.durationMin, "formatId" to i.format.id,
    "formatName" to i.format.name, "formatKind" to i.format.kind,
    "status" to i.status, "cancelReason" to (i.patch?.cancelReason ?: i.base.cancel?.reason), "note" to (i.patch?.note ?: i.rule.note), "isAdhoc" to false,
    "details" to i.patch?.details, "agenda" to i.patch?.agenda?.takeIf { i.patch.agendaPublished || canPrepare(g) },
    "agendaPublished" to (i.patch?.agendaPublished ?: false), "protocols" to protocolsOf(i.ref),
)

private fun Call.formatSeries(g: Group, s: Series?): Map<String, Any?> {
    require(g, "SCHEDULE_MANAGE")
    val format = st.format(g, body.str("formatId") ?: invalid("Укажите формат"))
    val base = st.series[body.str("baseSeriesId")]?.takeIf { it.groupId == g.id && it.kind == "MEETING" } ?: notFound("Основное расписание не найдено")
    val saved = saveSeries(g, s, "FORMAT", parseRule(g, body["rule"] as? JsonObject, false), date(body.str("effectiveFrom")))
    saved.formatId = format.id
    saved.baseSeriesId = base.id
    return st.seriesJson(saved, g.today())
}

internal fun Routes.workingRoutes() {
    post("groups/{id}/working-meetings/{wid}/protocols") {
        val g = managed("PROTOCOLS_MANAGE")
        st.instance(g, p("wid"))
        val title = q("title")?.trim() ?: invalid("Укажите название протокола")
        val p = Protocol(st.id("pf"), g.id, p("wid"), title, storeUpload(20))
        st.protocols[p.id] = p
        st.event(g, "PROTOCOL_PUBLISHED", mapOf("title" to title))
        mapOf("id" to p.id, "title" to p.title)
    }
    delete("groups/{id}/protocols/{pfid}") {
        val g = managed("PROTOCOLS_MANAGE")
        st.protocols.remove(p("pfid"))?.takeIf { it.groupId == g.id } ?: notFound("Протокол не найден")
        OK
    }

    fun Call.proposalJson(p: Proposal) = mapOf("id" to p.id, "text" to p.text, "status" to p.status, "workingMeetingId" to p.workingMeetingId,
        "createdAt" to p.createdAt, "authorName" to p.authorName)
    get("groups/{id}/proposals") {
        val g = managed("WORKING_PREPARE")
        st.proposals.values.filter { it.groupId == g.id && it.status != "WITHDRAWN" }.map { proposalJson(it) }
    }
    get("groups/{id}/proposals/mine") { val g = group(); st.proposals.values.filter { it.groupId == g.id && it.authorId == user.id }.map { proposalJson(it) } }
    post("groups/{id}/proposals") {
        val g = group()
        requireInsider(g)
        val target = body.str("workingMeetingId")?.also { st.instance(g, it) }
        val p = Proposal(st.id("pr"), g.id, user.id, st.userName(user.id), body.need("text", "Напишите предложение"), target)
        st.proposals[p.id] = p
        proposalJson(p)
    }
    delete("groups/{id}/proposals/{pid}") {
        val p = st.proposals[p("pid")]?.takeIf { it.groupId == group().id && it.authorId == user.id } ?: notFound("Предложение не найдено")
        if (p.status != "NEW") invalid("Предложение уже рассмотрено")
        p.status = "WITHDRAWN"
        OK
    }
    patch("groups/{id}/proposals/{pid}/review") {
        val g = managed("WORKING_PREPARE")
        val p = st.proposals[p("pid")]?.takeIf { it.groupId == g.id && it.status != "WITHDRAWN" } ?: notFound("Предложение не найдено")
        p.status = body.str("status")?.takeIf { it == "INCLUDED" || it == "DISMISSED" } ?: invalid("Решение: INCLUDED или DISMISSED")
        body.str("workingMeetingId")?.let { st.instance(g, it); p.workingMeetingId = it }
        OK
    }

    get("groups/{id}/format-series") { val g = group(); st.series.values.filter { it.groupId == g.id && it.kind == "FORMAT" }.map { st.seriesJson(it, g.today()) } }
    post("groups/{id}/format-series") { formatSeries(group(), null) }
    put("groups/{id}/format-series/{sid}") { group().let { formatSeries(it, series(it, true)) } }
    delete("groups/{id}/format-series/{sid}") { dropSeries(series(managed("SCHEDULE_MANAGE"), true)) }
    get("groups/{id}/format-instances") {
        val g = group()
        val (from, to) = period(g, 60)
        st.instances(g, from, to, q("formatId")).map { instanceJson(g, it) }
    }
    patch("groups/{id}/format-instances/{ref}") {
        val g = group()
        val i = st.instance(g, p("ref"))
        if (body.has("agenda") || body.has("agendaPublished")) require(g, "WORKING_PREPARE")
        if (body.has("details")) require(g, "SPEAKERS_MANAGE")
        if (listOf("status", "cancelReason", "note").any { body.has(it) }) require(g, "SCHEDULE_MANAGE")
        val patch = i.patch ?: InstancePatch(st.id("fi")).also { st.instancePatches[i.ref] = it }
        if (body.has("agenda")) patch.agenda = body.text("agenda")
        when (body.str("status")) {
            "CANCELLED" -> { patch.status = "CANCELLED"; patch.cancelReason = body.text("cancelReason") }
            "SCHEDULED" -> { patch.status = null; patch.cancelReason = null; patch.note = null }
            null -> Unit
            else -> invalid("Статус события: CANCELLED или SCHEDULED")
        }
        if (body.has("note")) patch.note = body.text("note")
        (body["details"] as? JsonObject)?.let { details ->
            val title = (details["title"] as? JsonPrimitive)?.content
            if (i.format.kind == "MOVIE" && title != null && patch.details["title"] != details["title"]) st.event(g, "MOVIE_NIGHT_ANNOUNCED", mapOf("title" to title))
            patch.details.putAll(details)
        }
        body.bool("agendaPublished")?.let {
            if (it && !patch.agendaPublished) st.event(g, "AGENDA_PUBLISHED", mapOf("date" to i.base.date.toString()))
            patch.agendaPublished = it
        }
        instanceJson(g, st.instance(g, i.ref))
    }
}
