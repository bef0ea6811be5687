/*
 * String constants for a working meeting's status field.
 */
package ru.pridetro.groupaa.network.dto

/** Статусы рабочего заседания. */
object WorkingMeetingStatus {
    /**
     * Default status of WorkingMeetingDto when none is given.
     */
    const val PLANNED = "PLANNED"

    const val HELD = "HELD"

    const val CANCELLED = "CANCELLED"
}
