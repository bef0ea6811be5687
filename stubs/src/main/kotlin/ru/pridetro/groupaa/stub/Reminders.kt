package ru.pridetro.groupaa.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

// The home summary, my functions, notification preferences and the reminders computed from state and those preferences.

internal class Pref(val enabled: Boolean, val leadMinutes: Int? = null, val daysBefore: Int? = null, val mode: String? = null)

internal fun defaultPrefs() = linkedMapOf(
    "MEETING" to Pref(true, leadMinutes = 60), "WORKING_MEETING" to Pref(true, leadMinutes = 120), "OWN_SERVICE_END" to Pref(true, daysBefore = 7),
    "ANNIVERSARY" to Pref(true, daysBefore = 0, mode = "SIGNIFICANT"), "SUBSCRIBED_SERVICE" to Pref(true, daysBefore = 7),
)

private fun significant(months: Int) = months == 1 || months == 3 || months == 6 || months >= 12 && months % 12 == 0

/** "меньше месяца", "7 месяцев", "2 года 3 месяца". */
private fun monthsLabel(total: Int) = if (total <= 0) "меньше месяца" else listOfNotNull(
    (total / 12).takeIf { it > 0 }?.let { "$it ${plural(it, "год", "года", "лет")}" },
    (total % 12).takeIf { it > 0 }?.let { "$it ${plural(it, "месяц", "месяца", "месяцев")}" }).joinToString(" ")

/** Month anniversaries of [since] within from..to, as (date, months). */
private fun monthEvents(since: LocalDate, from: LocalDate, to: LocalDate) =
    generateSequence(1) { it + 1 }.map { since.plusMonths(it.toLong()) to it }.takeWhile { !it.first.isAfter(to) }.filter { !it.first.isBefore(from) }.toList()

private val DM = DateTimeFormatter.ofPattern("dd.MM")

