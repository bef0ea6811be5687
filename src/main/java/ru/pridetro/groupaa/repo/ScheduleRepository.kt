/*
 * Schedule data access keyed by group id. The exception is upcomingInCity, which is keyed by city.
 * Every method passes its arguments to ApiService and returns the result as is. Series creation,
 * update and preview all take a ScheduleRuleBody, so a rule built for preview can be sent
 * unchanged to createSeries or updateSeries.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.CreateAdhocMeetingBody
import ru.pridetro.groupaa.network.dto.CreateFormatBody
import ru.pridetro.groupaa.network.dto.CreateSeriesBody
import ru.pridetro.groupaa.network.dto.PatchMeetingBody
import ru.pridetro.groupaa.network.dto.PreviewBody
import ru.pridetro.groupaa.network.dto.ScheduleRuleBody

/** Форматы, серии, предпросмотр расписания, разовые встречи. */
@Singleton
class ScheduleRepository @Inject constructor(private val api: ApiService) {

    /**
     * includeHidden defaults to null rather than false.
     */
    suspend fun formats(groupId: String, includeHidden: Boolean? = null) =
        api.meetingFormats(groupId, includeHidden)
    suspend fun createFormat(groupId: String, name: String) =
        api.createFormat(groupId, CreateFormatBody(name))
    suspend fun deleteFormat(groupId: String, formatId: String) = api.deleteFormat(groupId, formatId)
    suspend fun hideFormat(groupId: String, formatId: String) = api.hideFormat(groupId, formatId)
    suspend fun unhideFormat(groupId: String, formatId: String) = api.unhideFormat(groupId, formatId)

    suspend fun series(groupId: String) = api.scheduleSeries(groupId)
    /**
     * kind and effectiveFrom are passed as strings with no format check here; a null effectiveFrom
     * is left out of the body.
     */
    suspend fun createSeries(groupId: String, kind: String, rule: ScheduleRuleBody, effectiveFrom: String?) =
        api.createSeries(groupId, CreateSeriesBody(kind, rule, effectiveFrom))
    /**
     * The kind is fixed to "MEETING" and the creation body type is reused, so an update made
     * through here can never change a series' kind.
     */
    suspend fun updateSeries(groupId: String, seriesId: String, rule: ScheduleRuleBody, effectiveFrom: String?) =
        api.updateSeries(groupId, seriesId, CreateSeriesBody("MEETING", rule, effectiveFrom))
    suspend fun deleteSeries(groupId: String, seriesId: String, from: String? = null) =
        api.deleteSeries(groupId, seriesId, from)

    /**
     * weeks defaults to 8. The arguments go into PreviewBody in the order seriesId, rule, weeks,
     * from, which differs from this parameter order.
     */
    suspend fun preview(groupId: String, rule: ScheduleRuleBody, seriesId: String? = null, weeks: Int = 8, from: String? = null) =
        api.previewSchedule(groupId, PreviewBody(seriesId, rule, weeks, from))

    /**
     * Both bounds are required here, unlike workingHintDates, where either one may be null.
     */
    suspend fun meetings(groupId: String, from: String, to: String) =
        api.meetings(groupId, from, to)

    /** Даты с working-hint. */
    suspend fun workingHintDates(groupId: String, from: String? = null, to: String? = null) =
        api.workingHintDates(groupId, from, to)

    /**
     * ref names the meeting, and deleteMeeting takes the same kind of value.
     */
    suspend fun patchMeeting(groupId: String, ref: String, body: PatchMeetingBody) =
        api.patchMeeting(groupId, ref, body)
    suspend fun createAdhoc(groupId: String, body: CreateAdhocMeetingBody) =
        api.createAdhocMeeting(groupId, body)
    suspend fun deleteMeeting(groupId: String, ref: String) = api.deleteMeeting(groupId, ref)

    /** Предстоящие встречи по городу. */
    suspend fun upcomingInCity(cityId: String, days: Int? = null) =
        api.upcomingMeetings(cityId, days)
}
