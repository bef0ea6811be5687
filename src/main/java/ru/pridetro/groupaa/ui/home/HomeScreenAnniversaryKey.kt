/*
 * Maps a list index to the key computed for that anniversary. Indexes outside the list throw.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.AnniversaryDto

private class HomeScreenAnniversaryKey(private val key: (AnniversaryDto) -> Any, private val items: List<AnniversaryDto>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
