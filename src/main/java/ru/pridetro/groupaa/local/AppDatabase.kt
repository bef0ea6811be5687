/*
 * Room database at schema version 1 with two tables, the response cache and local reminders, and
 * schema export off. Room generates the subclass, and callers reach each table only through its
 * DAO getter.
 */
package ru.pridetro.groupaa.local

import androidx.room.Database
import androidx.room.RoomDatabase
import ru.pridetro.groupaa.local.dao.CacheDao
import ru.pridetro.groupaa.local.dao.ReminderDao
import ru.pridetro.groupaa.local.entity.CacheEntity
import ru.pridetro.groupaa.local.entity.ReminderEntity

/**
 * Локальная БД (Room). Хранит кэш ответов (`cache_entries`)
 * и локальные напоминания (`reminders`).
 */
@Database(
    entities = [CacheEntity::class, ReminderEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao
    abstract fun reminderDao(): ReminderDao
}
