package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.ManagerDto

// Default content type for manager rows: none.
object ManagerItemNullContentType : Function1<ManagerDto, Any?> {
	/**
	 * Returning null gives every manager row the same default content type.
	 */
	override fun invoke(item: ManagerDto) = null
}
