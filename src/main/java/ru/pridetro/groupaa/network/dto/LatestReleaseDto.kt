package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

/** Latest release: version info and the APK download with its checksum and size. */
@Serializable
data class LatestReleaseDto(
    val versionCode: Int,
    val versionName: String,
    val releaseNotes: String = "",
    val publishedAt: String? = null,
    val apkUrl: String,
    val sha256: String,
    val sizeBytes: Long = 0,
)
