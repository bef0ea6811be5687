package ru.pridetro.groupaa.stub

import kotlinx.serialization.json.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime

// Schedule rules (series with versions), meetings computed from them, cancellations, meeting formats.

/** weekday 1 = Mon .. 7 = Sun; weeks [] = every week, [1..5] = those weeks of the month, [-1] = the last one. */
internal class Rule(val weekday: Int, val weeks: List<Int>, val startTime: LocalTime?, val durationMin: Int?, val locationText: String?,
                    val formatId: String?, val replacesBase: Boolean, val note: String?) {
    fun matches(d: LocalDate) = d.dayOfWeek.value == weekday &&
        (weeks.isEmpty() || (d.dayOfMonth - 1) / 7 + 1 in weeks || -1 in weeks && d.plusDays(7).month != d.month)
    /** every < explicit weeks < last week: a more specific rule with replacesBase takes the date from a less specific one. */
    val specificity get() = if (weeks.isEmpty()) 0 else if (-1 in weeks) 2 else 1
    fun sameSlot(o: Rule) = weekday == o.weekday && weeks == o.weeks && startTime == o.startTime
    fun dates(from: LocalDate, to: LocalDate) = generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.filter(::matches)
    fun json() = mapOf("weekday" to weekday, "weeks" to weeks, "startTime" to startTime, "durationMin" to durationMin,
        "locationText" to locationText, "formatId" to formatId, "replacesBase" to replacesBase, "note" to note)
}

internal class Version(val rule: Rule, val from: LocalDate, var to: LocalDate? = null) {
    fun covers(d: LocalDate) = !d.isBefore(from) && (to == null || !d.isAfter(to))
}

/** kind MEETING, WORKING_HINT, or FORMAT (a format laid over the dates of a base series). */
internal class Series(val id: String, val groupId: String, val kind: String) {
    var formatId: String? = null
    var baseSeriesId: String? = null
    val versions = mutableListOf<Version>()
    fun ruleOn(d: LocalDate) = versions.firstOrNull { it.covers(d) }?.rule?.takeIf { it.matches(d) }
    fun current(today: LocalDate) = versions.firstOrNull { it.covers(today) } ?: versions.firstOrNull { it.from.isAfter(today) } ?: versions.lastOrNull()
}

internal class Cancellation(val id: String, val reason: String?)

internal class MeetingFormat(val id: String, val groupId: String, val name: String, val kind: String, val isSystem: Boolean) { var hidden = false }

/** One meeting: a date a series' rule gives; its ref is "<seriesId>_<date>". */
internal class Meeting(val g: Group, val series: Series, val date: LocalDate, val rule: Rule, val cancel: Cancellation?) {
    val ref = "${series.id}_$date"
    val time: LocalTime = rule.startTime ?: LocalTime.MIDNIGHT
    val status = if (cancel == null) "SCHEDULED" else "CANCELLED"
    val start: ZonedDateTime = ZonedDateTime.of(date, time, g.zone)
}

private val SYSTEM_FORMATS = listOf("WORKING" to "Рабочее собрание", "SPEAKER" to "Спикерское", "LITERATURE" to "Литературное",
    "NEWCOMER_SPEAKER" to "Спикерское новичков", "MOVIE" to "Просмотр фильма", "THEMATIC" to "Тематическое")

internal fun State.formatsOf(g: Group): List<MeetingFormat> {
    if (formats.values.none { it.groupId == g.id }) SYSTEM_FORMATS.forEach { (kind, name) -> MeetingFormat(id("mf"), g.id, name, kind, true).let { formats[it.id] = it } }
    return formats.values.filter { it.groupId == g.id }
}
internal fun State.format(g: Group, id: String) = formatsOf(g).firstOrNull { it.id == id } ?: notFound("Формат не найден")

internal fun Call.parseRule(g: Group, o: JsonObject?, needTime: Boolean): Rule {
    o ?: invalid("Не указано правило")
    val weekday = o.int("weekday") ?: invalid("Укажите день недели")
    if (weekday !in 1..7) invalid("День недели — число от 1 (пн) до 7 (вс)")
    val weeks = (o["weeks"] as? kotlinx.serialization.json.JsonArray)?.map { it.toString().toIntOrNull() ?: invalid("Недели месяца — числа") }.orEmpty()
    if (weeks.any { it != -1 && it !in 1..5 }) invalid("Недели месяца: от 1 до 5 или -1 (последняя)")
    val start = time(o.str("startTime"))
    if (needTime && start == null) invalid("Укажите время начала")
    val duration = o.int("durationMin")
    if (duration != null && duration !in 1..1440) invalid("Длительность — от 1 до 1440 минут")
    o.str("formatId")?.let { st.format(g, it) }
    return Rule(weekday, if (-1 in weeks) listOf(-1) else weeks.distinct().sorted(), start, duration, o.text("locationText"),
        o.str("formatId"), o.bool("replacesBase") ?: true, o.text("note"))
}

