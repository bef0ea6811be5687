package ru.pridetro.groupaa.domain

/** Sentinel weeks value: last occurrence of the weekday in the month. */
const val WEEK_LAST = -1

/** Specificity rank of a selection: every < explicit < last. */
fun WeeksSelection.specificity(): Int = when (this) {
    // Every ranks lowest because it matches any week, Last highest because it pins a single week.
    WeeksSelection.Every -> 0
    is WeeksSelection.Explicit -> 1
    // Explicit selections all share rank 1 regardless of how many weeks they list.
    WeeksSelection.Last -> 2
}

/**
 * Two rules conflict iff they occupy the same (weekday, weeks bucket, start time).
 */
fun weeksConflict(
    aWeekday: Int, aWeeks: WeeksSelection, aStart: String?,
    bWeekday: Int, bWeeks: WeeksSelection, bStart: String?,
): Boolean = aWeekday == bWeekday && aWeeks == bWeeks && aStart == bStart
