/*
 * Hands the screen the store's current announcement as shown and keeps no state of its own.
 */
package ru.pridetro.groupaa.ui.announcements

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pridetro.groupaa.core.AnnouncementDetailStore

@HiltViewModel
class AnnouncementDetailViewModel @Inject constructor(store: AnnouncementDetailStore) : ViewModel() {
    val shown = store.current
}
