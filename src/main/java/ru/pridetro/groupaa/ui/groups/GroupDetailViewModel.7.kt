package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.MultipartBody
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.GroupAnnouncementDto
import ru.pridetro.groupaa.network.dto.GroupAnnouncementWrapper
import ru.pridetro.groupaa.network.dto.GroupMemberUnit
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.UploadImageResponse
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.WorkingRepository

class GroupDetailViewModel(
    private val groupRepository: GroupRepository,
    private val workingRepository: WorkingRepository,
    private val announcementRepository: AnnouncementRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Throws IllegalStateException when the "groupId" argument is missing, so the ViewModel cannot
     * be created without an id.
     */
    val groupId: String = checkNotNull(savedStateHandle["groupId"])

    private val _group = MutableStateFlow<GroupMemberUnit?>(null)
    val group: StateFlow<GroupMemberUnit?> = _group

    private val _groupAnns = MutableStateFlow<List<GroupAnnouncementDto>>(emptyList())
    val groupAnns: StateFlow<List<GroupAnnouncementDto>> = _groupAnns

    /**
     * Holds only the latest error text; each failure overwrites it, and nothing here resets it to
     * null.
     */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    fun loadCard() {
        viewModelScope.launch {
            // On failure the previously loaded group and announcements stay as they were.
            runCatching { groupRepository.card(groupId) }
                .onSuccess { c -> _group.value = c.group; _groupAnns.value = c.groupAnnouncements }
                .onFailure { _message.value = asApiError(it).message }
        }
    }

    private val _allProposals = MutableStateFlow<List<ProposalDto>>(emptyList())
    val allProposals: StateFlow<List<ProposalDto>> = _allProposals

    fun loadAllProposals() {
        viewModelScope.launch {
            runCatching { workingRepository.allProposals(groupId) }
                .onSuccess { _allProposals.value = it }
                .onFailure { _message.value = asApiError(it).message }
        }
    }

    /**
     * workingMeetingId is passed through as null unless the caller supplies one.
     */
    fun reviewProposal(id: String, status: String, workingMeetingId: String? = null) {
        viewModelScope.launch {
            // After a successful review the whole proposal list is fetched again rather than
            // updated in place.
            runCatching { workingRepository.reviewProposal(groupId, id, status, workingMeetingId) }
                .onSuccess { loadAllProposals() }
                .onFailure { _message.value = asApiError(it).message }
        }
    }

    private val _groupAnnouncement = MutableStateFlow<GroupAnnouncementWrapper?>(null)
    val groupAnnouncement: StateFlow<GroupAnnouncementWrapper?> = _groupAnnouncement

    fun loadGroupAnnouncement() {
        viewModelScope.launch {
            runCatching { announcementRepository.groupAnnouncement(groupId) }
                .onSuccess { _groupAnnouncement.value = it }
                .onFailure { _message.value = asApiError(it).message }
        }
    }

    fun publishGroupAnnouncement(body: AnnouncementBody, onConflict: (() -> Unit)? = null) {
        viewModelScope.launch {
            // Both reloads run as separate coroutines, because the card also carries group
            // announcements; their finishing order is not fixed.
            runCatching { announcementRepository.publishGroup(groupId, body) }
                .onSuccess { loadGroupAnnouncement(); loadCard() }
                .onFailure {
                    val e = asApiError(it)
                    // An "ACTIVE_EXISTS" error goes to the caller's handler when one is given.
                    if (e.code == "ACTIVE_EXISTS" && onConflict != null) {
                        // The message flow is left unchanged in this case.
                        onConflict()
                    } else {
                        _message.value = e.message
                    }
                }
        }
    }

    fun withdrawGroupAnnouncement(id: String) {
        viewModelScope.launch {
            runCatching { announcementRepository.withdraw(id) }
                .onSuccess { loadGroupAnnouncement(); loadCard() }
                .onFailure { _message.value = asApiError(it).message }
        }
    }

    /**
     * Unlike the other calls, failures are returned to the caller inside the Result and are never
     * posted to message.
     */
    suspend fun uploadAnnouncementImage(part: MultipartBody.Part): Result<UploadImageResponse> =
        runCatching { announcementRepository.uploadImage(part) }
}
