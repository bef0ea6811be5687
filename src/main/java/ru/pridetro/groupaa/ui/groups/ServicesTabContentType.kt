/*
 * Turns a per-item content-type function into an index-based one, and an index outside items
 * throws.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.ServicePositionDto

private class ServicesTabContentType(
    private val contentType: (ServicePositionDto) -> Any?,
    private val items: List<ServicePositionDto>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
