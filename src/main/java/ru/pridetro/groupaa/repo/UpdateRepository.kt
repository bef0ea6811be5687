package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import ru.pridetro.groupaa.network.ApiService

/** Проверка доступного обновления. */
@Singleton
class UpdateRepository @Inject constructor(private val api: ApiService) {
    /**
     * The channel is fixed at 2 for every check, and callers cannot change it.
     */
    suspend fun check() = api.updateCheck(channel = 2)
}
