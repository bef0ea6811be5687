/*
 * Maps a list index to the content type computed for that service entry.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.MyServiceDto

private class HomeScreenServiceContentType(private val contentType: (MyServiceDto) -> Any?, private val items: List<MyServiceDto>) :
    (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