internal fun Routes.reminderRoutes() {
    get("me/home") {
        val g = user.homeGroupId?.let { st.groups[it] }
        val today = g?.today() ?: LocalDate.now()
        mapOf(
            "homeGroup" to g?.let { st.groupRef(it) },
            "nextMeetings" to g?.let { st.meetings(it, today, today.plusDays(14)).filter { m -> m.start.toInstant().isAfter(Instant.now()) }.take(5).map { m -> st.meetingJson(m) } },
            "myServices" to st.myAssignments(user).map { a ->
                val p = st.positions.getValue(a.positionId)
                mapOf("assignmentId" to a.id, "positionId" to p.id, "positionName" to p.name, "groupId" to p.groupId,
                    "groupName" to st.groups[p.groupId]?.name, "startsOn" to a.startsOn, "endsOn" to a.endsOn)
            },
            "sobriety" to user.sobrietyDate?.let { since ->
                val n = sobrietyMonths(since, today)
                mapOf("years" to n / 12, "months" to n % 12, "days" to ChronoUnit.DAYS.between(since.plusMonths(n.toLong()), today),
                    "totalDays" to ChronoUnit.DAYS.between(since, today), "totalMonths" to n,
                    "nextEvent" to mapOf("date" to since.plusMonths(n + 1L), "months" to n + 1, "significant" to significant(n + 1)),
                    "label" to monthsLabel(n), "nextLabel" to monthsLabel(n + 1))
            },
            "groupAnnouncement" to g?.let { st.announcementOf(it) }?.let(::announcementJson),
            // Members of the home group who share their anniversaries, for the next 30 days.
            "anniversaries" to g?.let { st.users.values.filter { u -> u.homeGroupId == g.id && u.shareAnniversaries && u.id != user.id } }?.flatMap { u ->
                monthEvents(u.sobrietyDate ?: return@flatMap emptyList(), today, today.plusDays(30)).map { (d, n) ->
                    mapOf("name" to st.userName(u.id), "date" to d, "months" to n, "significant" to significant(n), "label" to monthsLabel(n))
                }
            }?.sortedBy { it["date"].toString() },
        )
    }
    get("me/functions") {
        st.groups.values.filter { st.insider(it, user) }.map { g ->
            mapOf("group" to st.groupRef(g), "isManager" to st.isManager(g, user), "isMember" to (user.homeGroupId == g.id),
                "isServant" to st.myAssignments(user, g).isNotEmpty(), "permissions" to st.permissions(g, user))
        }
    }

    get("me/notification-preferences") {
        user.prefs.map { (type, p) -> mapOf("type" to type, "enabled" to p.enabled, "params" to mapOf("leadMinutes" to p.leadMinutes, "daysBefore" to p.daysBefore, "mode" to p.mode)) }
    }
    put("me/notification-preferences") {
        val items = (json as? JsonArray)?.map { it as? JsonObject ?: invalid("Ожидался список настроек") } ?: invalid("Ожидался список настроек")
        items.map { o ->
            val type = o.str("type")?.takeIf { it in user.prefs } ?: invalid("Неизвестный вид уведомлений ${o.str("type")}")
            val params = o["params"] as? JsonObject ?: JsonObject(emptyMap())
            val old = user.prefs.getValue(type)
            val lead = params.int("leadMinutes") ?: old.leadMinutes
            val days = params.int("daysBefore") ?: old.daysBefore
            if (lead != null && lead !in 0..10080 || days != null && days !in 0..365) invalid("Напоминать можно не раньше чем за неделю (собрания) или год")
            type to Pref(o.bool("enabled") ?: invalid("Не указано, включено ли уведомление"), lead, days, params.str("mode") ?: old.mode)
        }.forEach { (type, p) -> user.prefs[type] = p }
        OK
    }

    get("me/reminders") {
        fun instant(s: String?) = s?.let { runCatching { Instant.parse(it) }.getOrNull() ?: date(it)!!.atStartOfDay(ZoneId.systemDefault()).toInstant() }
        val from = instant(q("from")) ?: Instant.now()
        val to = instant(q("to")) ?: from.plus(7, ChronoUnit.DAYS)
        if (to.isBefore(from) || to.isAfter(from.plus(92, ChronoUnit.DAYS))) invalid("Неверный период напоминаний")
        val items = mutableListOf<Map<String, Any?>>()
        fun add(type: String, at: Instant, title: String, body: String, ref: String, params: Map<String, Any?>) {
            if (!at.isBefore(from) && !at.isAfter(to)) items += mapOf("type" to type, "fireAt" to at.toString(), "title" to title, "body" to body,
                "params" to params.mapValues { it.value.toString() }, "sourceRef" to ref)
        }
        fun pref(type: String) = user.prefs.getValue(type).takeIf { it.enabled }
        val home = user.homeGroupId?.let { st.groups[it] }
        val zone = home?.zone ?: ZoneId.systemDefault()
        val fromDay = from.atZone(zone).toLocalDate().minusDays(1)
        val toDay = to.atZone(zone).toLocalDate().plusDays(366)

        pref("MEETING")?.let { p ->
            if (home != null) st.meetings(home, fromDay, to.atZone(zone).toLocalDate().plusDays(8)).filter { it.status == "SCHEDULED" }.forEach { m ->
                add("MEETING", m.start.toInstant().minus(p.leadMinutes!!.toLong(), ChronoUnit.MINUTES), "Собрание группы «${home.name}»",
                    "${m.date.format(DM)} в ${hm(m.time)}", m.ref, mapOf("groupId" to home.id, "groupName" to home.name, "date" to m.date, "time" to hm(m.time)))
            }
        }
        pref("WORKING_MEETING")?.let { p ->
            st.groups.values.filter { st.insider(it, user) }.forEach { g ->
                st.instances(g, from.atZone(g.zone).toLocalDate().minusDays(1), to.atZone(g.zone).toLocalDate().plusDays(8))
                    .filter { it.format.kind == "WORKING" && it.status == "SCHEDULED" }.forEach { w ->
                        val time = w.start.toLocalTime()
                        add("WORKING_MEETING", w.start.toInstant().minus(p.leadMinutes!!.toLong(), ChronoUnit.MINUTES),
                            "Рабочее собрание группы «${g.name}»", "${w.base.date.format(DM)} в ${hm(time)}", w.ref,
                            mapOf("groupId" to g.id, "groupName" to g.name, "date" to w.base.date, "time" to hm(time)))
                    }
            }
        }
        pref("OWN_SERVICE_END")?.let { p ->
            st.assignments.values.filter { it.userId == user.id && it.endsOn != null && !st.positions.getValue(it.positionId).archived }.forEach { a ->
                val pos = st.positions.getValue(a.positionId)
                val g = st.group(pos.groupId)
                add("OWN_SERVICE_END", ZonedDateTime.of(a.endsOn!!.minusDays(p.daysBefore!!.toLong()), LocalTime.of(10, 0), g.zone).toInstant(),
                    "Окончание служения", "«${pos.name}» в группе «${g.name}» — до ${a.endsOn!!.format(DM)}", a.id,
                    mapOf("groupId" to g.id, "groupName" to g.name, "positionId" to pos.id, "positionName" to pos.name, "endsOn" to a.endsOn))
            }
        }
        pref("ANNIVERSARY")?.let { p ->
            monthEvents(user.sobrietyDate ?: return@let, fromDay, toDay).filter { p.mode == "ALL" || significant(it.second) }.forEach { (d, n) ->
                add("ANNIVERSARY", ZonedDateTime.of(d.minusDays(p.daysBefore!!.toLong()), LocalTime.of(9, 0), zone).toInstant(),
                    "Юбилей трезвости: ${monthsLabel(n)}", "${d.format(DM)} — ${monthsLabel(n)} трезвости", "anniversary-$n", mapOf("months" to n, "date" to d))
            }
        }
        mapOf("from" to from.toString(), "to" to to.toString(), "items" to items.sortedBy { it["fireAt"].toString() })
    }
}
