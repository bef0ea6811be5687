package ru.pridetro.groupaa.core

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.pridetro.groupaa.network.dto.AnnouncementDto

/**
 * Shared ad-detail state: any screen opens a clicked announcement by calling
 * [show], and whoever observes [current] renders it.
 */
@Singleton
class AnnouncementDetailStore @Inject constructor() {
    /**
     * Data-class equality matters here: showing an equal announcement with the same title again
     * does not re-emit to collectors.
     */
    data class Shown(val announcement: AnnouncementDto, val contextTitle: String)

    /**
     * Null until the first show; observers should render nothing for it.
     */
    private val _current = MutableStateFlow<Shown?>(null)
    val current: StateFlow<Shown?> = _current

    fun show(announcement: AnnouncementDto, contextTitle: String) {
        _current.value = Shown(announcement, contextTitle)
    }
}
