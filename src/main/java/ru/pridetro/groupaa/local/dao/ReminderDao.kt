/*
 * Reads, writes and prunes local reminders keyed by string id. Both full reads sort by fire time,
 * and the scheduled and delivered flags decide which rows count as pending.
 */
package ru.pridetro.groupaa.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.pridetro.groupaa.local.entity.ReminderEntity

@Dao
interface ReminderDao {
    /**
     * REPLACE overwrites same-id rows wholesale, so scheduled and delivered become whatever the
     * new items carry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<ReminderEntity>)

    @Query("SELECT * FROM reminders ORDER BY fireAtEpochMillis")
    fun observeAll(): Flow<List<ReminderEntity>>

    @Query("SELECT * FROM reminders ORDER BY fireAtEpochMillis")
    suspend fun all(): List<ReminderEntity>

    /**
     * Returns reminders due at or after fromMillis that are not yet delivered, in no set order,
     * and includes rows already marked scheduled.
     */
    @Query("SELECT * FROM reminders WHERE fireAtEpochMillis >= :fromMillis AND delivered = 0")
    suspend fun upcoming(fromMillis: Long): List<ReminderEntity>

    @Query("UPDATE reminders SET scheduled = 1 WHERE id = :id")
    suspend fun markScheduled(id: String)

    @Query("DELETE FROM reminders WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM reminders WHERE id NOT IN (:keepIds)")
    suspend fun deleteNotIn(keepIds: List<String>)

    @Query("DELETE FROM reminders")
    suspend fun clear()
}
