/*
 * Shows app-update prompts driven by the state flow of UpdateViewModel: depending on the current
 * action it draws a full-screen blocking screen, a dismissible dialog, or nothing. Both prompts
 * share the same view model calls: starting a download of the latest release, showing its
 * progress, and sending the user to install-permission settings when needed. The return from those
 * settings is reported back through onReturnedFromSettings so the view model can retry. The
 * blocking screen adds an explicit install button once a downloaded file is present.
 */
package ru.pridetro.groupaa.ui.update

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.domain.UpdateUiAction
import ru.pridetro.groupaa.update.DownloadProgress

@Composable
fun UpdateOverlay(model: UpdateViewModel = hiltViewModel()) {
    // collectAsState recomposes the overlay whenever the view model publishes a new
    // UpdateScreenState, so switching between dialog, screen and nothing needs no extra wiring.
    val state by model.uiState.collectAsState()
    when (val action = state.action) {
        is UpdateUiAction.Blocking -> BlockingUpdateScreen(state, action, model)
        is UpdateUiAction.OptionalDialog -> OptionalUpdateDialog(state, action, model)
        // With no pending action the overlay contributes no UI at all, leaving the host screen
        // fully interactive.
        UpdateUiAction.None -> Unit
    }
}

@Composable
private fun OptionalUpdateDialog(
    state: UpdateScreenState,
    dialog: UpdateUiAction.OptionalDialog,
    viewModel: UpdateViewModel
) {
    // If the response carries no latest release the dialog simply isn't drawn, because there would
    // be no version or release to download.
    val release = dialog.response.latest ?: return
    // The launcher is created during composition rather than inside a click handler, since
    // rememberLauncherForActivityResult must be called while composing.
    val settings = installPermissionSettingsLauncher(viewModel)
    AlertDialog(
        onDismissRequest = viewModel::dismissDialog,
        confirmButton = {
            // A downloaded file that may not be installed yet leads to the settings screen first.
            if (state.needsInstallPermission) {
                TextButton(onClick = { settings.launch(viewModel.installPermissionSettingsIntent()) }) {
                    Text("Открыть настройки")
                }
            } else {
                // Starting the download keeps the dialog open; progress and any permission prompt
                // then appear in its text area as the state changes.
                TextButton(onClick = { viewModel.startDownload(release) }) {
                    Text("Обновить")
                }
            }
        },
        dismissButton = {
            TextButton(onClick = viewModel::dismissDialog) {
                Text("Позже")
            }
        },
        title = { Text("Доступно обновление") },
        text = {
            Column {
                Text("Версия ${release.versionName}")
                if (release.releaseNotes.isNotBlank()) {
                    Text(release.releaseNotes, style = MaterialTheme.typography.bodyMedium)
                }
                // Progress appears only after a download has begun, because downloadProgress is
                // null until then.
                state.downloadProgress?.let { DownloadProgressRow(it) }
                if (state.needsInstallPermission) {
                    Text(
                        "Разрешите установку приложений из этого источника",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }
    )
}

/** Opens the install-permission settings; coming back from them retries the install. */
@Composable
private fun installPermissionSettingsLauncher(viewModel: UpdateViewModel) =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The activity result itself is ignored; only the fact of returning matters here.
        viewModel.onReturnedFromSettings()
    }

@Composable
private fun BlockingUpdateScreen(
    state: UpdateScreenState,
    blocking: UpdateUiAction.Blocking,
    viewModel: UpdateViewModel
) {
    // Unlike the dialog, a null release still shows the title and explanation, just without notes,
    // progress or any action button.
    val release = blocking.response.latest
    val settings = installPermissionSettingsLauncher(viewModel)
    Scaffold { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Требуется обновление", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.padding(8.dp))
            Text(
                "Эта версия приложения больше не поддерживается. " +
                    "Установите обновление, чтобы продолжить работу.",
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.padding(12.dp))
            if (release != null) {
                if (release.releaseNotes.isNotBlank()) {
                    Text(release.releaseNotes, style = MaterialTheme.typography.bodyMedium)
                }
                Spacer(Modifier.padding(8.dp))
                state.downloadProgress?.let { DownloadProgressRow(it) }

                // The buttons are checked in priority order: missing install permission first,
                // then an already downloaded file ready to install, and otherwise a download
                // button, so only one action is offered at a time.
                if (state.needsInstallPermission) {
                    Text(
                        "Разрешите установку приложений из этого источника",
                        color = MaterialTheme.colorScheme.error
                    )
                    Button(
                        onClick = { settings.launch(viewModel.installPermissionSettingsIntent()) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Открыть настройки")
                    }
                } else if (state.downloadedFile != null) {
                    // tryInstall is reached directly here; in the dialog, installing goes through
                    // the view model without a separate button.
                    Button(
                        onClick = viewModel::tryInstall,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Установить сейчас")
                    }
                } else {
                    Button(
                        onClick = { viewModel.startDownload(release) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Скачать обновление")
                    }
                }
            }
        }
    }
}

@Composable
private fun DownloadProgressRow(progress: DownloadProgress) {
    when (progress) {
        is DownloadProgress.InProgress -> {
            // A total of zero or less (unknown size) yields an empty bar instead of dividing by
            // zero; coerceIn keeps the bar full if bytesRead overshoots, for example 5 MiB of 20
            // MiB gives 0.25, and 21 of 20 gives 1.
            val fraction = if (progress.totalBytes > 0) {
                (progress.bytesRead.toFloat() / progress.totalBytes).coerceIn(0f, 1f)
            } else 0f
            Column(modifier = Modifier.fillMaxWidth()) {
                LinearProgressIndicator(
                    progress = { fraction },
                    modifier = Modifier.fillMaxWidth()
                )
                // Integer division truncates, so 1,572,864 bytes of 10,485,760 reads as 1 of 10
                // megabytes, and an unknown total shows 0.
                Text(
                    "${progress.bytesRead / 1024 / 1024} МБ из ${progress.totalBytes / 1024 / 1024} МБ"
                )
            }
        }
        is DownloadProgress.Done -> Text("Загрузка завершена")
        is DownloadProgress.Failed -> Text(progress.reason, color = MaterialTheme.colorScheme.error)
    }
}
