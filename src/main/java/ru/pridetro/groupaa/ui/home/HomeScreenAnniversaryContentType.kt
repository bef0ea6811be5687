/*
 * Turns a content-type function for single anniversaries into a lookup by list index. Indexes
 * outside the list throw.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.AnniversaryDto

private class HomeScreenAnniversaryContentType(
    private val contentType: (AnniversaryDto) -> Any?,
    private val items: List<AnniversaryDto>
) : (Int) -> Any? {
    /**
     * Looks up the item at the index, then applies contentType to it.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
