/*
 * Forwards working-meeting, proposal and protocol calls to ApiService, with every method scoped by
 * a group id. The class holds no state beyond the injected api, so calls can run in any order and
 * concurrently as far as this class is concerned. Most methods pass their arguments straight
 * through, while the proposal create, patch and review methods first wrap plain parameters into
 * request bodies. No method catches or maps results, so whatever ApiService returns or throws
 * reaches the caller unchanged.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MultipartBody

import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.CreateProposalBody
import ru.pridetro.groupaa.network.dto.CreateWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.network.dto.OkResponse
import ru.pridetro.groupaa.network.dto.PatchProposalBody
import ru.pridetro.groupaa.network.dto.PatchWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.ReviewProposalBody
import ru.pridetro.groupaa.network.dto.UploadProtocolResponse
import ru.pridetro.groupaa.network.dto.WorkingMeetingDto
import ru.pridetro.groupaa.network.dto.WorkingMeetingsResponse

/**
 * Working-meetings + proposals + protocols.
 */
@Singleton
class WorkingRepository @Inject constructor(private val api: ApiService) {

    /**
     * Returns the wrapped response object rather than a bare list, unlike the other list-style
     * calls here.
     */
    suspend fun list(groupId: String): WorkingMeetingsResponse =
        api.workingMeetings(groupId)

    suspend fun create(groupId: String, body: CreateWorkingMeetingBody): WorkingMeetingDto =
        api.createWorkingMeeting(groupId, body)

    suspend fun patch(groupId: String, id: String, body: PatchWorkingMeetingBody): WorkingMeetingDto =
        api.patchWorkingMeeting(groupId, id, body)

    suspend fun delete(groupId: String, id: String): OkResponse =
        api.deleteWorkingMeeting(groupId, id)

    /**
     * Yields MeetingItemDto entries, a different type from the WorkingMeetingDto values that list,
     * create and patch deal in.
     */
    suspend fun linkCandidates(groupId: String): List<MeetingItemDto> =
        api.linkCandidates(groupId)

    // ---- Proposals --------------------------------------------------------

    suspend fun createProposal(groupId: String, text: String, workingMeetingId: String?): ProposalDto =
        api.createProposal(groupId, CreateProposalBody(text = text, workingMeetingId = workingMeetingId))

    /**
     * Covers the caller's own proposals; allProposals below hits a separate endpoint for the
     * group-wide set.
     */
    suspend fun myProposals(groupId: String): List<ProposalDto> =
        api.myProposals(groupId)

    /**
     * Both text and workingMeetingId always go into the body, and a null meeting id is passed
     * through as null rather than being left out.
     */
    suspend fun patchProposal(groupId: String, id: String, text: String, workingMeetingId: String?): ProposalDto =
        api.patchProposal(groupId, id, PatchProposalBody(text = text, workingMeetingId = workingMeetingId))

    /**
     * Withdraws by group and proposal id and returns only an OkResponse, not the updated proposal.
     */
    suspend fun withdrawProposal(groupId: String, id: String): OkResponse =
        api.withdrawProposal(groupId, id)

    suspend fun allProposals(groupId: String): List<ProposalDto> =
        api.allProposals(groupId)

    /**
     * The status string is forwarded without any check, and workingMeetingId defaults to null so a
     * review can be sent without naming a meeting.
     */
    suspend fun reviewProposal(
        groupId: String,
        id: String,
        status: String,
        workingMeetingId: String? = null,
    ): OkResponse = api.reviewProposal(groupId, id, ReviewProposalBody(status, workingMeetingId))

    // ---- Protocols --------------------------------------------------------

    suspend fun uploadProtocol(
        groupId: String,
        workingMeetingId: String,
        title: String,
        part: MultipartBody.Part,
    ): UploadProtocolResponse =
        api.uploadProtocol(groupId, workingMeetingId, title, part)

    /**
     * The protocol is addressed by its file id and group alone, with no working-meeting id, unlike
     * uploadProtocol.
     */
    suspend fun deleteProtocol(groupId: String, protocolFileId: String): OkResponse =
        api.deleteProtocol(groupId, protocolFileId)
}
