/*
 * Describes the backend HTTP API as a Retrofit interface, and Retrofit builds its implementation
 * at runtime from the annotations. Each suspend method maps to exactly one endpoint. Paths have no
 * leading slash, so they resolve against the configured base URL and keep any path prefix it has.
 * Methods that return a DTO throw HttpException on a non-2xx status, while downloadFile returns
 * the raw Response so its caller checks the status itself. Group-scoped calls take the group id
 * first, then a child id for one item, and nullable query parameters left at null are omitted from
 * the URL.
 */
package ru.pridetro.groupaa.network

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.network.dto.AnniversaryDto
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.AnnouncementDto
import ru.pridetro.groupaa.network.dto.AuthResponse
import ru.pridetro.groupaa.network.dto.BoardCityDto
import ru.pridetro.groupaa.network.dto.BoardResponse
import ru.pridetro.groupaa.network.dto.CityDto
import ru.pridetro.groupaa.network.dto.CountryDto
import ru.pridetro.groupaa.network.dto.CreateAdhocMeetingBody
import ru.pridetro.groupaa.network.dto.CreateAssignmentBody
import ru.pridetro.groupaa.network.dto.CreateAssignmentResponse
import ru.pridetro.groupaa.network.dto.CreateCategoryBody
import ru.pridetro.groupaa.network.dto.CreateCodeBody
import ru.pridetro.groupaa.network.dto.CreateFifthActivityBody
import ru.pridetro.groupaa.network.dto.CreateFifthTypeBody
import ru.pridetro.groupaa.network.dto.CreateFormatBody
import ru.pridetro.groupaa.network.dto.CreateFormatSeriesBody
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.network.dto.CreateProposalBody
import ru.pridetro.groupaa.network.dto.CreateSeriesBody
import ru.pridetro.groupaa.network.dto.CreateServiceBody
import ru.pridetro.groupaa.network.dto.CreateWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.DeviceRegisterBody
import ru.pridetro.groupaa.network.dto.EndAssignmentBody
import ru.pridetro.groupaa.network.dto.ExpenseCategoryDto
import ru.pridetro.groupaa.network.dto.FeedItemDto
import ru.pridetro.groupaa.network.dto.FifthActivitiesResponse
import ru.pridetro.groupaa.network.dto.FifthActivityDto
import ru.pridetro.groupaa.network.dto.FifthTypeDto
import ru.pridetro.groupaa.network.dto.FinanceOperationBody
import ru.pridetro.groupaa.network.dto.FinanceOperationDto
import ru.pridetro.groupaa.network.dto.FinanceOperationResult
import ru.pridetro.groupaa.network.dto.FinanceSummaryDto
import ru.pridetro.groupaa.network.dto.FormatInstanceDto
import ru.pridetro.groupaa.network.dto.GroupAnnouncementWrapper
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.GroupDto
import ru.pridetro.groupaa.network.dto.HomeGroupHistoryItemDto
import ru.pridetro.groupaa.network.dto.HomeGroupWrapper
import ru.pridetro.groupaa.network.dto.HomeSummaryDto
import ru.pridetro.groupaa.network.dto.LinkCodeDto
import ru.pridetro.groupaa.network.dto.LogoutBody
import ru.pridetro.groupaa.network.dto.MeetingFormatDto
import ru.pridetro.groupaa.network.dto.MeetingItemDto
import ru.pridetro.groupaa.network.dto.MyFunctionDto
import ru.pridetro.groupaa.network.dto.NotificationPreferenceDto
import ru.pridetro.groupaa.network.dto.OkIdResponse
import ru.pridetro.groupaa.network.dto.OkResponse
import ru.pridetro.groupaa.network.dto.PatchAssignmentBody
import ru.pridetro.groupaa.network.dto.PatchFormatInstanceBody
import ru.pridetro.groupaa.network.dto.PatchMeBody
import ru.pridetro.groupaa.network.dto.PatchMeetingBody
import ru.pridetro.groupaa.network.dto.PatchProposalBody
import ru.pridetro.groupaa.network.dto.PatchWorkingMeetingBody
import ru.pridetro.groupaa.network.dto.PreviewBody
import ru.pridetro.groupaa.network.dto.PreviewResponse
import ru.pridetro.groupaa.network.dto.ProposalDto
import ru.pridetro.groupaa.network.dto.RedeemCodeBody
import ru.pridetro.groupaa.network.dto.RedeemCodeResponse
import ru.pridetro.groupaa.network.dto.RefreshBody
import ru.pridetro.groupaa.network.dto.RegionDto
import ru.pridetro.groupaa.network.dto.ReminderResponse
import ru.pridetro.groupaa.network.dto.RequestCodeBody
import ru.pridetro.groupaa.network.dto.RequestCodeResponse
import ru.pridetro.groupaa.network.dto.ReviewProposalBody
import ru.pridetro.groupaa.network.dto.SelfPermissionsBody
import ru.pridetro.groupaa.network.dto.SeriesDto
import ru.pridetro.groupaa.network.dto.ServicesResponse
import ru.pridetro.groupaa.network.dto.SetHomeGroupBody
import ru.pridetro.groupaa.network.dto.SimilarGroupDto
import ru.pridetro.groupaa.network.dto.SubscriptionDto
import ru.pridetro.groupaa.network.dto.UpdateCheckResponse
import ru.pridetro.groupaa.network.dto.UpdateGroupBody
import ru.pridetro.groupaa.network.dto.UploadImageResponse
import ru.pridetro.groupaa.network.dto.UploadProtocolResponse
import ru.pridetro.groupaa.network.dto.UserDto
import ru.pridetro.groupaa.network.dto.VerifyCodeBody
import ru.pridetro.groupaa.network.dto.VoidOperationBody
import ru.pridetro.groupaa.network.dto.VoidOperationResponse
import ru.pridetro.groupaa.network.dto.WorkingHintDateDto
import ru.pridetro.groupaa.network.dto.WorkingMeetingDto
import ru.pridetro.groupaa.network.dto.WorkingMeetingsResponse