internal fun State.conflict(g: Group, kind: String, rule: Rule, from: LocalDate, exceptId: String?) = series.values.firstOrNull { s ->
    s.groupId == g.id && s.kind == kind && s.id != exceptId && s.versions.any { (it.to == null || !it.to!!.isBefore(from)) && it.rule.sameSlot(rule) }
}

internal fun State.seriesJson(s: Series, today: LocalDate) = mapOf(
    "id" to s.id, "kind" to s.kind, "formatId" to s.formatId, "baseSeriesId" to s.baseSeriesId,
    "current" to s.current(today)?.let(::versionJson), "versions" to s.versions.map(::versionJson),
)
private fun versionJson(v: Version) = v.rule.json() + mapOf("validFrom" to v.from, "validTo" to v.to)

/** Creates a series ([s] null) or gives it a new version from effectiveFrom; SCHEDULE_CONFLICT on a rule in the same slot. */
internal fun Call.saveSeries(g: Group, s: Series?, kind: String, rule: Rule, effectiveFrom: LocalDate?): Series {
    val from = effectiveFrom ?: g.today()
    st.conflict(g, kind, rule, from, s?.id)?.let { fail(409, "SCHEDULE_CONFLICT", "Это время уже занято другим правилом расписания") }
    val series = s ?: Series(st.id("s"), g.id, kind).also { st.series[it.id] = it }
    endSeries(series, from)
    series.versions += Version(rule, from)
    return series
}

/** Versions starting on or after [from] go; the one running then ends the day before. */
internal fun endSeries(s: Series, from: LocalDate) {
    s.versions.removeIf { !it.from.isBefore(from) }
    s.versions.forEach { if (it.to == null || !it.to!!.isBefore(from)) it.to = from.minusDays(1) }
}

/** Meetings of the group's MEETING series in from..to; on a date a more specific rule with replacesBase takes it from the others. */
internal fun State.meetings(g: Group, from: LocalDate, to: LocalDate): List<Meeting> {
    val all = series.values.filter { it.groupId == g.id && it.kind == "MEETING" }
    return generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.flatMap { d ->
        val day = all.mapNotNull { s -> s.ruleOn(d)?.let { s to it } }
        day.filter { (_, r) -> day.none { (_, other) -> other.replacesBase && other.specificity > r.specificity } }
            .map { (s, r) -> Meeting(g, s, d, r, cancellations["${s.id}_$d"]) }.sortedBy { it.time }
    }.toList()
}

internal fun State.meeting(g: Group, ref: String) = runCatching { LocalDate.parse(ref.substringAfter('_')) }.getOrNull()
    ?.let { d -> meetings(g, d, d).firstOrNull { it.ref == ref } } ?: notFound("Собрание не найдено")

internal fun State.meetingJson(m: Meeting) = mapOf(
    "ref" to m.ref, "seriesId" to m.series.id, "originalDate" to m.date, "occurrenceId" to m.cancel?.id,
    "startsAt" to m.start.toOffsetDateTime().toString(), "endsAt" to m.rule.durationMin?.let { m.start.plusMinutes(it.toLong()).toOffsetDateTime().toString() },
    "timezone" to m.g.timezone, "localDate" to m.date, "localTime" to m.time, "durationMin" to m.rule.durationMin,
    "locationText" to (m.rule.locationText ?: m.g.address.ifEmpty { null }), "formatId" to m.rule.formatId,
    "formatName" to m.rule.formatId?.let { formats[it]?.name }, "status" to m.status, "cancelReason" to m.cancel?.reason,
    "note" to m.rule.note, "isAdhoc" to false, "isOverridden" to (m.cancel != null), "group" to groupRef(m.g),
)

internal fun State.hints(g: Group) = series.values.filter { it.groupId == g.id && it.kind == "WORKING_HINT" }.mapNotNull { s ->
    s.current(g.today())?.takeIf { it.to == null || !it.to!!.isBefore(g.today()) }?.rule?.let {
        mapOf("seriesId" to s.id, "weekday" to it.weekday, "weeks" to it.weeks, "startTime" to it.startTime, "note" to it.note)
    }
}

/** from..to of the query; without [days] both are required, with it they default to today..today+days. */
internal fun Call.period(g: Group, days: Long? = null): Pair<LocalDate, LocalDate> {
    val from = date(q("from")) ?: g.today().takeIf { days != null } ?: invalid("Не указано начало периода")
    val to = date(q("to")) ?: days?.let { from.plusDays(it) } ?: invalid("Не указан конец периода")
    if (to.isBefore(from) || to.isAfter(from.plusDays(800))) invalid("Неверный период: с $from по $to")
    return from to to
}

