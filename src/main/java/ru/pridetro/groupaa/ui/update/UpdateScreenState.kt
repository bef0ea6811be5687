/*
 * Immutable snapshot of the update screen, since all fields are vals; the defaults describe an
 * idle screen with nothing checked, chosen or downloaded.
 */
package ru.pridetro.groupaa.ui.update

import java.io.File
import ru.pridetro.groupaa.domain.UpdateUiAction
import ru.pridetro.groupaa.update.DownloadProgress

data class UpdateScreenState(
    val checking: Boolean = false,
    val statusMessage: String? = null,
    val action: UpdateUiAction = UpdateUiAction.None,
    val downloadProgress: DownloadProgress? = null,
    val downloadedFile: File? = null,
    val needsInstallPermission: Boolean = false,
)