//
// Retrofit-интерфейс API.
//
interface ApiService {

    // ── Auth ──
    @POST("auth/request-code")
    suspend fun requestCode(@Body body: RequestCodeBody): RequestCodeResponse

    /**
     * Returns the same AuthResponse type as refresh, so both calls yield one response shape. A
     * rejected body ends in an HttpException, not a null result.
     */
    @POST("auth/verify-code")
    suspend fun verifyCode(@Body body: VerifyCodeBody): AuthResponse

    /**
     * Posts a RefreshBody and yields an AuthResponse. Like every method here that does not return
     * Response, a non-2xx reply is thrown as an HttpException, which the caller must catch.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshBody): AuthResponse

    /**
     * Sends a LogoutBody and gets back only an OkResponse acknowledgement, so nothing in the reply
     * describes the session that ended.
     */
    @POST("auth/logout")
    suspend fun logout(@Body body: LogoutBody): OkResponse

    /**
     * This is a DELETE on the same me path that GET and PATCH use for the profile. No id or body
     * is sent, so the target is whichever user the request is made as.
     */
    @DELETE("me")
    suspend fun deleteAccount(): OkResponse

    // ── Geo ──
    @GET("geo/countries")
    suspend fun countries(): List<CountryDto>

    /**
     * country is a required query parameter and is always present in the URL. An empty string is
     * still sent, as country with no value.
     */
    @GET("geo/regions")
    suspend fun regions(@Query("country") country: String): List<RegionDto>

    /**
     * All three filters default to null and are dropped when null, so cities() sends a bare
     * geo/cities request. For example, cities(q = "Mos") sends only q=Mos.
     */
    @GET("geo/cities")
    suspend fun cities(
        @Query("regionId") regionId: String? = null,
        @Query("country") country: String? = null,
        @Query("q") q: String? = null,
    ): List<CityDto>

    /** Города для доски публикаций */
    @GET("geo/board-cities")
    suspend fun boardCities(): List<BoardCityDto>

    // ── Me ──
    @GET("me")
    suspend fun me(): UserDto

    /**
     * The PATCH returns the full updated UserDto, so the caller can replace its copy of the
     * profile with the reply without calling me() again.
     */
    @PATCH("me")
    suspend fun patchMe(@Body body: PatchMeBody): UserDto

    /**
     * Takes no arguments, so the list is scoped only by the me path segment and not by any group
     * id.
     */
    @GET("me/functions")
    suspend fun myFunctions(): List<MyFunctionDto>

