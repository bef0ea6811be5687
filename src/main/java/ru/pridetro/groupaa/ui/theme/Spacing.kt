package ru.pridetro.groupaa.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Шкала отступов. Всё в 4-шажной сетке.
object Spacing {
    /**
     * Every step is a multiple of 4 dp.
     */
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 16.dp
    val lg: Dp = 24.dp
    val xl: Dp = 32.dp
}
