package ru.pridetro.groupaa.update

import java.io.File

/** Ход загрузки APK: байты по ходу, готовый проверенный файл или причина неудачи. */
sealed class DownloadProgress {
    data class InProgress(val bytesRead: Long, val totalBytes: Long) : DownloadProgress()
    data class Done(val file: File) : DownloadProgress()
    data class Failed(val reason: String) : DownloadProgress()
}
