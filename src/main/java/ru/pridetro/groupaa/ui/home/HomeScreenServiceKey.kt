/*
 * Maps a list index to the key computed for that service entry.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.MyServiceDto

private class HomeScreenServiceKey(private val key: (MyServiceDto) -> Any, private val items: List<MyServiceDto>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
