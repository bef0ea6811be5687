package ru.pridetro.groupaa.core

/**
 * Scope discriminator for the home announcement:
 *  - [NONE]
 *  - [CITY]
 *  - [GROUP]
 */
public object HomeAnnouncementScope {
    /**
     * Plain strings rather than an enum; each value spells its constant's name.
     */
    public const val NONE: String = "NONE"
    public const val CITY: String = "CITY"
    public const val GROUP: String = "GROUP"
}
