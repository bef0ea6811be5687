/*
 * Fetches a group's feed one page at a time through the injected ApiService, holding no state.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.FeedItemDto

/**
 * Paged access to a group's feed.
 */
@Singleton
class FeedRepository @Inject constructor(
    private val api: ApiService,
) {
    /**
     * Defaults are limit 20 and before null, and all three values pass to api.feed unchanged.
     */
    suspend fun page(groupId: String, limit: Int = 20, before: String? = null): List<FeedItemDto> =
        api.feed(groupId, limit, before)

}
