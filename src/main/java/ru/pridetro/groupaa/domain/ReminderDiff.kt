package ru.pridetro.groupaa.domain

/**
 * Pure set arithmetic over stable reminder ids: which fires must be (re)scheduled and
 * which previously-scheduled ones vanished.
 */
data class ReminderDiff(
    val toSchedule: Set<String>, // present in `fresh`, absent from `existing`
    val toCancel: Set<String>,   // present in `existing`, absent from `fresh`
)
