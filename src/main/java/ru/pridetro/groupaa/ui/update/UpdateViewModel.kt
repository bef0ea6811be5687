/*
 * Runs the app-update flow: it asks the server whether a newer release exists, decides whether to
 * show a dialog, downloads the APK and hands it to the system installer. All screen state lives in
 * one MutableStateFlow of UpdateScreenState, and each method replaces it with a modified copy. A
 * check starts in one of three ways: the startup auto check, which is gated by the stored time of
 * the last check; a manual call; or an event on the bus, which always forces the check. Download
 * progress feeds the state, and on Done the code stores the file and calls tryInstall. tryInstall
 * either flags the missing install permission or starts the install, and onReturnedFromSettings
 * retries it after the user leaves the settings screen.
 */
package ru.pridetro.groupaa.ui.update

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.domain.UpdateDecision
import ru.pridetro.groupaa.domain.UpdateUiAction
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.network.dto.LatestReleaseDto
import ru.pridetro.groupaa.network.dto.UpdateCheckResponse
import ru.pridetro.groupaa.repo.UpdateRepository
import ru.pridetro.groupaa.update.ApkUpdateManager
import ru.pridetro.groupaa.update.DownloadProgress

@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val updateRepository: UpdateRepository,
    private val tokenStore: TokenStore,
    private val bus: UpdateRequiredBus,
    private val apkUpdateManager: ApkUpdateManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UpdateScreenState())
    val uiState: StateFlow<UpdateScreenState> = _uiState

    init {
        // Сигнал о необходимости обновления может прийти во время работы — сразу тянем проверку.
        viewModelScope.launch { bus.events.collect { checkNow(force = true) } }
    }

    /** Проверка на старте, только если UpdateDecision считает, что пора. */
    fun maybeAutoCheck() {
        viewModelScope.launch {
            val last = tokenStore.lastUpdateCheckAt()
            if (UpdateDecision.shouldRunAutoCheck(System.currentTimeMillis(), last)) {
                checkNow(force = false)
            }
        }
    }

    fun checkNow(force: Boolean = true) {
        viewModelScope.launch {
            // Shows the spinner and clears the old status before the network call, so a stale
            // message is not shown while the request runs.
            _uiState.value = _uiState.value.copy(checking = true, statusMessage = null)
            // Any exception thrown by check() goes to onFailure, which keeps the previous action
            // and does not update the last-check time.
            runCatching { updateRepository.check() }.fold(
                onSuccess = { resp ->
                    tokenStore.setLastUpdateCheckAt(System.currentTimeMillis())
                    val lastDialog = tokenStore.lastUpdateDialogAt()
                    var action = UpdateDecision.decide(resp, System.currentTimeMillis(), lastDialog)
                    // Ручная проверка показывает диалог, даже если цикл не прошёл.
                    if (force && action is UpdateUiAction.None && resp.updateAvailable) {
                        // For example, force is true, decide returns None because the last dialog
                        // was recent, and updateAvailable is true: the optional dialog is still
                        // shown.
                        action = UpdateUiAction.OptionalDialog(resp)
                    }
                    _uiState.value = _uiState.value.copy(
                        checking = false,
                        statusMessage = statusFor(resp),
                        action = action,
                    )
                    if (action is UpdateUiAction.OptionalDialog) {
                        // Only optional dialogs record their time, and a forced dialog records it
                        // too, which resets the interval that decide reads on the next check.
                        tokenStore.setLastUpdateDialogAt(System.currentTimeMillis())
                    }
                },
                onFailure = {
                    _uiState.value = _uiState.value.copy(
                        checking = false,
                        statusMessage = "Не удалось проверить обновления",
                    )
                },
            )
        }
    }

    private fun statusFor(r: UpdateCheckResponse): String = when {
        r.updateRequired -> "Требуется обновление"
        r.updateAvailable -> "Доступно обновление ${r.latest?.versionName}"
        else -> "У вас последняя версия"
    }

    fun dismissDialog() {
        // Resets only the action; the status message, download progress and downloaded file stay
        // as they were.
        _uiState.value = _uiState.value.copy(action = UpdateUiAction.None)
    }

    fun startDownload(release: LatestReleaseDto) {
        viewModelScope.launch {
            apkUpdateManager.download(release).collect { p ->
                _uiState.value = _uiState.value.copy(downloadProgress = p)
                // Each emission replaces downloadProgress; only Done also records the file and
                // starts installation right away.
                if (p is DownloadProgress.Done) {
                    _uiState.value = _uiState.value.copy(downloadedFile = p.file)
                    tryInstall()
                }
            }
        }
    }

    /** Старт установки: спросить разрешение или запустить системное окно. */
    fun tryInstall() {
        // Returns without effect until a download has finished.
        val file = _uiState.value.downloadedFile ?: return
        if (!apkUpdateManager.canInstallPackages()) {
            // The UI is expected to react to this flag by opening
            // installPermissionSettingsIntent().
            _uiState.value = _uiState.value.copy(needsInstallPermission = true)
        } else {
            _uiState.value = _uiState.value.copy(needsInstallPermission = false)
            apkUpdateManager.install(file)
        }
    }

    fun installPermissionSettingsIntent(): Intent = apkUpdateManager.installPermissionSettingsIntent()

    /** После возврата из настроек разрешений — попытаться снова. */
    fun onReturnedFromSettings() {
        // Checks the permission first, so that returning without granting it does not raise
        // needsInstallPermission again and send the user back into settings.
        if (apkUpdateManager.canInstallPackages() && _uiState.value.downloadedFile != null) {
            tryInstall()
        }
    }
}
