/*
 * Wraps the injected ApiService for format-meeting work in a group: series, their instances,
 * proposals from authors and reviewers, and protocol files. Each method is a single suspend call
 * that forwards the group id and its other arguments, first packing some of them into request body
 * objects. The class keeps no state besides the api reference, so its methods can be called in any
 * order. Nothing here catches exceptions, so any exception thrown by an ApiService call reaches
 * the caller.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.CreateFormatSeriesBody
import ru.pridetro.groupaa.network.dto.CreateProposalBody
import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.OkResponse
import ru.pridetro.groupaa.network.dto.PatchFormatInstanceBody
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.ReviewProposalBody
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody
import ru.pridetro.groupaa.network.dto.SeriesDto
import ru.pridetro.groupaa.network.dto.UploadProtocolResponse

/**
 * Format-meeting series, their instances, proposals and protocols.
 */
@Singleton
class FormatRepository @Inject constructor(private val api: ApiService) {

    // series
    suspend fun series(groupId: String): List<SeriesDto> =
        api.formatSeries(groupId)

    /**
     * Builds a CreateFormatSeriesBody from the four values in the order formatId, baseSeriesId,
     * rule, effectiveFrom and sends it for the group.
     */
    suspend fun createSeries(
        groupId: String,
        formatId: String,
        baseSeriesId: String,
        rule: ScheduleRuleBody,
        effectiveFrom: String,
    ): SeriesDto = api.createFormatSeries(groupId, CreateFormatSeriesBody(formatId, baseSeriesId, rule, effectiveFrom))

    /**
     * Reuses CreateFormatSeriesBody, so an update carries the same four fields as a create, with
     * seriesId passed separately in the call.
     */
    suspend fun updateSeries(
        groupId: String,
        seriesId: String,
        formatId: String,
        baseSeriesId: String,
        rule: ScheduleRuleBody,
        effectiveFrom: String,
    ): SeriesDto = api.updateFormatSeries(groupId, seriesId, CreateFormatSeriesBody(formatId, baseSeriesId, rule, effectiveFrom))

    /**
     * from defaults to null and is forwarded as is to deleteFormatSeries.
     */
    suspend fun deleteSeries(groupId: String, seriesId: String, from: String? = null): OkResponse =
        api.deleteFormatSeries(groupId, seriesId, from)

    // instances
    suspend fun instances(groupId: String, from: String? = null, to: String? = null, formatId: String? = null): List<FormatInstanceDto> =
        api.formatInstances(groupId, from, to, formatId)

    /**
     * ref and the prepared body are passed through without changes.
     */
    suspend fun patchInstance(groupId: String, ref: String, body: PatchFormatInstanceBody): FormatInstanceDto =
        api.patchFormatInstance(groupId, ref, body)

    // proposals — author
    suspend fun createProposal(groupId: String, text: String, workingMeetingId: String?): ProposalDto =
        api.createProposal(groupId, CreateProposalBody(text = text, workingMeetingId = workingMeetingId))

    suspend fun myProposals(groupId: String): List<ProposalDto> = api.myProposals(groupId)

    suspend fun withdrawProposal(groupId: String, id: String): OkResponse = api.withdrawProposal(groupId, id)

    // proposals — review
    suspend fun allProposals(groupId: String): List<ProposalDto> = api.allProposals(groupId)

    /**
     * The status string goes into ReviewProposalBody as is, and its value is not checked here.
     */
    suspend fun reviewProposal(groupId: String, id: String, status: String): OkResponse =
        api.reviewProposal(groupId, id, ReviewProposalBody(status))

    // protocols
    suspend fun uploadProtocol(groupId: String, workingMeetingId: String, title: String, part: MultipartBody.Part): UploadProtocolResponse =
        api.uploadProtocol(groupId, workingMeetingId, title, part)

    suspend fun deleteProtocol(groupId: String, protocolFileId: String): OkResponse =
        api.deleteProtocol(groupId, protocolFileId)
}
