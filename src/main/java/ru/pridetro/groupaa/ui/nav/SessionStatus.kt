package ru.pridetro.groupaa.ui.nav

/**
 * Only CHECKING is set before the first login check finishes.
 */
enum class SessionStatus {
    /** Initial check in progress. */
    CHECKING,
    /** Not logged in. */
    LOGGED_OUT,
    /** Logged in but onboarding not complete. */
    NEEDS_ONBOARDING,
    /** Logged in with complete profile. */
    READY,
}
