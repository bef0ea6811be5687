package ru.pridetro.groupaa.ui.fifth

import ru.pridetro.groupaa.network.dto.FifthNextDateDto

/**
 * With a null time the trailing space is trimmed, giving just the date.
 */
private val FifthNextDateFormatter = { d: FifthNextDateDto ->
    "${d.date} ${d.time.orEmpty()}".trim()
}
