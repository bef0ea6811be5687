/*
 * Pairs a tab's title with the composable lambda rendering its content.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable

internal data class GroupTab(val title: String, val content: @Composable () -> Unit)
