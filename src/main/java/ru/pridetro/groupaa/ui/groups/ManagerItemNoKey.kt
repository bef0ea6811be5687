package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.ManagerDto

// Default content type for manager rows: none.
object ManagerItemNoKey : Function1<ManagerDto, Any?> {
	/**
	 * Returning null gives every manager row the same key-less default.
	 */
	override fun invoke(item: ManagerDto) = null
}
