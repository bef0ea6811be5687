package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/** Тело запроса проверки кода, отправленного на почту. */
@Serializable
data class VerifyCodeBody(
    val email: String,
    val code: String,
    val audience: String = "android",
    val installationId: String? = null,
    val deviceLabel: String? = null,
    val appVersionCode: Int? = null,
)
