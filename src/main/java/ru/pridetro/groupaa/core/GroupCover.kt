package ru.pridetro.groupaa.core

import androidx.compose.ui.graphics.Color

/**
 * Deterministic cover color for a group, derived from the group id so each
 * card has its own identity.
 */
public object GroupCover {

    /** Returns a stable accent color for the given group id. */
    public fun colorFor(groupId: String): Color {
        // Simple hash → palette index. Same id ⇒ same color, stable across sessions.
        val hash = groupId.hashCode().let { if (it < 0) -it else it }
        // The index follows from the id's hash, e.g. hash 13 gives 13 % 8 = 5, the brown entry.
        return palette[hash % palette.size]
    }

    /**
     * Reordering, adding or removing colors changes the color of existing groups.
     */
    private val palette: List<Color> = listOf(
        Color(0xFF0D4C8C), // deep blue
        Color(0xFF2E6F40), // green
        Color(0xFF7A4B9E), // purple
        Color(0xFFB3541E), // burnt orange
        Color(0xFF3C6E71), // teal
        Color(0xFF8C4B2F), // brown
        Color(0xFF4A5FA5), // blue
        Color(0xFF6E7B23), // olive
    )
}
