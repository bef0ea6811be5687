/*
 * Passes announcement requests straight to the injected ApiService, one call per method, with no
 * caching, mapping or error handling, so any exception from the API reaches the caller unchanged.
 * Announcements are reached by group id or by city id, and each scope has a current entry, an
 * archive list and publishing, while editing and withdrawing take the announcement's own id.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.AnnouncementDto
import ru.pridetro.groupaa.network.dto.BoardResponse
import ru.pridetro.groupaa.network.dto.GroupAnnouncementWrapper
import ru.pridetro.groupaa.network.dto.OkResponse
import ru.pridetro.groupaa.network.dto.UploadImageResponse

@Singleton
class AnnouncementRepository @Inject constructor(
    private val api: ApiService,
) {
    /**
     * The board is keyed by city id, while groupAnnouncement and cityAnnouncement return the same
     * GroupAnnouncementWrapper type.
     */
    suspend fun board(cityId: String): BoardResponse = api.announcementsBoard(cityId)

    suspend fun groupAnnouncement(groupId: String): GroupAnnouncementWrapper = api.groupAnnouncement(groupId)
    suspend fun groupArchive(groupId: String): List<AnnouncementDto> = api.groupAnnouncementArchive(groupId)
    suspend fun publishGroup(groupId: String, body: AnnouncementBody): AnnouncementDto =
        api.publishGroupAnnouncement(groupId, body)
    /**
     * Takes an already built multipart part; building it from a file or stream is left to the
     * caller.
     */
    suspend fun uploadImage(part: MultipartBody.Part): UploadImageResponse = api.uploadAnnouncementImage(part)
    suspend fun patch(announcementId: String, body: AnnouncementBody): AnnouncementDto =
        api.patchAnnouncement(announcementId, body)
    suspend fun withdraw(announcementId: String): OkResponse = api.withdrawAnnouncement(announcementId)

    suspend fun cityAnnouncement(cityId: String): GroupAnnouncementWrapper = api.cityAnnouncement(cityId)
    suspend fun publishCity(cityId: String, body: AnnouncementBody): AnnouncementDto =
        api.publishCityAnnouncement(cityId, body)
    suspend fun cityArchive(cityId: String): List<AnnouncementDto> = api.cityAnnouncementArchive(cityId)
}
