package ru.pridetro.groupaa.stub

import java.time.LocalDate

// Sign-in by e-mail code, tokens, the user's own profile, and app/update-check.

internal class User(val id: String, val email: String) {
    var name: String? = null
    var sobrietyDate: LocalDate? = null
    var shareAnniversaries = false
    var homeGroupId: String? = null
    val homeHistory = mutableListOf<HomeStint>()
    val prefs = defaultPrefs()
    val profileComplete get() = !name.isNullOrBlank() && sobrietyDate != null
}

internal class HomeStint(val groupId: String, val startsOn: LocalDate, var endsOn: LocalDate? = null)

internal class AccessToken(val userId: String, val expiresAt: Long)

internal fun userJson(u: User) = mapOf(
    "id" to u.id, "email" to u.email, "displayName" to u.name, "sobrietyDate" to u.sobrietyDate,
    "shareAnniversaries" to u.shareAnniversaries, "profileComplete" to u.profileComplete,
)

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

private fun Call.session(u: User, isNew: Boolean): Map<String, Any?> {
    val access = token()
    val refresh = token()
    st.accessTokens[access] = AccessToken(u.id, System.currentTimeMillis() + stub.accessTokenTtlSeconds * 1000)
    st.refreshTokens[refresh] = u.id
    return mapOf("accessToken" to access, "refreshToken" to refresh, "expiresInSeconds" to stub.accessTokenTtlSeconds,
        "user" to userJson(u), "isNewUser" to isNew)
}

internal fun Routes.authRoutes() {
    post("auth/request-code", public = true) {
        val email = body.str("email")?.trim()?.lowercase().orEmpty()
        if (!EMAIL.matches(email)) invalid("Укажите корректный адрес электронной почты")
        val code = digits(6)
        st.pendingCodes[email] = code
        st.lastCodes[email] = code
        println("[stub] код входа для $email: $code")
        mapOf("ok" to true, "cooldownSeconds" to 0)
    }
    post("auth/verify-code", public = true) {
        val email = body.str("email")?.trim()?.lowercase().orEmpty()
        val code = body.str("code")?.trim()
        if (code == null || st.pendingCodes[email] != code) fail(400, "INVALID_CODE", "Неверный или устаревший код")
        st.pendingCodes.remove(email)
        val known = st.users.values.firstOrNull { it.email == email }
        val u = known ?: User(st.id("u"), email).also { st.users[it.id] = it }
        session(u, known == null)
    }
    post("auth/refresh", public = true) {
        val userId = st.refreshTokens.remove(body.str("refreshToken").orEmpty())
        val u = userId?.let { st.users[it] } ?: fail(401, "UNAUTHORIZED", "Сессия истекла, войдите снова")
        session(u, false)
    }
    post("auth/logout", public = true) {
        body.str("refreshToken")?.let { st.refreshTokens.remove(it) }
        OK
    }
    get("me") { userJson(user) }
    patch("me") {
        val name = body.str("displayName")?.trim()
        if (name != null && name.isEmpty()) invalid("Укажите имя")
        val sobriety = date(body.str("sobrietyDate"))
        if (sobriety != null && sobriety.isAfter(LocalDate.now())) invalid("Дата трезвости не может быть в будущем")
        name?.let { user.name = it }
        sobriety?.let { user.sobrietyDate = it }
        body.bool("shareAnniversaries")?.let { user.shareAnniversaries = it }
        userJson(user)
    }
    delete("me") {
        st.forget(user)
        OK
    }
    get("app/update-check", public = true) {
        val asked = q("versionCode")?.toIntOrNull() ?: invalid("Не указан versionCode")
        val r = stub.release
        val available = r != null && r.versionCode > asked
        mapOf(
            "updateAvailable" to available,
            "updateRequired" to (stub.updateRequired || available && r!!.required),
            "minSupportedVersionCode" to (if (r != null && r.required) r.versionCode else 1),
            "latest" to r?.let {
                mapOf("versionCode" to it.versionCode, "versionName" to it.versionName, "releaseNotes" to it.notes,
                    "publishedAt" to it.publishedAt, "apkUrl" to "http://$host/files/${it.file.name}",
                    "sha256" to it.sha256, "sizeBytes" to it.file.bytes.size.toLong())
            },
        )
    }
}
