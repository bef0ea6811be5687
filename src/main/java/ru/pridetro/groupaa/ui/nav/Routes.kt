/*
 * Holds the navigation route strings: fixed paths, templates with a braced placeholder, and
 * helpers that fill those placeholders to build concrete routes.
 */
package ru.pridetro.groupaa.ui.nav

import java.net.URLEncoder

object Routes {
    const val LOGIN_EMAIL = "login/email"
    const val LOGIN_CODE = "login/code/{email}"
    const val ONBOARDING = "onboarding"

    const val HOME = "home"
    const val GROUPS = "groups"
    const val ANNOUNCEMENTS = "announcements"
    const val FIFTH = "fifth"
    const val PROFILE = "profile"

    const val PROFILE_NOTIFICATIONS = "profile/notifications"
    const val PROFILE_REDEEM_CODE = "profile/redeem-code"
    const val PROFILE_ABOUT = "profile/about"
    const val PROFILE_HOME_GROUP_HISTORY = "profile/home-group-history"

    const val GROUP_CREATE = "groups/create"
    const val GROUP_DETAIL = "groups/{groupId}"

    /**
     * Fills the LOGIN_CODE template; the email is form-encoded, so "a/b@x" becomes "a%2Fb%40x" and
     * stays one path segment.
     */
    fun loginCode(email: String): String = "login/code/${URLEncoder.encode(email, "UTF-8")}"

    fun groupDetail(groupId: String): String = "groups/$groupId"

    /**
     * Five top-level routes.
     */
    val bottomTabs = listOf(HOME, GROUPS, ANNOUNCEMENTS, FIFTH, PROFILE)
}
