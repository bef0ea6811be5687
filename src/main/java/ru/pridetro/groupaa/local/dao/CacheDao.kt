/*
 * Suspend key-value access to cached server JSON; get yields null when no row holds the key.
 */
package ru.pridetro.groupaa.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.pridetro.groupaa.local.entity.CacheEntity

@Dao
interface CacheDao {
    /**
     * REPLACE makes put overwrite any row already stored under the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun put(entity: CacheEntity)

    @Query("SELECT * FROM cache_entries WHERE key = :key")
    suspend fun get(key: String): CacheEntity?

    @Query("DELETE FROM cache_entries WHERE key = :key")
    suspend fun delete(key: String)
}