    @Multipart
    @POST("me/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): UserDto

    /**
     * Unlike uploadAvatar, this returns only OkResponse. The updated UserDto therefore has to come
     * from a following me() call.
     */
    @DELETE("me/avatar")
    suspend fun deleteAvatar(): OkResponse

    /** Скачивание файла по URL — Streaming, чтобы не грузить тело в память */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>

    // ── Home (обзор «Главная») ──
    @GET("me/home")
    suspend fun homeSummary(): HomeSummaryDto

    // ── Codes ──
    @POST("me/codes/redeem")
    suspend fun redeemCode(@Body body: RedeemCodeBody): RedeemCodeResponse

    /**
     * Creates a code under the given group and returns it as LinkCodeDto. The user-side call,
     * redeemCode, posts under me/codes instead and takes no group id.
     */
    @POST("groups/{id}/codes")
    suspend fun createCode(@Path("id") id: String, @Body body: CreateCodeBody): LinkCodeDto

    /**
     * Both ids are path segments, and Retrofit URL-encodes each value. A managerId containing a
     * slash is escaped rather than splitting the path into extra segments.
     */
    @DELETE("groups/{id}/managers/{managerId}")
    suspend fun revokeManager(
        @Path("id") id: String,
        @Path("managerId") managerId: String,
    ): OkResponse

    /**
     * Keyed by grantId under the permissions collection, which grantSelfPermissions also posts to
     * through its literal self segment.
     */
    @DELETE("groups/{id}/permissions/{grantId}")
    suspend fun revokePermission(
        @Path("id") id: String,
        @Path("grantId") grantId: String,
    ): OkResponse

    // ── Homegroup ──
    @GET("me/home-group")
    suspend fun homeGroup(): HomeGroupWrapper

    /**
     * This PUT shares its path with homeGroup and leaveHomeGroup. The reply is only OkResponse, so
     * the new HomeGroupWrapper comes from a later homeGroup() call.
     */
    @PUT("me/home-group")
    suspend fun setHomeGroup(@Body body: SetHomeGroupBody): OkResponse

    /**
     * The DELETE takes no id because the path itself names the caller's home group.
     */
    @DELETE("me/home-group")
    suspend fun leaveHomeGroup(): OkResponse

    /**
     * Takes no paging parameters, so the whole history arrives in one list.
     */
    @GET("me/home-group/history")
    suspend fun homeGroupHistory(): List<HomeGroupHistoryItemDto>

    // ── Мои подписки ──
    @GET("me/subscriptions")
    suspend fun mySubscriptions(): List<SubscriptionDto>

    // ── Устройства ──
    @POST("me/devices")
    suspend fun registerDevice(@Body body: DeviceRegisterBody): OkResponse

    // ── Проверка обновлений ──
    @GET("app/update-check")
    suspend fun updateCheck(
        @Query("platform") platform: String = "android",
        @Query("versionCode") versionCode: Int,
    ): UpdateCheckResponse

    // ── Groups ──
    @GET("groups")
    suspend fun groups(
        @Query("q") q: String? = null,
        @Query("countryCode") countryCode: String? = null,
        @Query("regionId") regionId: String? = null,
        @Query("cityId") cityId: String? = null,
        @Query("mine") mine: Boolean? = null,
        @Query("limit") limit: Int? = null,
    ): List<GroupDto>

    /**
     * Returns GroupCardDto, the same type that groupCard, updateGroup, archiveGroup, restoreGroup
     * and resubmitGroup return. One mapping can therefore handle every group card reply.
     */
    @POST("groups")
    suspend fun createGroup(@Body body: CreateGroupBody): GroupCardDto

    /**
     * Fetches one group card by id. groups() above returns GroupDto list entries, which is a
     * different type.
     */
    @GET("groups/{id}")
    suspend fun groupCard(@Path("id") id: String): GroupCardDto

    /** Правка карточки группы */
    @PATCH("groups/{id}")
    suspend fun updateGroup(@Path("id") id: String, @Body body: UpdateGroupBody): GroupCardDto

    /** Похожие группы (поиск дубликатов) */
    @GET("groups/similar")
    suspend fun similarGroups(
        @Query("name") name: String,
        @Query("countryCode") countryCode: String? = null,
        @Query("cityName") cityName: String? = null,
        @Query("address") address: String? = null,
    ): List<SimilarGroupDto>

    /** Архивация группы */
    @POST("groups/{id}/archive")
    suspend fun archiveGroup(@Path("id") id: String): GroupCardDto

    /** Восстановление ранее архивированной группы */
    @POST("groups/{id}/restore")
    suspend fun restoreGroup(@Path("id") id: String): GroupCardDto

    /** Повторная отправка группы на одобрение */
    @POST("groups/{id}/resubmit")
    suspend fun resubmitGroup(@Path("id") id: String): GroupCardDto

    // ── Anniversaries ──
    @GET("groups/{id}/anniversaries")
    suspend fun groupAnniversaries(@Path("id") id: String): List<AnniversaryDto>

    /**
     * Posts to the literal self segment, so no user id is sent. The request's own user receives
     * what SelfPermissionsBody describes.
     */
    @POST("groups/{id}/permissions/self")
    suspend fun grantSelfPermissions(
        @Path("id") id: String,
        @Body body: SelfPermissionsBody,
    ): OkResponse

    // ── Proposals ──
    @GET("groups/{id}/proposals")
    suspend fun allProposals(@Path("id") id: String): List<ProposalDto>

    /**
     * Returns the same ProposalDto list type as allProposals. The narrowing is chosen by the
     * literal mine path segment, not by a query parameter.
     */
    @GET("groups/{id}/proposals/mine")
    suspend fun myProposals(@Path("id") id: String): List<ProposalDto>

    /**
     * Returns the created ProposalDto rather than an OkResponse, so the caller has the new item
     * without another list call.
     */
    @POST("groups/{id}/proposals")
    suspend fun createProposal(
        @Path("id") id: String,
        @Body body: CreateProposalBody,
    ): ProposalDto

    /**
     * Returns the updated ProposalDto. withdrawProposal and reviewProposal on the same pid return
     * only OkResponse, so after those two a list call is needed to see the new state.
     */
    @PATCH("groups/{id}/proposals/{pid}")
    suspend fun patchProposal(
        @Path("id") id: String,
        @Path("pid") pid: String,
        @Body body: PatchProposalBody,
    ): ProposalDto

    /**
     * Withdrawal is a DELETE on the proposal path itself, with no body.
     */
    @DELETE("groups/{id}/proposals/{pid}")
    suspend fun withdrawProposal(
        @Path("id") id: String,
        @Path("pid") pid: String,
    ): OkResponse

    /**
     * This PATCH targets a separate review sub-path with ReviewProposalBody. Editing goes through
     * patchProposal instead, so the two actions use different endpoints and body types.
     */
    @PATCH("groups/{id}/proposals/{pid}/review")
    suspend fun reviewProposal(
        @Path("id") id: String,
        @Path("pid") pid: String,
        @Body body: ReviewProposalBody,
    ): OkResponse

    // ── Schedule ──
    @GET("meetings/upcoming")
    suspend fun upcomingMeetings(
        @Query("cityId") cityId: String,
        @Query("days") days: Int? = null,
    ): List<MeetingItemDto>

    /**
     * from and to are required and sent exactly as given, because String query values pass through
     * toString. Their format must match what the server parses. Unlike upcomingMeetings, the range
     * here is explicit and scoped to one group.
     */
    @GET("groups/{id}/meetings")
    suspend fun meetings(
        @Path("id") id: String,
        @Query("from") from: String,
        @Query("to") to: String,
    ): List<MeetingItemDto>

    /**
     * Posts to the same meetings path that meetings() reads. The reply is a single MeetingItemDto,
     * the same element type as the range query.
     */
    @POST("groups/{id}/meetings")
    suspend fun createAdhocMeeting(
        @Path("id") id: String,
        @Body body: CreateAdhocMeetingBody,
    ): MeetingItemDto

    /**
     * Meetings are addressed by ref, not by a numeric id. Path encoding escapes a ref that
     * contains '/' instead of splitting it into segments.
     */
    @PATCH("groups/{id}/meetings/{ref}")
    suspend fun patchMeeting(
        @Path("id") id: String,
        @Path("ref") ref: String,
        @Body body: PatchMeetingBody,
    ): MeetingItemDto

    /**
     * Deletes by the same ref that patchMeeting uses. No query narrows the deletion, unlike
     * deleteSeries, which accepts a from value.
     */
    @DELETE("groups/{id}/meetings/{ref}")
    suspend fun deleteMeeting(
        @Path("id") id: String,
        @Path("ref") ref: String,
    ): OkResponse

    /**
     * includeHidden defaults to null and is then omitted, which leaves the choice to the server.
     * Passing true or false sends includeHidden=true or includeHidden=false.
     */
    @GET("groups/{id}/meeting-formats")
    suspend fun meetingFormats(
        @Path("id") id: String,
        @Query("includeHidden") includeHidden: Boolean? = null,
    ): List<MeetingFormatDto>

    /**
     * Returns the new MeetingFormatDto, the same element type that meetingFormats lists.
     */
    @POST("groups/{id}/meeting-formats")
    suspend fun createFormat(
        @Path("id") id: String,
        @Body body: CreateFormatBody,
    ): MeetingFormatDto

    /**
     * Removes the format by fid. hideFormat and unhideFormat below toggle a state on a format
     * instead of removing it.
     */
    @DELETE("groups/{id}/meeting-formats/{fid}")
    suspend fun deleteFormat(
        @Path("id") id: String,
        @Path("fid") fid: String,
    ): OkResponse

    @POST("groups/{id}/meeting-formats/{fid}/hide")
    suspend fun hideFormat(
        @Path("id") id: String,
        @Path("fid") fid: String,
    ): OkResponse

    /**
     * The inverse of hideFormat for the same fid. The two paths differ only in their final
     * segment.
     */
    @POST("groups/{id}/meeting-formats/{fid}/unhide")
    suspend fun unhideFormat(
        @Path("id") id: String,
        @Path("fid") fid: String,
    ): OkResponse

    /**
     * Returns SeriesDto, the same element type that formatSeries uses for the format-series
     * endpoints, so one list model fits both.
     */
    @GET("groups/{id}/schedule/series")
    suspend fun scheduleSeries(@Path("id") id: String): List<SeriesDto>

    /**
     * updateSeries reuses CreateSeriesBody unchanged, so creating and updating a series send the
     * same full set of fields.
     */
    @POST("groups/{id}/schedule/series")
    suspend fun createSeries(
        @Path("id") id: String,
        @Body body: CreateSeriesBody,
    ): SeriesDto

    /** Обновление параметров серии */
    @PUT("groups/{id}/schedule/series/{sid}")
    suspend fun updateSeries(
        @Path("id") id: String,
        @Path("sid") sid: String,
        @Body body: CreateSeriesBody,
    ): SeriesDto

    /**
     * from is optional and omitted when null. When set, it is sent as a from query value, so the
     * server receives a starting point for the deletion; with null, the scope is left to the
     * server.
     */
    @DELETE("groups/{id}/schedule/series/{sid}")
    suspend fun deleteSeries(
        @Path("id") id: String,
        @Path("sid") sid: String,
        @Query("from") from: String? = null,
    ): OkResponse

    /**
     * This POST only reads: it sends a PreviewBody and returns a PreviewResponse. No series id is
     * involved, so a preview does not depend on an existing series.
     */
    @POST("groups/{id}/schedule/preview")
    suspend fun previewSchedule(
        @Path("id") id: String,
        @Body body: PreviewBody,
    ): PreviewResponse

    // ── Format series and their instances ──
    @GET("groups/{id}/format-series")
    suspend fun formatSeries(@Path("id") id: String): List<SeriesDto>

    /**
     * Uses CreateFormatSeriesBody, a different body from CreateSeriesBody, yet returns the same
     * SeriesDto type.
     */
    @POST("groups/{id}/format-series")
    suspend fun createFormatSeries(
        @Path("id") id: String,
        @Body body: CreateFormatSeriesBody,
    ): SeriesDto

    /**
     * This PUT sends the full CreateFormatSeriesBody on every update, just as updateSeries does
     * with its body.
     */
    @PUT("groups/{id}/format-series/{sid}")
    suspend fun updateFormatSeries(
        @Path("id") id: String,
        @Path("sid") sid: String,
        @Body body: CreateFormatSeriesBody,
    ): SeriesDto

    /**
     * Takes the same optional from query as deleteSeries, and it is dropped from the URL when
     * null.
     */
    @DELETE("groups/{id}/format-series/{sid}")
    suspend fun deleteFormatSeries(
        @Path("id") id: String,
        @Path("sid") sid: String,
        @Query("from") from: String? = null,
    ): OkResponse

    /**
     * All three filters are optional. For example, formatInstances(id, formatId = "f1") sends only
     * formatId=f1 and no date range.
     */
    @GET("groups/{id}/format-instances")
    suspend fun formatInstances(
        @Path("id") id: String,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("formatId") formatId: String? = null,
    ): List<FormatInstanceDto>

    /**
     * Instances are addressed by ref, like meetings, and the reply is the updated
     * FormatInstanceDto.
     */
    @PATCH("groups/{id}/format-instances/{ref}")
    suspend fun patchFormatInstance(
        @Path("id") id: String,
        @Path("ref") ref: String,
        @Body body: PatchFormatInstanceBody,
    ): FormatInstanceDto

    // ── Лента группы ──
    @GET("groups/{id}/feed")
    suspend fun feed(
        @Path("id") id: String,
        @Query("limit") limit: Int? = null,
        @Query("before") before: String? = null,
    ): List<FeedItemDto>

    // ── Services, working meetings, finance ──
    @GET("groups/{id}/services")
    suspend fun services(
        @Path("id") id: String,
        @Query("history") history: Boolean? = null,
    ): ServicesResponse

    /**
     * Returns OkIdResponse rather than a full DTO, so showing the new entry with its details takes
     * a later services() call.
     */
    @POST("groups/{id}/services")
    suspend fun createService(@Path("id") id: String, @Body body: CreateServiceBody): OkIdResponse

    /**
     * This PATCH reuses CreateServiceBody, so an update sends the same body shape as creation and
     * gets back only OkResponse.
     */
    @PATCH("groups/{id}/services/{pid}")
    suspend fun updateService(
        @Path("id") id: String,
        @Path("pid") pid: String,
        @Body body: CreateServiceBody,
    ): OkResponse

    /**
     * Deletes by pid under the group with no body, and the reply is only OkResponse.
     */
    @DELETE("groups/{id}/services/{pid}")
    suspend fun deleteService(@Path("id") id: String, @Path("pid") pid: String): OkResponse

    /**
     * Takes only the group id and returns an AccessListResponse wrapper rather than a bare list.
     */
    @GET("groups/{id}/access-list")
    suspend fun accessList(@Path("id") id: String): AccessListResponse

    /**
     * subscribe and unsubscribe share one path and differ only in the HTTP method: POST here and
     * DELETE below. Neither sends a body.
     */
    @POST("groups/{id}/services/{pid}/subscribe")
    suspend fun subscribe(@Path("id") id: String, @Path("pid") pid: String): OkResponse

    /**
     * A DELETE on the same path that subscribe posts to.
     */
    @DELETE("groups/{id}/services/{pid}/subscribe")
    suspend fun unsubscribe(@Path("id") id: String, @Path("pid") pid: String): OkResponse

    /**
     * Both bounds are optional and dropped when null. Passing only from sends no upper bound.
     */
    @GET("groups/{id}/working-hint/dates")
    suspend fun workingHintDates(
        @Path("id") id: String,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): List<WorkingHintDateDto>

    /**
     * Takes no filters and returns a WorkingMeetingsResponse wrapper instead of a bare list.
     */
    @GET("groups/{id}/working-meetings")
    suspend fun workingMeetings(@Path("id") id: String): WorkingMeetingsResponse

    /**
     * Returns the created WorkingMeetingDto, the same type that patchWorkingMeeting returns.
     */
    @POST("groups/{id}/working-meetings")
    suspend fun createWorkingMeeting(
        @Path("id") id: String,
        @Body body: CreateWorkingMeetingBody,
    ): WorkingMeetingDto

    /**
     * The wid path value selects the meeting, and the reply carries the updated WorkingMeetingDto.
     */
    @PATCH("groups/{id}/working-meetings/{wid}")
    suspend fun patchWorkingMeeting(
        @Path("id") id: String,
        @Path("wid") wid: String,
        @Body body: PatchWorkingMeetingBody,
    ): WorkingMeetingDto

    /**
     * Deletes the working meeting by wid with no body.
     */
    @DELETE("groups/{id}/working-meetings/{wid}")
    suspend fun deleteWorkingMeeting(
        @Path("id") id: String,
        @Path("wid") wid: String,
    ): OkResponse

    /**
     * Returns MeetingItemDto entries, the schedule meeting type, rather than working meetings.
     */
    @GET("groups/{id}/working-meetings/link-candidates")
    suspend fun linkCandidates(@Path("id") id: String): List<MeetingItemDto>

    /**
     * A body-less POST to the unlink sub-path, which keeps the assignment, unlike
     * deleteAssignment's DELETE on the same aid.
     */
    @POST("groups/{id}/assignments/{aid}/unlink")
    suspend fun unlinkAssignment(
        @Path("id") id: String,
        @Path("aid") aid: String,
    ): OkResponse

    /**
     * A DELETE on the assignment path itself, while unlinkAssignment above posts to a sub-path of
     * it.
     */
    @DELETE("groups/{id}/assignments/{aid}")
    suspend fun deleteAssignment(
        @Path("id") id: String,
        @Path("aid") aid: String,
    ): OkResponse

    @Multipart
    @POST("groups/{id}/working-meetings/{wid}/protocols")
    suspend fun uploadProtocol(
        @Path("id") id: String,
        @Path("wid") wid: String,
        @Query("title") title: String,
        @Part file: MultipartBody.Part,
    ): UploadProtocolResponse

    /**
     * Protocols are deleted directly under the group by pfid, without the wid that uploadProtocol
     * used.
     */
    @DELETE("groups/{id}/protocols/{pfid}")
    suspend fun deleteProtocol(
        @Path("id") id: String,
        @Path("pfid") pfid: String,
    ): OkResponse

    /**
     * Takes only the group id and returns one FinanceSummaryDto with no date range.
     */
    @GET("groups/{id}/finance/summary")
    suspend fun financeSummary(@Path("id") id: String): FinanceSummaryDto

    /**
     * Returns the category list whose entries createCategory also returns individually.
     */
    @GET("groups/{id}/finance/categories")
    suspend fun financeCategories(@Path("id") id: String): List<ExpenseCategoryDto>

    /**
     * Returns the created ExpenseCategoryDto, while updateCategory with the same body type returns
     * only OkResponse.
     */
    @POST("groups/{id}/finance/categories")
    suspend fun createCategory(
        @Path("id") id: String,
        @Body body: CreateCategoryBody,
    ): ExpenseCategoryDto

    /**
     * This PATCH reuses CreateCategoryBody, so an update sends the creation body shape.
     */
    @PATCH("groups/{id}/finance/categories/{cid}")
    suspend fun updateCategory(
        @Path("id") id: String,
        @Path("cid") cid: String,
        @Body body: CreateCategoryBody,
    ): OkResponse

    /**
     * Deletes a category by cid with no body.
     */
    @DELETE("groups/{id}/finance/categories/{cid}")
    suspend fun deleteCategory(
        @Path("id") id: String,
        @Path("cid") cid: String,
    ): OkResponse

    /**
     * type is a free String and is sent unchanged. Every filter left null is omitted; for example,
     * financeOperations(id, limit = 50) sends only limit=50.
     */
    @GET("groups/{id}/finance/operations")
    suspend fun financeOperations(
        @Path("id") id: String,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("type") type: String? = null,
        @Query("includeVoided") includeVoided: Boolean? = null,
        @Query("limit") limit: Int? = null,
    ): List<FinanceOperationDto>

    /**
     * Returns FinanceOperationResult, the same type that updateOperation returns for the same
     * body.
     */
    @POST("groups/{id}/finance/operations")
    suspend fun createOperation(
        @Path("id") id: String,
        @Body body: FinanceOperationBody,
    ): FinanceOperationResult

    /**
     * Sends the full FinanceOperationBody again, so an update carries every field that creation
     * does.
     */
    @PATCH("groups/{id}/finance/operations/{oid}")
    suspend fun updateOperation(
        @Path("id") id: String,
        @Path("oid") oid: String,
        @Body body: FinanceOperationBody,
    ): FinanceOperationResult

    /**
     * Voiding is a POST with its own VoidOperationBody, not a DELETE, and it returns a dedicated
     * VoidOperationResponse.
     */
    @POST("groups/{id}/finance/operations/{oid}/void")
    suspend fun voidOperation(
        @Path("id") id: String,
        @Path("oid") oid: String,
        @Body body: VoidOperationBody,
    ): VoidOperationResponse

    /**
     * Ending is a POST with an EndAssignmentBody, separate from the PATCH in patchAssignment on
     * the same aid.
     */
    @POST("groups/{id}/assignments/{aid}/end")
    suspend fun endAssignment(
        @Path("id") id: String,
        @Path("aid") aid: String,
        @Body body: EndAssignmentBody,
    ): OkResponse

    /**
     * Returns only OkResponse, so the changed assignment has to be read back through another call.
     */
    @PATCH("groups/{id}/assignments/{aid}")
    suspend fun patchAssignment(
        @Path("id") id: String,
        @Path("aid") aid: String,
        @Body body: PatchAssignmentBody,
    ): OkResponse

    /**
     * Assignments are created under a service path with pid, but they are ended, patched, unlinked
     * and deleted under groups/{id}/assignments/{aid} without it.
     */
    @POST("groups/{id}/services/{pid}/assignments")
    suspend fun createAssignment(
        @Path("id") id: String,
        @Path("pid") pid: String,
        @Body body: CreateAssignmentBody,
    ): CreateAssignmentResponse

    // ── Fifth Tradition + taxonomy ──
    @GET("fifth-tradition")
    suspend fun publicFifthDirectory(
        @Query("countryCode") countryCode: String? = null,
        @Query("regionId") regionId: String? = null,
        @Query("cityId") cityId: String? = null,
        @Query("typeId") typeId: String? = null,
        @Query("typeOther") typeOther: Boolean? = null,
        @Query("q") q: String? = null,
    ): List<FifthActivityDto>

    /**
     * This is the group-scoped list, returned as a FifthActivitiesResponse wrapper.
     * publicFifthDirectory above returns a bare FifthActivityDto list and takes no group id.
     */
    @GET("groups/{id}/fifth-tradition")
    suspend fun groupFifthActivities(@Path("id") id: String): FifthActivitiesResponse

    /**
     * Returns the created FifthActivityDto. updateFifthActivity sends the same body type.
     */
    @POST("groups/{id}/fifth-tradition")
    suspend fun createFifthActivity(
        @Path("id") id: String,
        @Body body: CreateFifthActivityBody,
    ): FifthActivityDto

    /**
     * This PUT sends the full CreateFifthActivityBody and returns the updated FifthActivityDto.
     */
    @PUT("groups/{id}/fifth-tradition/{aid}")
    suspend fun updateFifthActivity(
        @Path("id") id: String,
        @Path("aid") aid: String,
        @Body body: CreateFifthActivityBody,
    ): FifthActivityDto

    /**
     * Deletes the activity by aid with no body.
     */
    @DELETE("groups/{id}/fifth-tradition/{aid}")
    suspend fun deleteFifthActivity(
        @Path("id") id: String,
        @Path("aid") aid: String,
    ): OkResponse

    /**
     * Same includeHidden pattern as meetingFormats: null omits the parameter, and true or false is
     * sent literally.
     */
    @GET("groups/{id}/fifth-tradition/types")
    suspend fun fifthTypes(
        @Path("id") id: String,
        @Query("includeHidden") includeHidden: Boolean? = null,
    ): List<FifthTypeDto>

    /**
     * Returns the created FifthTypeDto, the same element type that fifthTypes lists.
     */
    @POST("groups/{id}/fifth-tradition/types")
    suspend fun createFifthType(
        @Path("id") id: String,
        @Body body: CreateFifthTypeBody,
    ): FifthTypeDto

    /**
     * Removes the type by tid. The hide and unhide calls below toggle its state instead.
     */
    @DELETE("groups/{id}/fifth-tradition/types/{tid}")
    suspend fun deleteFifthType(
        @Path("id") id: String,
        @Path("tid") tid: String,
    ): OkResponse

    /**
     * A body-less POST, so Retrofit sends an empty request body.
     */
    @POST("groups/{id}/fifth-tradition/types/{tid}/hide")
    suspend fun hideFifthType(
        @Path("id") id: String,
        @Path("tid") tid: String,
    ): OkResponse

    /**
     * The inverse of hideFifthType; the two paths differ only in their last segment.
     */
    @POST("groups/{id}/fifth-tradition/types/{tid}/unhide")
    suspend fun unhideFifthType(
        @Path("id") id: String,
        @Path("tid") tid: String,
    ): OkResponse

    // ── Announcements + notifications ──
    @GET("announcements/board")
    suspend fun announcementsBoard(@Query("cityId") cityId: String): BoardResponse

    /** Публикация группы */
    @GET("groups/{id}/announcement")
    suspend fun groupAnnouncement(@Path("id") id: String): GroupAnnouncementWrapper

    /**
     * Returns a bare AnnouncementDto list, while groupAnnouncement wraps its result in
     * GroupAnnouncementWrapper.
     */
    @GET("groups/{id}/announcements/archive")
    suspend fun groupAnnouncementArchive(@Path("id") id: String): List<AnnouncementDto>

    /** Публикация объявления группы */
    @POST("groups/{id}/announcements")
    suspend fun publishGroupAnnouncement(
        @Path("id") id: String,
        @Body body: AnnouncementBody,
    ): AnnouncementDto

    /**
     * Uses the same AnnouncementBody as publishGroupAnnouncement, but the target is a city path
     * and no group id is sent.
     */
    @POST("cities/{cityId}/announcement")
    suspend fun publishCityAnnouncement(
        @Path("cityId") cityId: String,
        @Body body: AnnouncementBody,
    ): AnnouncementDto

    /** Частичное обновление публикации */
    @PATCH("announcements/{aid}")
    suspend fun patchAnnouncement(
        @Path("aid") aid: String,
        @Body body: AnnouncementBody,
    ): AnnouncementDto

    /**
     * A body-less POST addressed only by aid, so no group or city id is needed.
     */
    @POST("announcements/{aid}/withdraw")
    suspend fun withdrawAnnouncement(@Path("aid") aid: String): OkResponse

    @POST("announcement-images")
    @Multipart
    suspend fun uploadAnnouncementImage(
        @Part file: MultipartBody.Part,
    ): UploadImageResponse

    /**
     * Returns the same GroupAnnouncementWrapper type as groupAnnouncement, keyed by cityId instead
     * of a group id.
     */
    @GET("cities/{cityId}/announcement")
    suspend fun cityAnnouncement(@Path("cityId") cityId: String): GroupAnnouncementWrapper

    /**
     * The city counterpart of groupAnnouncementArchive, returning the same AnnouncementDto list
     * type.
     */
    @GET("cities/{cityId}/announcements/archive")
    suspend fun cityAnnouncementArchive(@Path("cityId") cityId: String): List<AnnouncementDto>

    /**
     * Both bounds are optional and omitted when null, so reminders() asks with no range at all.
     */
    @GET("me/reminders")
    suspend fun reminders(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): ReminderResponse

    /**
     * Returns the full preference list, which is the element type putNotificationPreferences sends
     * back.
     */
    @GET("me/notification-preferences")
    suspend fun notificationPreferences(): List<NotificationPreferenceDto>

    /**
     * The whole list is sent as the request body through PUT. A read-modify-write cycle therefore
     * sends back every entry, not only the changed one.
     */
    @PUT("me/notification-preferences")
    suspend fun putNotificationPreferences(
        @Body body: List<NotificationPreferenceDto>,
    ): OkResponse
}
