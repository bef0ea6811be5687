/*
 * Renders the profile screen from flows exposed by ProfileViewModel and UpdateViewModel, each
 * collected as Compose state so any emission recomposes the screen. Two dialogs are drawn above
 * the content: delete confirmation, driven by local screen state, and a message popup, driven by
 * the model's message flow. The body depends on the user load state, and only a successful load
 * builds the scrolling list. The list items are separate section composables that receive the
 * model or callbacks into it. Logout is observed as state and handed to the caller through
 * onLoggedOut.
 */
package ru.pridetro.groupaa.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.R
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState
import ru.pridetro.groupaa.ui.update.UpdateViewModel

/**
 * Both view models default to Hilt-provided instances, so a caller normally passes only
 * onLoggedOut.
 */
@Composable
fun ProfileScreen(
    onLoggedOut: () -> Unit,
    model: ProfileViewModel = hiltViewModel(),
    updateModel: UpdateViewModel = hiltViewModel(),
) {
    // Each flow is read in this function's scope, so an emission from any of them recomposes the
    // whole screen function, not just the section that uses it.
    val userState by model.user.collectAsState()
    val groupState by model.homeGroup.collectAsState()
    val history by model.history.collectAsState()
    val subscriptions by model.subscriptions.collectAsState()
    val prefs by model.prefs.collectAsState()
    val loggedOut by model.loggedOut.collectAsState()
    val message by model.message.collectAsState()
    val updateState by updateModel.uiState.collectAsState()

    // Состояние диалога подтверждения удаления аккаунта.
    var showDeleteConfirm by remember { mutableStateOf(false) }
    // Локальный текстовый ввод, переживающий смену состояния пользователя.
    var accessCode by remember { mutableStateOf("") }

    // Keyed on loggedOut, the effect restarts only when the flag changes, so onLoggedOut runs once
    // per switch to true rather than on every recomposition; a false value does nothing.
    LaunchedEffect(loggedOut) {
        if (loggedOut) onLoggedOut()
    }

    // The confirm button clears the flag before calling deleteAccount, so the dialog closes on the
    // same click; both dismiss routes only clear the flag and delete nothing.
    if (showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteConfirm = false
                    model.deleteAccount()
                }) { Text(stringResource(R.string.profile_delete_confirm_yes)) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false }) {
                    Text(stringResource(R.string.profile_delete_confirm_no))
                }
            },
            title = { Text(stringResource(R.string.profile_delete_confirm_title)) },
            text = { Text(stringResource(R.string.profile_delete_confirm_text)) },
        )
    }

    // Результат кода доступа и ошибки сохранения; закрывается через clearMessage.
    message?.let { msg ->
        AlertDialog(
            onDismissRequest = { model.clearMessage() },
            confirmButton = { TextButton(onClick = { model.clearMessage() }) { Text(stringResource(R.string.action_ok)) } },
            text = { Text(msg) },
        )
    }

    // Loading and Error replace the entire list, so the group, notification, subscription, access
    // code and update sections appear only after the user loads successfully; retry goes through
    // model.refresh.
    when (val s = userState) {
        is UiState.Loading -> LoadingBox()
        is UiState.Error -> ErrorState(s.message, onRetry = { model.refresh() })
        is UiState.Success -> {
            val user = s.data
            // Локальные поля-draft; при обновлении user сбрасываем через key.
            var name by remember(user.displayName) {
                mutableStateOf(user.displayName ?: "")
            }
            var sobriety by remember(user.sobrietyDate) {
                mutableStateOf(user.sobrietyDate ?: "")
            }
            // Unlike the two text drafts, this one takes shareAnniversaries directly, with no
            // fallback.
            var share by remember(user.shareAnniversaries) {
                mutableStateOf(user.shareAnniversaries)
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    Text(stringResource(R.string.nav_profile), style = MaterialTheme.typography.headlineSmall)
                }

                // Заголовок — анкета
                item {
                    ProfileHeader(
                        user = user,
                        name = name, onNameChange = { name = it },
                        sobriety = sobriety, onSobrietyChange = { sobriety = it },
                        share = share, onShareChange = { share = it },
                        model = model,
                    )
                }

                // Мои группы
                item {
                    ProfileDetails(
                        model = model,
                        groupState = groupState,
                        history = history,
                    )
                }

                // Уведомления
                item {
                    ProfileNotifications(prefs, model)
                }

                // Подписки
                if (subscriptions.isNotEmpty()) {
                    item {
                        ProfileSubscriptions(subscriptions)
                    }
                }

                item {
                    // accessCode is held by the screen rather than this item, so the typed text
                    // survives the item leaving composition while scrolled away.
                    ProfileAccessCode(
                        model = model,
                        accessCode = accessCode,
                        onAccessCodeChange = { accessCode = it },
                    )
                }

                // О приложении: версия и проверка обновлений
                item {
                    ProfileUpdate(
                        updateModel = updateModel,
                        updateState = updateState,
                    )
                }

                // Выход и удаление аккаунта (с подтверждением)
                item {
                    // The footer receives only a setter for showDeleteConfirm, so the confirmation
                    // dialog and the deleteAccount call stay in this function.
                    ProfileFooter(
                        model = model,
                        onShowDeleteConfirm = { show -> showDeleteConfirm = show },
                    )
                }
            }
        }
    }
}
