package ru.pridetro.groupaa.stub

import kotlinx.serialization.json.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime

// Schedule rules (series with versions), meetings computed from them, per-meeting overrides, meeting formats.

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
internal class Series(val id: String, val groupId: String, val kind: String, val formatId: String? = null, val baseSeriesId: String? = null) {
    val versions = mutableListOf<Version>()
    fun ruleOn(d: LocalDate) = versions.firstOrNull { it.covers(d) }?.rule?.takeIf { it.matches(d) }
    fun current(today: LocalDate) = versions.firstOrNull { it.covers(today) } ?: versions.firstOrNull { it.from.isAfter(today) } ?: versions.lastOrNull()
}

internal class Override(val id: String) {
    var status = "SCHEDULED"; var cancelReason: String? = null; var localDate: LocalDate? = null; var localTime: LocalTime? = null
    var durationMin: Int? = null; var locationText: String? = null; var formatId: String? = null; var note: String? = null
    val moved get() = localDate != null || localTime != null
    val empty get() = status == "SCHEDULED" && !moved && durationMin == null && locationText == null && formatId == null && note == null
}

internal class MeetingFormat(val id: String, val groupId: String, val name: String, val kind: String, val isSystem: Boolean) { var hidden = false }

/** One meeting: a date a series' rule gives, with its override applied. */
internal class Meeting(val g: Group, val ref: String, val series: Series, val originalDate: LocalDate, val rule: Rule, val o: Override?) {
    val date = o?.localDate ?: originalDate
    val time = o?.localTime ?: rule.startTime ?: LocalTime.MIDNIGHT
    val duration = o?.durationMin ?: rule.durationMin
    val formatId = o?.formatId ?: rule.formatId
    val status = o?.status ?: "SCHEDULED"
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
    return Rule(weekday, if (-1 in weeks) listOf(-1) else weeks.distinct().sorted(), start, duration, o.str("locationText")?.trim()?.ifEmpty { null },
        o.str("formatId"), o.bool("replacesBase") ?: true, o.str("note")?.trim()?.ifEmpty { null })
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

/** Meetings of the group's MEETING series whose date falls in from..to (moved ones by their new date). */
internal fun State.meetings(g: Group, from: LocalDate, to: LocalDate): List<Meeting> {
    val all = g.let { series.values.filter { it.groupId == g.id && it.kind == "MEETING" } }
    val out = mutableListOf<Meeting>()
    var d = from.minusDays(35)
    while (!d.isAfter(to.plusDays(35))) {
        val day = all.mapNotNull { s -> s.ruleOn(d)?.let { s to it } }
        day.filter { (_, r) -> day.none { (_, other) -> other.replacesBase && other.specificity > r.specificity } }
            .forEach { (s, r) -> val ref = "${s.id}_$d"; out += Meeting(g, ref, s, d, r, overrides[ref]) }
        d = d.plusDays(1)
    }
    return out.filter { !it.date.isBefore(from) && !it.date.isAfter(to) }.sortedBy { it.start }
}

internal fun State.meeting(g: Group, ref: String): Meeting {
    val d = runCatching { LocalDate.parse(ref.substringAfter('_')) }.getOrNull()
    val m = d?.let { meetings(g, it.minusDays(40), it.plusDays(40)) }?.firstOrNull { it.ref == ref }
    return m ?: notFound("Собрание не найдено")
}

internal fun State.meetingJson(m: Meeting) = mapOf(
    "ref" to m.ref, "seriesId" to m.series.id, "originalDate" to m.originalDate, "occurrenceId" to m.o?.id,
    "startsAt" to m.start.toOffsetDateTime().toString(), "endsAt" to m.duration?.let { m.start.plusMinutes(it.toLong()).toOffsetDateTime().toString() },
    "timezone" to m.g.timezone, "localDate" to m.date, "localTime" to m.time, "durationMin" to m.duration,
    "locationText" to (m.o?.locationText ?: m.rule.locationText ?: m.g.address.ifEmpty { null }), "formatId" to m.formatId,
    "formatName" to m.formatId?.let { formats[it]?.name }, "status" to m.status, "cancelReason" to m.o?.cancelReason,
    "note" to (m.o?.note ?: m.rule.note), "isAdhoc" to false, "isOverridden" to (m.o != null && !m.o.empty), "group" to groupRef(m.g),
)

internal fun State.hints(g: Group) = series.values.filter { it.groupId == g.id && it.kind == "WORKING_HINT" }.mapNotNull { s ->
    s.current(g.today())?.takeIf { it.to == null || !it.to!!.isBefore(g.today()) }?.rule?.let {
        mapOf("seriesId" to s.id, "weekday" to it.weekday, "weeks" to it.weeks, "startTime" to it.startTime, "note" to it.note)
    }
}

private fun Call.range(defaultDays: Long): Pair<LocalDate, LocalDate> {
    val from = date(q("from")) ?: LocalDate.now()
    val to = date(q("to")) ?: from.plusDays(defaultDays)
    if (to.isBefore(from) || to.isAfter(from.plusDays(800))) invalid("Неверный период: с $from по $to")
    return from to to
}

internal fun Routes.scheduleRoutes() {
    get("groups/{id}/schedule/series") { val g = group(); st.series.values.filter { it.groupId == g.id && it.kind != "FORMAT" }.map { st.seriesJson(it, g.today()) } }
    post("groups/{id}/schedule/series") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        val kind = body.str("kind") ?: "MEETING"
        if (kind != "MEETING" && kind != "WORKING_HINT") invalid("Неизвестный вид расписания $kind")
        st.seriesJson(saveSeries(g, null, kind, parseRule(g, body["rule"] as? JsonObject, kind == "MEETING"), date(body.str("effectiveFrom"))), g.today())
    }
    put("groups/{id}/schedule/series/{sid}") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        val s = st.series[p("sid")]?.takeIf { it.groupId == g.id && it.kind != "FORMAT" } ?: notFound("Правило расписания не найдено")
        st.seriesJson(saveSeries(g, s, s.kind, parseRule(g, body["rule"] as? JsonObject, s.kind == "MEETING"), date(body.str("effectiveFrom"))), g.today())
    }
    delete("groups/{id}/schedule/series/{sid}") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        val s = st.series[p("sid")]?.takeIf { it.groupId == g.id && it.kind != "FORMAT" } ?: notFound("Правило расписания не найдено")
        val from = date(q("from"))
        if (from != null) endSeries(s, from)
        if (from == null || s.versions.isEmpty()) st.series.remove(s.id)
        OK
    }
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
        val from = date(q("from")) ?: invalid("Не указано начало периода")
        val to = date(q("to")) ?: invalid("Не указан конец периода")
        if (to.isBefore(from) || to.isAfter(from.plusDays(800))) invalid("Неверный период: с $from по $to")
        st.meetings(g, from, to).map { st.meetingJson(it) }
    }
    patch("groups/{id}/meetings/{ref}") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        val m = st.meeting(g, p("ref"))
        val o = m.o ?: Override(st.id("o"))
        when (body.str("status")) {
            null -> {}
            "CANCELLED" -> { o.status = "CANCELLED"; o.cancelReason = body.str("cancelReason")?.trim()?.ifEmpty { null } }
            "SCHEDULED" -> { o.status = "SCHEDULED"; o.cancelReason = null }
            else -> invalid("Неизвестный статус собрания")
        }
        date(body.str("localDate"))?.let { o.localDate = it.takeIf { d -> d != m.originalDate } }
        time(body.str("localTime"))?.let { o.localTime = it.takeIf { t -> t != m.rule.startTime } }
        body.int("durationMin")?.let { o.durationMin = it }
        body.str("locationText")?.let { o.locationText = it.trim().ifEmpty { null } }
        body.str("formatId")?.let { o.formatId = st.format(g, it).id }
        body.str("note")?.let { o.note = it.trim().ifEmpty { null } }
        if (o.empty) st.overrides.remove(m.ref) else st.overrides[m.ref] = o
        st.meetingJson(st.meeting(g, m.ref))
    }
    get("groups/{id}/working-hint/dates") {
        val g = group()
        val (from, to) = range(60)
        st.series.values.filter { it.groupId == g.id && it.kind == "WORKING_HINT" }.flatMap { s ->
            generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.mapNotNull { d -> s.ruleOn(d)?.let { d to it } }.toList()
        }.sortedBy { it.first }.map { (d, r) -> mapOf("date" to d, "startTime" to r.startTime, "note" to r.note) }
    }

    get("groups/{id}/meeting-formats") {
        val all = qBool("includeHidden")
        st.formatsOf(group()).filter { all || !it.hidden }.map { mapOf("id" to it.id, "name" to it.name, "kind" to it.kind, "isSystem" to it.isSystem, "hidden" to it.hidden) }
    }
    post("groups/{id}/meeting-formats") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        val name = body.need("name", "Укажите название формата")
        if (st.formatsOf(g).any { it.name.equals(name, ignoreCase = true) }) invalid("Формат «$name» уже есть")
        val f = MeetingFormat(st.id("mf"), g.id, name, "CUSTOM", false).also { st.formats[it.id] = it }
        mapOf("id" to f.id, "name" to f.name, "kind" to f.kind, "isSystem" to false, "hidden" to false)
    }
    delete("groups/{id}/meeting-formats/{fid}") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        val f = st.format(g, p("fid"))
        if (f.isSystem) invalid("Системный формат нельзя удалить, его можно скрыть")
        if (st.series.values.any { s -> s.formatId == f.id || s.versions.any { it.rule.formatId == f.id } } || st.overrides.values.any { it.formatId == f.id })
            invalid("Формат используется в расписании")
        st.formats.remove(f.id)
        OK
    }
    for (action in listOf("hide", "unhide")) post("groups/{id}/meeting-formats/{fid}/$action") {
        val g = group()
        require(g, "SCHEDULE_MANAGE")
        st.format(g, p("fid")).hidden = action == "hide"
        OK
    }
}
