package ru.pridetro.groupaa.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Локальное напоминание с временем срабатывания и флагами
 * «запланировано» / «доставлено».
 */
@Entity(tableName = "reminders")
data class ReminderEntity(
    @PrimaryKey val id: String,
    val type: String,
    val fireAtEpochMillis: Long,
    val title: String,
    val body: String,
    val sourceRef: String?,
    val scheduled: Boolean = false,
    val delivered: Boolean = false,
)
