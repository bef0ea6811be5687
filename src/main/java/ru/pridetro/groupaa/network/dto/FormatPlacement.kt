/*
 * Holds three string codes for format placement: FULL, PART and AFTER.
 */
package ru.pridetro.groupaa.network.dto

object FormatPlacement {
    const val FULL = "FULL"
    const val PART = "PART"
    const val AFTER = "AFTER"
}
