package ru.pridetro.groupaa.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Tells whoever collects [events] that the server asked for an app update (HTTP 426). One shared
 * instance, so the interceptor and the view model meet on the same bus.
 */
@Singleton
class UpdateRequiredBus @Inject constructor() {
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<Unit> = _events

    /** Non-suspending, so it can be called from an OkHttp interceptor. */
    fun signal() {
        _events.tryEmit(Unit)
    }
}
