package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.ExplicitGrantDto

// Default content type for grant rows: none.
object GrantItemNullContentType : Function1<ExplicitGrantDto, Any?> {
	/**
	 * Returning null gives every grant row the same default content type.
	 */
	override fun invoke(item: ExplicitGrantDto) = null
}
