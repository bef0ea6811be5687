/*
 * A serializable daily reflection: month, day, title and body text.
 */
package ru.pridetro.groupaa.core

import kotlinx.serialization.Serializable

@Serializable
data class DailyReflectionEntry(val month: Int, val day: Int, val title: String, val body: String)
