package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import ru.pridetro.groupaa.BuildConfig
import ru.pridetro.groupaa.network.ApiService

/** Проверка доступного обновления. */
@Singleton
class UpdateRepository @Inject constructor(private val api: ApiService) {
    /**
     * Asks about this build's own version code; the platform stays "android".
     */
    suspend fun check() = api.updateCheck(versionCode = BuildConfig.VERSION_CODE)
}
