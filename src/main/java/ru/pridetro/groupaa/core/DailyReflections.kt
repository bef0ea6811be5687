package ru.pridetro.groupaa.core

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Ежедневные чтения из `assets/daily_reflections.json`.
 *
 * Загрузка — on-demand, один раз: JSON читается через `AssetManager.open()`
 * и парсится через `kotlinx.serialization`, записи индексируются по паре
 * (месяц, день). Если для даты нет записи — `entryFor()` / `today()`
 * вернут `null`.
 */
@Singleton
public class DailyReflections @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * Stays null until one load succeeds, so a failed read or parse is tried again on the next
     * call.
     */
    private var byDate: Map<Pair<Int, Int>, DailyReflectionEntry>? = null
    private val mutex = Mutex()

    private suspend fun load(): Map<Pair<Int, Int>, DailyReflectionEntry> {
        // Unsynchronized fast path once loaded; the check is repeated under the lock before any
        // load.
        byDate?.let { return it }
        mutex.withLock {
            // Another caller may have finished loading while we waited for the lock.
            byDate?.let { return it }
            val loaded: Map<Pair<Int, Int>, DailyReflectionEntry> = withContext(Dispatchers.IO) {
                val raw = context.assets.open(ASSET_NAME)
                    .bufferedReader(Charsets.UTF_8)
                    .use { it.readText() }
                val json = Json { ignoreUnknownKeys = true }
                val list = json.decodeFromString(
                    kotlinx.serialization.builtins.ListSerializer(DailyReflectionEntry.serializer()),
                    raw,
                )
                // Entries are keyed by (month, day) with no year; if two share a key, the later
                // one in the file wins.
                list.associateBy { it.month to it.day }
            }
            byDate = loaded
            return loaded
        }
    }

    public suspend fun today(): DailyReflectionEntry? = entryFor(LocalDate.now())

    /**
     * February 29 resolves only if the file has an entry with month 2 and day 29.
     */
    public suspend fun entryFor(date: LocalDate): DailyReflectionEntry? =
        load()[date.monthValue to date.dayOfMonth]

    private companion object {
        const val ASSET_NAME: String = "daily_reflections.json"
    }
}
