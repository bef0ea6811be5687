/*
 * Holds three purpose values as compile-time string constants, each spelled exactly like its
 * constant name.
 */
package ru.pridetro.groupaa.network.dto

/** Строковые константы `purpose`. */
object CodePurpose {
    const val MANAGER_INVITE = "MANAGER_INVITE"
    const val ASSIGNMENT_LINK = "ASSIGNMENT_LINK"
    const val PERMISSION_GRANT = "PERMISSION_GRANT"
}
