package ru.pridetro.groupaa.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Цвета приложения: синий знака (ic_launcher_background) и нейтральный светлый фон.
private val AppColors = lightColorScheme(
    primary = Color(0xFF1E4D8C),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD6E3F7),
    onPrimaryContainer = Color(0xFF0B2447),
    secondary = Color(0xFF4F6B3A),
    onSecondary = Color.White,
    background = Color(0xFFF8F9FC),
    surface = Color(0xFFF8F9FC),
    error = Color(0xFFB3261E),
)

@Composable
fun GroupAATheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColors, content = content)
}
