package ru.pridetro.groupaa.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Кэш ответов сервера. Хранится сырой JSON под ключом вместе со временем
 * сохранения.
 */
@Entity(tableName = "cache_entries")
data class CacheEntity(
    @PrimaryKey val key: String,
    val json: String,
    val savedAtEpochMillis: Long,
)
