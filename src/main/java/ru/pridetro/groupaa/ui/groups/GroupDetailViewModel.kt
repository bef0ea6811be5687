/*
 * Backs a group's detail screen. It reads the group id from the navigation arguments, loads the
 * group card on creation, and exposes one StateFlow per section: meetings, services, finance,
 * fifth-tradition activities, working meetings, access, formats, proposals and feed. Most actions
 * launch a coroutine in viewModelScope, call one repository with the group id, and on success
 * either store the result in their flow or call that section's loader, which starts a coroutine of
 * its own. Handled failures become text through asApiError and go either into the section's
 * UiState.Error or into the shared message flow. Apart from the card, a section loads only when
 * the screen calls its loader, so its UiState stays Loading until then.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import ru.pridetro.groupaa.network.asApiError
import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.CodePurpose
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateFifthActivityBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.CreateWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.ExpenseCategoryDto
import ru.pridetro.groupaa.network.dto.FifthActivitiesResponse
import ru.pridetro.groupaa.network.dto.FeedItemDto
import ru.pridetro.groupaa.network.dto.FifthTypeDto
import ru.pridetro.groupaa.network.dto.FinanceOperationBody
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto
import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.GroupAnnouncementWrapper
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.LinkCodeDto
import ru.pridetro.groupaa.network.dto.MeetingFormatDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.network.dto.PatchAssignmentBody
import ru.pridetro.groupaa.network.dto.PatchFormatInstanceBody
import ru.pridetro.groupaa.network.dto.PatchMeetingBody
import ru.pridetro.groupaa.network.dto.PatchWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.network.dto.SeriesDto
import ru.pridetro.groupaa.network.dto.ServicesResponse
import ru.pridetro.groupaa.network.dto.UpdateGroupBody
import ru.pridetro.groupaa.network.dto.UploadImageResponse
import ru.pridetro.groupaa.network.dto.WorkingMeetingsResponse
import ru.pridetro.groupaa.repo.AnnouncementRepository
import ru.pridetro.groupaa.repo.FeedRepository
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.FinanceRepository
import ru.pridetro.groupaa.repo.FormatRepository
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
    private val feedRepository: FeedRepository,
    private val formatRepository: FormatRepository,
) : ViewModel() {

    /**
     * Read once from the saved state under the key "groupId". checkNotNull throws
     * IllegalStateException when the key is absent, so the ViewModel fails at construction instead
     * of on a later call. Nearly every repository call below is scoped by this id.
     */
    val groupId: String = checkNotNull(savedStateHandle["groupId"])

    /**
     * Starts as Loading and is filled by loadCard from init. Several actions call loadCard after
     * success: group info, archive, restore, home group, announcement, self-permissions and
     * working hint. Because loadCard first sets Loading, this flow drops back to Loading for a
     * moment after each of those actions.
     */
    private val _card = MutableStateFlow<UiState<GroupCardDto>>(UiState.Loading)
    val card: StateFlow<UiState<GroupCardDto>> = _card

    /**
     * Holds the meetings for the last window requested. Reloads that actions trigger call
     * loadMeetings with its defaults, so any custom window given earlier is replaced by the
     * default one after a cancel, uncancel or series end.
     */
    private val _meetings = MutableStateFlow<UiState<List<MeetingItemDto>>>(UiState.Loading)
    val meetings: StateFlow<UiState<List<MeetingItemDto>>> = _meetings

    /**
     * Every reload that a service action triggers calls loadServices() with history = false. A
     * history view is therefore replaced by the current list after any change.
     */
    private val _services = MutableStateFlow<UiState<ServicesResponse>>(UiState.Loading)
    val services: StateFlow<UiState<ServicesResponse>> = _services

    /**
     * Only the summary goes through UiState; the operations list sits in its own plain flow below.
     */
    private val _finance = MutableStateFlow<UiState<FinanceSummaryDto>>(UiState.Loading)
    val finance: StateFlow<UiState<FinanceSummaryDto>> = _finance
    /**
     * Kept outside UiState: it starts empty and is replaced only when loadFinance fetches the
     * operations successfully, so it otherwise holds the last list received.
     */
    private val _financeOps = MutableStateFlow<List<FinanceOperationDto>>(emptyList())
    val financeOps: StateFlow<List<FinanceOperationDto>> = _financeOps

    /**
     * Filled by loadFifth; activity create, update and delete reload it.
     */
    private val _fifth = MutableStateFlow<UiState<FifthActivitiesResponse>>(UiState.Loading)
    val fifth: StateFlow<UiState<FifthActivitiesResponse>> = _fifth

    /**
     * Filled by loadWorking; working-meeting create, patch and delete reload it, while protocol
     * actions do not.
     */
    private val _working = MutableStateFlow<UiState<WorkingMeetingsResponse>>(UiState.Loading)
    val working: StateFlow<UiState<WorkingMeetingsResponse>> = _working

    /**
     * Filled by loadAccessList. Grant and revoke actions reload it after success.
     */
    private val _access = MutableStateFlow<UiState<AccessListResponse>>(UiState.Loading)
    val access: StateFlow<UiState<AccessListResponse>> = _access

    // ---- форматы собраний, серии расписания, категории расходов ----
    private val _meetingFormats = MutableStateFlow<List<MeetingFormatDto>>(emptyList())
    /**
     * The reloads after create, hide, unhide and delete pass includeHidden = true by default, so
     * hidden formats stay in this list unless a caller loads with false itself.
     */
    val meetingFormats: StateFlow<List<MeetingFormatDto>> = _meetingFormats
    private val _scheduleSeries = MutableStateFlow<List<SeriesDto>>(emptyList())
    /**
     * Replaced whole by loadScheduleSeries; ending a series or creating a working hint refreshes
     * it.
     */
    val scheduleSeries: StateFlow<List<SeriesDto>> = _scheduleSeries
    private val _financeCategories = MutableStateFlow<List<ExpenseCategoryDto>>(emptyList())
    /**
     * Replaced by loadFinanceCategories after each create and delete.
     */
    val financeCategories: StateFlow<List<ExpenseCategoryDto>> = _financeCategories

    // ---- working proposals + 5G ----
    private val _fifthTypes = MutableStateFlow<List<FifthTypeDto>>(emptyList())
    /**
     * Like the meeting formats, the reloads after type changes pass includeHidden = true, so
     * hidden types remain listed.
     */
    val fifthTypes: StateFlow<List<FifthTypeDto>> = _fifthTypes
    private val _allProposals = MutableStateFlow<List<ProposalDto>>(emptyList())
    /**
     * Refreshed after reviewProposal; createProposal and withdrawProposal do not touch it.
     */
    val allProposals: StateFlow<List<ProposalDto>> = _allProposals
    private val _myProposals = MutableStateFlow<List<ProposalDto>>(emptyList())
    /**
     * Refreshed after createProposal and withdrawProposal; reviewProposal leaves it as is.
     */
    val myProposals: StateFlow<List<ProposalDto>> = _myProposals

    // ---- события форматов ----
    private val _formatSeries = MutableStateFlow<List<SeriesDto>>(emptyList())
    /**
     * Refreshed after a format series is saved or deleted.
     */
    val formatSeries: StateFlow<List<SeriesDto>> = _formatSeries
    private val _formatInstances = MutableStateFlow<List<FormatInstanceDto>>(emptyList())
    /**
     * Refreshed after series changes, instance patches and protocol upload or delete, each time
     * with the default ±14-day window.
     */
    val formatInstances: StateFlow<List<FormatInstanceDto>> = _formatInstances

    // ---- группа-объявление ----
    private val _groupAnnouncement = MutableStateFlow<GroupAnnouncementWrapper?>(null)
    /**
     * Null until loadGroupAnnouncement succeeds. On failure the previous value is kept and only
     * the message is set.
     */
    val groupAnnouncement: StateFlow<GroupAnnouncementWrapper?> = _groupAnnouncement

    // ---- account ----
    private val _linkCandidates = MutableStateFlow<List<MeetingItemDto>>(emptyList())
    /**
     * Filled only by loadLinkCandidates, separate from the meetings flow even though it holds the
     * same item type.
     */
    val linkCandidates: StateFlow<List<MeetingItemDto>> = _linkCandidates
    private val _lastCode = MutableStateFlow<LinkCodeDto?>(null)
    /**
     * Set by createCustomCode and generateAssignmentLinkCode, but not by createCode, which hands
     * only the code string to its callback. The value stays until clearLastCode runs or the next
     * code replaces it.
     */
    val lastCode: StateFlow<LinkCodeDto?> = _lastCode

    // ---- единая лента ошибок ----
    private val _message = MutableStateFlow<String?>(null)
    /**
     * Shared by every section for errors and for two success notices. A StateFlow conflates and
     * skips values equal to the current one, so the screen has to call clearMessage after showing
     * a message. Otherwise the same text set again is not emitted a second time.
     */
    val message: StateFlow<String?> = _message

    // ---- лента группы ----
    private val _feed = MutableStateFlow<UiState<List<FeedItemDto>>>(UiState.Loading)
    /**
     * loadFeed resets it to Loading and the first page. loadMoreFeed appends only while this holds
     * Success.
     */
    val feed: StateFlow<UiState<List<FeedItemDto>>> = _feed

    /**
     * Only the card loads on creation; every other section waits for the screen to call its
     * loader.
     */
    init { loadCard() }

    fun loadMeetingFormats(includeHidden: Boolean = true) {
        viewModelScope.launch {
            // A successful result replaces the list whole; on failure the old list is kept and the
            // error goes to the message flow.
            runCatching { scheduleRepository.formats(groupId, includeHidden) }
                .onSuccess { _meetingFormats.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    fun createMeetingFormat(name: String) {
        viewModelScope.launch {
            // After creation the list is reloaded with includeHidden = true, regardless of the
            // flag an earlier load used.
            runCatching { scheduleRepository.createFormat(groupId, name) }
                .onSuccess { loadMeetingFormats() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
    fun hideMeetingFormat(id: String) {
        viewModelScope.launch {
            // Hide, unhide and delete each pass both the group id and the format id and end in the
            // same full reload.
            runCatching { scheduleRepository.hideFormat(groupId, id) }
                .onSuccess { loadMeetingFormats() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun unhideMeetingFormat(id: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.unhideFormat(groupId, id) }
                .onSuccess { loadMeetingFormats() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteMeetingFormat(id: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.deleteFormat(groupId, id) }
                .onSuccess { loadMeetingFormats() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    // ---- карточка группы ----

    fun loadCard() {
        // Loading is set before the request, so an action-triggered reload briefly replaces the
        // shown card. A failure here becomes UiState.Error, not a message.
        viewModelScope.launch {
            _card.value = UiState.Loading
            runCatching { groupRepository.card(groupId) }
                .onSuccess { _card.value = UiState.Success(it) }
                .onFailure { _card.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun updateGroupInfo(body: UpdateGroupBody) {
        viewModelScope.launch {
            // The body is passed through unchanged. The card is then fetched again from the server
            // instead of being patched locally.
            runCatching { groupRepository.update(groupId, body) }
                .onSuccess { loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun archiveGroup() {
        viewModelScope.launch {
            // Only the card is reloaded; the other section flows keep what they already loaded.
            runCatching { groupRepository.archive(groupId) }
                .onSuccess { loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun restoreGroup() {
        viewModelScope.launch {
            // Mirrors archiveGroup: only the card is refreshed after the restore.
            runCatching { groupRepository.restore(groupId) }
                .onSuccess { loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun setAsHomeGroup() {
        viewModelScope.launch {
            // Goes through meRepository rather than groupRepository. On success the fixed notice
            // is set first and loadCard launches afterwards, so the notice can show while the card
            // reloads.
            runCatching { meRepository.setHomeGroup(groupId) }
                .onSuccess { _message.value = "Группа выбрана домашней"; loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun clearMessage() { _message.value = null }

    // ---- объявление группы ----

    fun loadGroupAnnouncement() {
        viewModelScope.launch {
            // The result is stored as returned; a failure sets only the message.
            runCatching { announcementRepository.groupAnnouncement(groupId) }
                .onSuccess { _groupAnnouncement.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun publishGroupAnnouncement(body: AnnouncementBody, onConflict: (() -> Unit)? = null) {
        viewModelScope.launch {
            // Both reloads run as separate coroutines, because the card also carries the group
            // announcement; their finishing order is not fixed.
            runCatching { announcementRepository.publishGroup(groupId, body) }
                .onSuccess { loadGroupAnnouncement(); loadCard() }
                .onFailure {
                    val e = it.asApiError()
                    // An "ACTIVE_EXISTS" error goes to the caller's handler when one is given.
                    if (e.code == "ACTIVE_EXISTS" && onConflict != null) {
                        // In this branch no message is set, and the reloads are skipped because
                        // the request failed.
                        onConflict()
                    } else {
                        // Reached by any other error code, or by ACTIVE_EXISTS when no handler was
                        // given.
                        _message.value = e.message
                    }
                }
        }
    }

    fun withdrawGroupAnnouncement(id: String) {
        viewModelScope.launch {
            // Uses the announcement id alone, not the group id. Afterwards both the announcement
            // and the card reload, as they do after publishing.
            runCatching { announcementRepository.withdraw(id) }
                .onSuccess { loadGroupAnnouncement(); loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * Suspends in the caller's coroutine instead of launching one, and returns the Result instead
     * of writing a flow. Neither the message nor any state changes here; the caller handles
     * failure and receives the raw exception, not one mapped through asApiError.
     */
    suspend fun uploadAnnouncementImage(part: MultipartBody.Part): Result<UploadImageResponse> =
        runCatching { announcementRepository.uploadImage(part) }

    // ---- доступ и коды ----

    fun loadAccessList() {
        viewModelScope.launch {
            // Loading comes first, so the list is hidden while a grant or revoke reload runs.
            _access.value = UiState.Loading
            runCatching { groupRepository.accessList(groupId) }
                .onSuccess { _access.value = UiState.Success(it) }
                .onFailure { _access.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun grantSelfPermissions(permissions: List<String>) {
        viewModelScope.launch {
            // Reloads both the access list and the card. revokePermission and revokeManager reload
            // only the access list.
            runCatching { groupRepository.grantSelfPermissions(groupId, permissions) }
                .onSuccess { loadAccessList(); loadCard() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun revokePermission(grantId: String) {
        viewModelScope.launch {
            runCatching { groupRepository.revokePermission(groupId, grantId) }
                .onSuccess { loadAccessList() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun revokeManager(managerId: String) {
        viewModelScope.launch {
            runCatching { groupRepository.revokeManager(groupId, managerId) }
                .onSuccess { loadAccessList() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun createCode(purpose: String, permissions: List<String>? = null, assignmentId: String? = null, onResult: (String) -> Unit) {
        viewModelScope.launch {
            // Only the code string reaches onResult, which runs in viewModelScope. On failure
            // onResult is never called, so the caller's only signal is the message flow.
            runCatching { groupRepository.createCode(groupId, purpose, permissions, assignmentId) }
                .onSuccess { onResult(it.code) }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun createCustomCode(purpose: String, permissions: List<String>?) {
        viewModelScope.launch {
            // Same repository call without assignmentId. The whole returned LinkCodeDto is kept in
            // lastCode instead of going to a callback.
            runCatching { groupRepository.createCode(groupId, purpose, permissions) }
                .onSuccess { _lastCode.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun clearLastCode() {
        _lastCode.value = null
    }

    // ---- расписание и встречи ----

    fun loadScheduleSeries() {
        viewModelScope.launch {
            // Replaces the series list whole; a failure keeps the old list.
            runCatching { scheduleRepository.series(groupId) }
                .onSuccess { _scheduleSeries.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun endScheduleSeries(
        seriesId: String,
        from: String? = null,
    ) {
        viewModelScope.launch {
            // from is passed through as given, or null when omitted.
            runCatching { scheduleRepository.deleteSeries(groupId, seriesId, from) }
                .onSuccess {
                    // Both the series list and the meetings are refreshed, the meetings with the
                    // default window.
                    loadScheduleSeries()
                    loadMeetings()
                }.onFailure { _message.value = it.asApiError().message }
        }
    }

    fun createWorkingHint(rule: ScheduleRuleBody) {
        viewModelScope.launch {
            // Creates a series of kind "WORKING_HINT" with null as the last argument. It then
            // reloads the series list and the card, but not the meetings.
            runCatching { scheduleRepository.createSeries(groupId, "WORKING_HINT", rule, null) }
                .onSuccess {
                    loadScheduleSeries()
                    loadCard()
                }.onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadMeetings(
        from: LocalDate = LocalDate.now().minusDays(14),
        to: LocalDate = LocalDate.now().plusDays(14)
    ) {
        // The default bounds are computed from LocalDate.now() at each call, in the device's
        // default time zone. A call on day D asks for D-14 through D+14.
        viewModelScope.launch {
            _meetings.value = UiState.Loading
            // LocalDate.toString yields ISO-8601 dates (yyyy-MM-dd), which is the form sent for
            // both bounds.
            runCatching { scheduleRepository.meetings(groupId, from.toString(), to.toString()) }
                .onSuccess { _meetings.value = UiState.Success(it) }
                .onFailure { _meetings.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun cancelMeeting(ref: String, reason: String) {
        viewModelScope.launch {
            // Sends status CANCELLED together with the reason. uncancelMeeting sends only status
            // SCHEDULED. Both then reload meetings with the default window.
            runCatching { scheduleRepository.patchMeeting(groupId, ref, PatchMeetingBody(status = "CANCELLED", cancelReason = reason)) }
                .onSuccess { loadMeetings() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun uncancelMeeting(ref: String) {
        viewModelScope.launch {
            runCatching { scheduleRepository.patchMeeting(groupId, ref, PatchMeetingBody(status = "SCHEDULED")) }
                .onSuccess { loadMeetings() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    // ---- служения ----

    fun loadServices(history: Boolean = false) {
        viewModelScope.launch {
            // Loading first; history selects which list the repository returns.
            _services.value = UiState.Loading
            runCatching { servicesRepository.list(groupId, history) }
                .onSuccess { _services.value = UiState.Success(it) }
                .onFailure { _services.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun subscribeToService(positionId: String, subscribe: Boolean) {
        viewModelScope.launch {
            runCatching {
                // The flag picks subscribe or unsubscribe for the same position. Either way the
                // list reloads without history.
                if (subscribe) servicesRepository.subscribe(groupId, positionId)
                else servicesRepository.unsubscribe(groupId, positionId)
            }.onSuccess { loadServices() }
             .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun createService(body: CreateServiceBody) {
        viewModelScope.launch {
            // On success the list is reloaded with history = false.
            runCatching { servicesRepository.create(groupId, body) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun updateService(
        positionId: String,
        body: CreateServiceBody,
    ) {
        viewModelScope.launch {
            // Edits reuse CreateServiceBody, addressed by positionId.
            runCatching { servicesRepository.update(groupId, positionId, body) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun archiveService(positionId: String) {
        viewModelScope.launch {
            // Calls the repository's delete for the position, then reloads the list without
            // history.
            runCatching { servicesRepository.delete(groupId, positionId) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun assign(positionId: String, personName: String) {
        viewModelScope.launch {
            runCatching {
                // Builds a body carrying only the name. assignFull passes a complete
                // CreateAssignmentBody to the same call.
                servicesRepository.assign(
                    groupId,
                    positionId,
                    CreateAssignmentBody(personName = personName)
                )
            }.onSuccess { loadServices() }
             .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun assignFull(positionId: String, body: CreateAssignmentBody) {
        viewModelScope.launch {
            runCatching { servicesRepository.assign(groupId, positionId, body) }
                .onSuccess { loadServices() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * Takes a free place for the current user, under the name of their profile.
     */
    fun claimService(positionId: String) {
        viewModelScope.launch {
            runCatching {
                // The profile fetch and the assignment share one runCatching. If me() fails,
                // assign is not called and the error goes to the message flow.
                val me = meRepository.me()
                // The name is displayName, or email when displayName is null. For a profile with
                // displayName null, the email becomes the person name.
                servicesRepository.assign(groupId, positionId, CreateAssignmentBody(personName = me.displayName ?: me.email))
            }.onSuccess { loadServices() }
             .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun endAssignment(assignmentId: String, endsOn: String? = null) {
        viewModelScope.launch {
            // endsOn is passed through as given, or null when omitted.
            runCatching { servicesRepository.endAssignment(groupId, assignmentId, endsOn) }
                .onSuccess { loadServices() }
                .onFailure { e -> _message.value = e.asApiError().message }
        }
    }

    fun patchAssignment(assignmentId: String, body: PatchAssignmentBody) {
        viewModelScope.launch {
            // The patch body goes through unchanged, and the services reload without history.
            runCatching { servicesRepository.patchAssignment(groupId, assignmentId, body) }
                .onSuccess { loadServices() }
                .onFailure { e -> _message.value = e.asApiError().message }
        }
    }

    // Отвязать исполнителя от назначения
    fun unlinkAssignment(assignmentId: String) {
        viewModelScope.launch {
            // Only the assignment id is sent besides the group id; the services list is then
            // reloaded.
            runCatching { servicesRepository.unlinkAssignment(groupId, assignmentId) }
                .onSuccess { loadServices() }
                .onFailure { e -> _message.value = e.asApiError().message }
        }
    }

    // Код привязки к конкретному назначению
    fun generateAssignmentLinkCode(assignmentId: String) {
        viewModelScope.launch {
            runCatching {
                // The same createCode used by createCode and createCustomCode, but purpose comes
                // from CodePurpose.ASSIGNMENT_LINK and no permissions are passed. The result lands
                // in lastCode.
                groupRepository.createCode(
                    id = groupId,
                    purpose = CodePurpose.ASSIGNMENT_LINK,
                    assignmentId = assignmentId,
                )
            }
                .onSuccess { _lastCode.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    // ---- финансы ----

    fun loadFinance() {
        viewModelScope.launch {
            // The summary and the operations are fetched one after the other in this single
            // coroutine. The operations request runs even when the summary failed.
            _finance.value = UiState.Loading
            runCatching { financeRepository.summary(groupId) }
                .onSuccess { _finance.value = UiState.Success(it) }
                .onFailure { _finance.value = UiState.Error(it.asApiError().message) }

            // Operations list failures are ignored; the previous list stays shown
            runCatching { financeRepository.operations(groupId) }
                .onSuccess { _financeOps.value = it }
        }
    }

    fun createFinanceOperation(body: FinanceOperationBody) {
        viewModelScope.launch {
            // loadFinance refreshes both the summary and the operations list.
            runCatching { financeRepository.create(groupId, body) }
                .onSuccess { loadFinance() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun voidFinanceOperation(operationId: String, reason: String) {
        viewModelScope.launch {
            runCatching {
                // The reason is sent with the operation id, and the whole finance section then
                // reloads.
                financeRepository.void_(groupId, operationId, reason)
            }.onSuccess {
                loadFinance()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun loadFinanceCategories() {
        viewModelScope.launch {
            runCatching {
                // A successful result replaces the category list; a failure leaves it and sets the
                // message.
                financeRepository.categories(groupId)
            }.onSuccess { list ->
                _financeCategories.value = list
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun createFinanceCategory(name: String) {
        viewModelScope.launch {
            runCatching {
                // After creation the categories reload; the finance summary does not.
                financeRepository.createCategory(groupId, name)
            }.onSuccess {
                loadFinanceCategories()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun deleteFinanceCategory(id: String) {
        viewModelScope.launch {
            runCatching {
                // Deletion is followed by a full category reload.
                financeRepository.deleteCategory(groupId, id)
            }.onSuccess {
                loadFinanceCategories()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    // ---- 5-я традиция ----

    fun loadFifth() {
        viewModelScope.launch {
            // Loading first, then Success or Error for the activities.
            _fifth.value = UiState.Loading
            runCatching { fifthRepository.groupActivities(groupId) }
                .onSuccess { _fifth.value = UiState.Success(it) }
                .onFailure { _fifth.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun createFifthActivity(body: CreateFifthActivityBody) {
        viewModelScope.launch {
            // Create, update and delete all end in loadFifth, which resets the section to Loading.
            runCatching { fifthRepository.createActivity(groupId, body) }
                .onSuccess { loadFifth() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun updateFifthActivity(
        activityId: String,
        body: CreateFifthActivityBody,
    ) {
        viewModelScope.launch {
            runCatching { fifthRepository.updateActivity(groupId, activityId, body) }
                .onSuccess { loadFifth() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteFifthActivity(activityId: String) {
        viewModelScope.launch {
            runCatching { fifthRepository.deleteActivity(groupId, activityId) }
                .onSuccess { loadFifth() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadFifthTypes(includeHidden: Boolean = true) {
        viewModelScope.launch {
            runCatching {
                // includeHidden defaults to true, as with meeting formats.
                fifthRepository.types(groupId, includeHidden)
            }.onSuccess { list ->
                _fifthTypes.value = list
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    fun createFifthType(name: String) {
        viewModelScope.launch {
            runCatching {
                fifthRepository.createType(groupId, name)
            }.onSuccess {
                // Reloads with the default includeHidden = true.
                loadFifthTypes()
            }.onFailure { e ->
                _message.value = e.asApiError().message
            }
        }
    }

    /**
     * Скрыть тип активности.
     */
    fun hideFifthType(id: String) {
        viewModelScope.launch {
            // The reload passes includeHidden = true, so the hidden type stays in the list where
            // unhideFifthType can reach it.
            runCatching { fifthRepository.hideType(groupId, id) }
                .onSuccess { loadFifthTypes() }
        }
    }

    fun unhideFifthType(id: String) {
        viewModelScope.launch {
            runCatching { fifthRepository.unhideType(groupId, id) }
                .onSuccess { loadFifthTypes() }
        }
    }

    fun deleteFifthType(id: String) {
        viewModelScope.launch {
            runCatching { fifthRepository.deleteType(groupId, id) }
                .onSuccess { loadFifthTypes() }
        }
    }

    // ---- рабочие собрания ----

    fun loadWorking() {
        viewModelScope.launch {
            // Loading first, then Success or Error for the working meetings.
            _working.value = UiState.Loading
            runCatching { workingRepository.list(groupId) }
                .onSuccess { _working.value = UiState.Success(it) }
                .onFailure { _working.value = UiState.Error(it.asApiError().message) }
        }
    }

    fun createWorkingMeeting(body: CreateWorkingMeetingBody) {
        viewModelScope.launch {
            runCatching { workingRepository.create(groupId, body) }
                .onSuccess { loadWorking() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun patchWorkingMeeting(id: String, body: PatchWorkingMeetingBody) {
        viewModelScope.launch {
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

    /**
     * Загрузить встречи-кандидаты для привязки.
     */
    fun loadLinkCandidates() {
        viewModelScope.launch {
            // Candidates go into their own list, and the previous list is kept on failure.
            runCatching { workingRepository.linkCandidates(groupId) }
                .onSuccess { _linkCandidates.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun uploadProtocol(workingMeetingId: String, title: String, part: MultipartBody.Part) {
        viewModelScope.launch {
            // On success the format instances reload with the default window, while the working
            // meetings list is left as it is.
            runCatching { workingRepository.uploadProtocol(groupId, workingMeetingId, title, part) }
                .onSuccess { loadFormatInstances() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteProtocol(protocolFileId: String) {
        viewModelScope.launch {
            runCatching { workingRepository.deleteProtocol(groupId, protocolFileId) }
                .onSuccess { loadFormatInstances() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun createProposal(text: String, workingMeetingId: String?) {
        viewModelScope.launch {
            // workingMeetingId may be null. On success a fixed notice goes to the shared message
            // flow before the user's own proposals reload.
            runCatching { workingRepository.createProposal(groupId, text, workingMeetingId) }
                .onSuccess { _message.value = "Предложение отправлено"; loadMyProposals() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadMyProposals() {
        viewModelScope.launch {
            runCatching { workingRepository.myProposals(groupId) }
                .onSuccess { _myProposals.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun withdrawProposal(id: String) {
        viewModelScope.launch {
            // Only the user's own proposals reload afterwards.
            runCatching { workingRepository.withdrawProposal(groupId, id) }
                .onSuccess { loadMyProposals() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun loadAllProposals() {
        viewModelScope.launch {
            runCatching { workingRepository.allProposals(groupId) }
                .onSuccess { _allProposals.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun reviewProposal(id: String, status: String, workingMeetingId: String? = null) {
        viewModelScope.launch {
            // status is passed as a raw string, and workingMeetingId is optional. Afterwards the
            // list of all proposals reloads.
            runCatching { workingRepository.reviewProposal(groupId, id, status, workingMeetingId) }
                .onSuccess { loadAllProposals() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    // ---- события форматов ----

    fun loadFormatSeries() {
        viewModelScope.launch {
            // Replaces the format series list; a failure keeps it.
            runCatching { formatRepository.series(groupId) }
                .onSuccess { _formatSeries.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * Creates a series ([seriesId] null) or gives it a new version from today; the format is also
     * set in the rule, where the series rows read it.
     */
    fun saveFormatSeries(seriesId: String?, formatId: String, baseSeriesId: String, rule: ScheduleRuleBody) {
        viewModelScope.launch {
            // Today's ISO date, taken when the coroutine runs, is sent as from in both branches.
            val from = LocalDate.now().toString()
            val body = rule.copy(formatId = formatId)
            runCatching {
                // A null seriesId selects creation; a non-null id updates that series with the
                // same formatId, baseSeriesId and body.
                if (seriesId == null) formatRepository.createSeries(groupId, formatId, baseSeriesId, body, from)
                else formatRepository.updateSeries(groupId, seriesId, formatId, baseSeriesId, body, from)
            }.onSuccess { loadFormatSeries(); loadFormatInstances() }
             .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun deleteFormatSeries(seriesId: String) {
        viewModelScope.launch {
            // Both the format series and the instances reload after deletion.
            runCatching { formatRepository.deleteSeries(groupId, seriesId) }
                .onSuccess { loadFormatSeries(); loadFormatInstances() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    /**
     * The same default window as loadMeetings, so the instances lie over the meetings shown.
     */
    fun loadFormatInstances(
        from: LocalDate = LocalDate.now().minusDays(14),
        to: LocalDate = LocalDate.now().plusDays(14)
    ) {
        viewModelScope.launch {
            // No Loading state is set here; the list is replaced only on success.
            runCatching { formatRepository.instances(groupId, from.toString(), to.toString()) }
                .onSuccess { _formatInstances.value = it }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    fun patchFormatInstance(ref: String, body: PatchFormatInstanceBody) {
        viewModelScope.launch {
            // The instances reload with the default window, so any custom window is dropped.
            runCatching { formatRepository.patchInstance(groupId, ref, body) }
                .onSuccess { loadFormatInstances() }
                .onFailure { _message.value = it.asApiError().message }
        }
    }

    // ---- лента группы ----

    fun loadFeed() {
        viewModelScope.launch {
            // Fetches the first page with no cursor and replaces everything loaded, including
            // pages that loadMoreFeed added.
            _feed.value = UiState.Loading
            runCatching { feedRepository.page(groupId) }
                .onSuccess { _feed.value = UiState.Success(it) }
                .onFailure { _feed.value = UiState.Error(it.asApiError().message) }
        }
    }

    /**
     * Appends the page before the oldest loaded item; does nothing until a first page is shown.
     */
    fun loadMoreFeed() {
        // The Success list is captured here, before launching. In Loading or Error the call
        // returns at once.
        val loaded = (_feed.value as? UiState.Success)?.data ?: return
        viewModelScope.launch {
            // The cursor is the createdAt of the last item, the oldest one loaded; with an empty
            // list it is null. If 20 items are loaded and 10 arrive, the state becomes those 20
            // followed by the 10.
            runCatching { feedRepository.page(groupId, before = loaded.lastOrNull()?.createdAt) }
                .onSuccess { _feed.value = UiState.Success(loaded + it) }
                .onFailure { _message.value = it.asApiError().message }
        }
    }
}
