package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.network.dto.ExpenseCategoryDto
import ru.pridetro.groupaa.network.dto.FifthActivitiesResponse
import ru.pridetro.groupaa.network.dto.FifthTypeDto
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto
import ru.pridetro.groupaa.network.dto.GroupAnnouncementWrapper
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.LinkCodeDto
import ru.pridetro.groupaa.network.dto.MeetingFormatDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.SeriesDto
import ru.pridetro.groupaa.network.dto.ServicesResponse
import ru.pridetro.groupaa.network.dto.WorkingMeetingsResponse
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.FinanceRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.repo.ScheduleRepository
import ru.pridetro.groupaa.repo.ServicesRepository
import ru.pridetro.groupaa.repo.WorkingRepository
import ru.pridetro.groupaa.ui.common.UiState

/**
 * Все данные карточки группы + действия.
 */
@HiltViewModel
class GroupDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val scheduleRepository: ScheduleRepository,
    private val servicesRepository: ServicesRepository,
    private val financeRepository: FinanceRepository,
    private val fifthRepository: FifthRepository,
    private val workingRepository: WorkingRepository,
    private val announcementRepository: AnnouncementRepository,
    private val meRepository: MeRepository,
) : ViewModel() {

    /**
     * Comes from the navigation arguments. If "groupId" is absent, construction throws
     * IllegalStateException instead of running requests with a null id.
     */
    val groupId: String = checkNotNull(savedStateHandle["groupId"])

    private val _card = MutableStateFlow<UiState<GroupCardDto>>(UiState.Loading)
    val card: StateFlow<UiState<GroupCardDto>> = _card

    private val _meetings = MutableStateFlow<UiState<List<MeetingItemDto>>>(UiState.Loading)
    val meetings: StateFlow<UiState<List<MeetingItemDto>>> = _meetings

    private val _services = MutableStateFlow<UiState<ServicesResponse>>(UiState.Loading)
    val services: StateFlow<UiState<ServicesResponse>> = _services

    private val _finance = MutableStateFlow<UiState<FinanceSummaryDto>>(UiState.Loading)
    val finance: StateFlow<UiState<FinanceSummaryDto>> = _finance
    /**
     * A plain list, not UiState, so an empty list means either "not loaded yet" or "no
     * operations".
     */
    private val _financeOps = MutableStateFlow<List<FinanceOperationDto>>(emptyList())
    val financeOps: StateFlow<List<FinanceOperationDto>> = _financeOps

    private val _fifth = MutableStateFlow<UiState<FifthActivitiesResponse>>(UiState.Loading)
    val fifth: StateFlow<UiState<FifthActivitiesResponse>> = _fifth

    private val _working = MutableStateFlow<UiState<WorkingMeetingsResponse>>(UiState.Loading)
    val working: StateFlow<UiState<WorkingMeetingsResponse>> = _working

    private val _access = MutableStateFlow<UiState<AccessListResponse>>(UiState.Loading)
    val access: StateFlow<UiState<AccessListResponse>> = _access

    // ---- Member-добивка ----
    private val _meetingFormats = MutableStateFlow<List<MeetingFormatDto>>(emptyList())
    /**
     * Starts empty and is filled only by loadMeetingFormats().
     */
    val meetingFormats: StateFlow<List<MeetingFormatDto>> = _meetingFormats
    private val _scheduleSeries = MutableStateFlow<List<SeriesDto>>(emptyList())
    val scheduleSeries: StateFlow<List<SeriesDto>> = _scheduleSeries
    private val _financeCategories = MutableStateFlow<List<ExpenseCategoryDto>>(emptyList())
    val financeCategories: StateFlow<List<ExpenseCategoryDto>> = _financeCategories

    // ---- working proposals + 5G ----
    private val _fifthTypes = MutableStateFlow<List<FifthTypeDto>>(emptyList())
    val fifthTypes: StateFlow<List<FifthTypeDto>> = _fifthTypes
    private val _allProposals = MutableStateFlow<List<ProposalDto>>(emptyList())
    val allProposals: StateFlow<List<ProposalDto>> = _allProposals
    private val _myProposals = MutableStateFlow<List<ProposalDto>>(emptyList())
    val myProposals: StateFlow<List<ProposalDto>> = _myProposals

    // ---- группа-объявление ----
    private val _groupAnnouncement = MutableStateFlow<GroupAnnouncementWrapper?>(null)
    val groupAnnouncement: StateFlow<GroupAnnouncementWrapper?> = _groupAnnouncement

    // ---- account ----
    private val _linkCandidates = MutableStateFlow<List<MeetingItemDto>>(emptyList())
    val linkCandidates: StateFlow<List<MeetingItemDto>> = _linkCandidates
    private val _lastCode = MutableStateFlow<LinkCodeDto?>(null)
    val lastCode: StateFlow<LinkCodeDto?> = _lastCode

    // ---- единая лента ошибок ----
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    /**
     * Runs once per ViewModel instance. Because the ViewModel outlives configuration changes, the
     * card is not requested again on rotation.
     */
    init { loadCard() }

    /**
     * On failure the previous list is kept and only the error text is posted to message.
     */
    fun loadMeetingFormats(includeHidden: Boolean = true) {
        viewModelScope.launch {
            runCatching { scheduleRepository.formats(groupId, includeHidden) }
                .onSuccess { _meetingFormats.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    /**
     * On success the whole list is reloaded with the default includeHidden = true, so hidden
     * formats stay visible next to the new one.
     */
    fun createMeetingFormat(name: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.createFormat(groupId, name) }
                .onSuccess { loadMeetingFormats() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    /**
     * On success the list is reloaded with includeHidden = true, so the hidden format stays listed
     * rather than disappearing.
     */
    fun hideMeetingFormat(id: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.hideFormat(groupId, id) }
                .onSuccess { loadMeetingFormats() }
        }
    }

}
