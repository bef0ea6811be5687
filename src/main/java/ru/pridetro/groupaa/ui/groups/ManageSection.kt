/*
 * A titled section whose body is drawn by a composable lambda.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.Composable

data class ManageSection(val title: String, val content: @Composable () -> Unit)
