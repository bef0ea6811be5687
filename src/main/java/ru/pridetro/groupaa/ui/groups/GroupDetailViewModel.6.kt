package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.PatchWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.repo.WorkingRepository

class GroupDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val workingRepository: WorkingRepository
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the "groupId" argument is absent, so every call below
     * can use groupId without a null check.
     */
    val groupId: String = checkNotNull(savedStateHandle["groupId"])

    private val _myProposals = MutableStateFlow<List<ProposalDto>>(emptyList())
    val myProposals: StateFlow<List<ProposalDto>> = _myProposals

    private val _message = MutableStateFlow<String?>(null)

    fun patchWorkingMeeting(id: String, body: PatchWorkingMeetingBody) {
        viewModelScope.launch {
            // Any exception from the call is caught and turned into a message rather than
            // crashing. Only a success triggers a reload, so a failed change leaves the shown data
            // as it was.
            runCatching { workingRepository.patch(groupId, id, body) }
                .onSuccess { loadWorking() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteWorkingMeeting(id: String) {
        viewModelScope.launch {
            runCatching { workingRepository.delete(groupId, id) }
                .onSuccess { loadWorking() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun uploadProtocol(workingMeetingId: String, title: String?, part: MultipartBody.Part) {
        viewModelScope.launch {
            runCatching { workingRepository.uploadProtocol(groupId, workingMeetingId, title, part) }
                .onSuccess { loadWorking() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteProtocol(protocolFileId: String) {
        viewModelScope.launch {
            runCatching { workingRepository.deleteProtocol(groupId, protocolFileId) }
                .onSuccess { loadWorking() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadMyProposals() {
        viewModelScope.launch {
            // A success replaces the whole list. A failure keeps the previous list and only sets
            // the message.
            runCatching { workingRepository.myProposals(groupId) }
                .onSuccess { _myProposals.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun withdrawProposal(id: String) {
        viewModelScope.launch {
            // After a withdrawal the list is fetched again rather than edited locally, so it
            // matches the server.
            runCatching { workingRepository.withdrawProposal(groupId, id) }
                .onSuccess { loadMyProposals() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
}
