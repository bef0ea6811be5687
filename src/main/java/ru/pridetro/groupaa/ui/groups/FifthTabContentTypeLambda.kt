/*
 * Turns a per-item contentType function into an index-based one by reading items[i].
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.FifthActivityDto

private class FifthTabContentTypeLambda(
    private val contentType: (FifthActivityDto) -> Any?,
    private val items: List<FifthActivityDto>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
