/*
 * A content-type function for service entries that ignores the entry and always returns null.
 */
package ru.pridetro.groupaa.ui.home

import ru.pridetro.groupaa.network.dto.MyServiceDto

private object HomeScreenServiceNullContentType : (MyServiceDto) -> Any? {
    override fun invoke(item: MyServiceDto): Any? {
        return null
    }
}
