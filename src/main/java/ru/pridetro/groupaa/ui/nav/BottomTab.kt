/*
 * Bottom navigation tab data: route, visible label and icon.
 */
package ru.pridetro.groupaa.ui.nav

import androidx.compose.ui.graphics.vector.ImageVector

internal data class BottomTab(val route: String, val label: String, val icon: ImageVector)
