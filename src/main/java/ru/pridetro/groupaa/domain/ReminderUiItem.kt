package ru.pridetro.groupaa.domain

import java.time.Instant

/**
 * A parsed, presentable reminder. [fireAt] is an [Instant] so "upcoming" and day bucketing
 * are timezone-robust regardless of the device zone. [title] is already resolved and non-null.
 */
data class ReminderUiItem(
    val id: String,
    val type: String,
    val fireAt: Instant,
    val title: String,
    val body: String,
    val sourceRef: String?,
)
