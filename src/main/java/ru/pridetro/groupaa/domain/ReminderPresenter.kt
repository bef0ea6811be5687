package ru.pridetro.groupaa.domain

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import ru.pridetro.groupaa.network.dto.ReminderItemDto

/**
 * Pure presentation logic for the reminder tray: stable id, Russian titles,
 * "upcoming" filtering, day grouping, time formatting and the re-schedule diff. No
 * Android dependencies.
 */
object ReminderPresenter {

    // One reusable formatter: DateTimeFormatter is immutable and thread-safe.
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Stable identity derived from the fields that define the fire; used to dedupe and
     * to cancel/reschedule without duplicates.
     */
    fun stableId(dto: ReminderItemDto): String =
        "${dto.type}:${dto.sourceRef ?: "-"}:${dto.fireAt}"

    /** title ?: per-type Russian default. */
    fun titleFor(dto: ReminderItemDto): String = dto.title ?: defaultTitle(dto.type)

    /**
     * Unknown or new server types still get a generic title rather than failing.
     */
    private fun defaultTitle(type: String): String = when (type) {
        "MEETING" -> "Скоро собрание"
        "WORKING_MEETING" -> "Рабочее собрание"
        "OWN_SERVICE_END" -> "Окончание служения"
        "ANNIVERSARY" -> "Юбилей трезвости"
        "SUBSCRIBED_SERVICE" -> "Служение по подписке"
        else -> "Напоминание"
    }

    /**
     * Builds the tray: drops malformed `fireAt`, dedupes by [stableId], sorts by `fireAt`
     * ascending.
     */
    fun present(items: List<ReminderItemDto>): List<ReminderUiItem> =
        items
            .mapNotNull { dto ->
                val fireAt = runCatching { Instant.parse(dto.fireAt) }.getOrNull() ?: return@mapNotNull null
                // Only reached when fireAt parsed as an ISO-8601 instant; items whose fireAt does
                // not parse are silently dropped here.
                ReminderUiItem(
                    id = stableId(dto),
                    type = dto.type,
                    fireAt = fireAt,
                    title = titleFor(dto),
                    body = dto.body ?: "",
                    sourceRef = dto.sourceRef,
                )
            }
            .distinctBy { it.id }
            .sortedBy { it.fireAt }

    /** Only `fireAt` strictly after [now]. */
    fun upcoming(items: List<ReminderUiItem>, now: Instant): List<ReminderUiItem> =
        items.filter { it.fireAt.isAfter(now) }

    /** Group an ascending list by local calendar day (keys in encounter order). */
    fun groupByDay(items: List<ReminderUiItem>, zone: ZoneId): Map<LocalDate, List<ReminderUiItem>> =
        items.groupBy { it.fireAt.atZone(zone).toLocalDate() }

    /** "HH:mm" in [zone]. */
    fun formatTime(item: ReminderUiItem, zone: ZoneId): String =
        item.fireAt.atZone(zone).format(timeFormatter)

    /** Which ids to schedule (in fresh, not existing) and which to cancel. */
    fun diff(existingIds: Set<String>, freshIds: Set<String>): ReminderDiff =
        ReminderDiff(
            toSchedule = freshIds - existingIds,
            toCancel = existingIds - freshIds,
        )
}
