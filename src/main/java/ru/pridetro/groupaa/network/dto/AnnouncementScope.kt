/*
 * Two string constants for the announcement scope values, CITY and GROUP.
 */
package ru.pridetro.groupaa.network.dto

object AnnouncementScope {
    const val CITY = "CITY"
    const val GROUP = "GROUP"
}
