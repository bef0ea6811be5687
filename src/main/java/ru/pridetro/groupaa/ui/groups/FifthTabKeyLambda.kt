/*
 * Adapts a per-item key function to the index-based form by reading items[i].
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.FifthActivityDto

private class FifthTabKeyLambda(
    private val key: (FifthActivityDto) -> Any,
    private val items: List<FifthActivityDto>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