internal fun Call.series(g: Group, format: Boolean) =
    st.series[p("sid")]?.takeIf { it.groupId == g.id && (it.kind == "FORMAT") == format } ?: notFound("Правило расписания не найдено")

/** Ends the series from ?from= or, without it, deletes it. */
internal fun Call.dropSeries(s: Series): Any {
    date(q("from"))?.let { endSeries(s, it) }
    if (q("from") == null || s.versions.isEmpty()) st.series.remove(s.id)
    return OK
}

private fun formatJson(f: MeetingFormat) = mapOf("id" to f.id, "name" to f.name, "kind" to f.kind, "isSystem" to f.isSystem, "hidden" to f.hidden)

internal fun Routes.scheduleRoutes() {
    get("groups/{id}/schedule/series") { val g = group(); st.series.values.filter { it.groupId == g.id && it.kind != "FORMAT" }.map { st.seriesJson(it, g.today()) } }
    post("groups/{id}/schedule/series") {
        val g = managed("SCHEDULE_MANAGE")
        val kind = body.str("kind") ?: "MEETING"
        if (kind != "MEETING" && kind != "WORKING_HINT") invalid("Неизвестный вид расписания $kind")
        st.seriesJson(saveSeries(g, null, kind, parseRule(g, body["rule"] as? JsonObject, kind == "MEETING"), date(body.str("effectiveFrom"))), g.today())
    }
    put("groups/{id}/schedule/series/{sid}") {
        val g = managed("SCHEDULE_MANAGE")
        val s = series(g, false)
        st.seriesJson(saveSeries(g, s, s.kind, parseRule(g, body["rule"] as? JsonObject, s.kind == "MEETING"), date(body.str("effectiveFrom"))), g.today())
    }
    delete("groups/{id}/schedule/series/{sid}") { dropSeries(series(managed("SCHEDULE_MANAGE"), false)) }
    post("groups/{id}/schedule/preview") {
        val g = group()
        val rule = parseRule(g, body["rule"] as? JsonObject, false)
        val from = date(body.str("from")) ?: g.today()
        val weeks = (body.int("weeks") ?: 8).coerceIn(1, 104)
        mapOf(
            "conflict" to st.conflict(g, "MEETING", rule, from, body.str("seriesId"))?.let { "SCHEDULE_CONFLICT" },
            "items" to rule.dates(from, from.plusDays(weeks * 7L - 1)).map {
                mapOf("date" to it, "time" to rule.startTime, "formatName" to rule.formatId?.let { f -> st.formats[f]?.name }, "isDraft" to true)
            }.toList(),
        )
    }
    get("groups/{id}/meetings") {
        val g = group()
        val (from, to) = period(g)
        st.meetings(g, from, to).map { st.meetingJson(it) }
    }
    patch("groups/{id}/meetings/{ref}") {
        // The app cancels (with a reason) and restores meetings; it sends no other changes.
        val g = managed("SCHEDULE_MANAGE")
        val m = st.meeting(g, p("ref"))
        when (body.str("status")) {
            "CANCELLED" -> st.cancellations[m.ref] = Cancellation(m.cancel?.id ?: st.id("o"), body.text("cancelReason"))
            "SCHEDULED" -> st.cancellations.remove(m.ref)
            else -> invalid("Статус собрания: CANCELLED или SCHEDULED")
        }
        st.meetingJson(st.meeting(g, m.ref))
    }

    get("groups/{id}/meeting-formats") {
        st.formatsOf(group()).filter { qBool("includeHidden") || !it.hidden }.map(::formatJson)
    }
    post("groups/{id}/meeting-formats") {
        val g = managed("SCHEDULE_MANAGE")
        val name = body.need("name", "Укажите название формата")
        if (st.formatsOf(g).any { it.name.equals(name, ignoreCase = true) }) invalid("Формат «$name» уже есть")
        formatJson(MeetingFormat(st.id("mf"), g.id, name, "CUSTOM", false).also { st.formats[it.id] = it })
    }
    delete("groups/{id}/meeting-formats/{fid}") {
        val g = managed("SCHEDULE_MANAGE")
        val f = st.format(g, p("fid"))
        if (f.isSystem) invalid("Системный формат нельзя удалить, его можно скрыть")
        if (st.series.values.any { s -> s.formatId == f.id || s.versions.any { it.rule.formatId == f.id } })
            invalid("Формат используется в расписании")
        st.formats.remove(f.id)
        OK
    }
    for (action in listOf("hide", "unhide")) post("groups/{id}/meeting-formats/{fid}/$action") {
        st.format(managed("SCHEDULE_MANAGE"), p("fid")).hidden = action == "hide"
        OK
    }
}
