package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.asApiError

private class SubscribeToServiceAction(
    private val subscribe: Boolean,
    private val model: GroupDetailViewModel,
    private val positionId: String,
) {
    suspend fun execute() {
        val result = runCatching {
            if (subscribe) model.servicesRepository.subscribe(model.groupId, positionId)
            else model.servicesRepository.unsubscribe(model.groupId, positionId)
        }
        // On success the services are reloaded from the repository instead of being patched
        // locally, so the list matches the server.
        result.onSuccess {
            model.loadServices()
        }
        // Failures appear only as a message; the services list is not reloaded.
        result.onFailure { error ->
            model._message.value = error.asApiError().message
        }
    }
}
