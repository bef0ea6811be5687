package ru.pridetro.groupaa.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.pridetro.groupaa.BuildConfig
import ru.pridetro.groupaa.R
import ru.pridetro.groupaa.network.dto.FifthGroupRefDto
import ru.pridetro.groupaa.network.dto.HomeGroupHistoryItemDto
import ru.pridetro.groupaa.network.dto.NotificationPreferenceDto
import ru.pridetro.groupaa.network.dto.NotificationType
import ru.pridetro.groupaa.network.dto.SubscriptionDto
import ru.pridetro.groupaa.ui.theme.Spacing
import ru.pridetro.groupaa.ui.update.UpdateScreenState
import ru.pridetro.groupaa.ui.update.UpdateViewModel

/** Карточка раздела профиля с заголовком. */
@Composable
private fun ProfileSection(title: String, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(Spacing.md), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

/** Домашняя группа, выход из неё и история домашних групп. */
@Composable
fun ProfileDetails(model: ProfileViewModel, groupState: FifthGroupRefDto?, history: List<HomeGroupHistoryItemDto>) {
    ProfileSection("Домашняя группа") {
        if (groupState == null) {
            Text("Не выбрана")
        } else {
            Text(listOfNotNull(groupState.name, groupState.cityName).joinToString(" · "))
            OutlinedButton(onClick = model::leaveHomeGroup) { Text("Выйти из группы") }
        }
        if (history.isNotEmpty()) {
            Text("История", style = MaterialTheme.typography.labelLarge)
            history.forEach { h ->
                Text("${h.groupName}: ${h.startsOn} — ${h.endsOn ?: "сейчас"}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Настройки уведомлений: по переключателю на каждый тип из NotificationType.ALL. */
@Composable
fun ProfileNotifications(prefs: List<NotificationPreferenceDto>, model: ProfileViewModel) {
    ProfileSection("Уведомления") {
        NotificationType.ALL.forEach { type ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(NotificationType.label(type), Modifier.weight(1f))
                Switch(
                    checked = prefs.find { it.type == type }?.enabled ?: false,
                    onCheckedChange = { model.updatePref(type, it) },
                )
            }
        }
    }
}

@Composable
fun ProfileSubscriptions(subscriptions: List<SubscriptionDto>) {
    ProfileSection("Подписки на служения") {
        subscriptions.forEach { Text("${it.positionName} — ${it.groupName}") }
    }
}

/** Код доступа от ведущего группы; ответ приходит в сообщении модели. */
@Composable
fun ProfileAccessCode(model: ProfileViewModel, accessCode: String, onAccessCodeChange: (String) -> Unit) {
    ProfileSection("Код доступа") {
        OutlinedTextField(
            value = accessCode,
            onValueChange = onAccessCodeChange,
            label = { Text("Код") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Button(onClick = { model.redeemCode(accessCode) }, enabled = accessCode.isNotBlank()) { Text("Применить код") }
    }
}

@Composable
fun ProfileUpdate(updateModel: UpdateViewModel, updateState: UpdateScreenState) {
    ProfileSection("О приложении") {
        Text("Версия ${BuildConfig.VERSION_NAME}")
        updateState.statusMessage?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        OutlinedButton(onClick = { updateModel.checkNow() }, enabled = !updateState.checking) {
            Text(stringResource(R.string.update_check_now))
        }
    }
}

/** Выход и удаление аккаунта; удаление — только после подтверждения в диалоге экрана. */
@Composable
fun ProfileFooter(model: ProfileViewModel, onShowDeleteConfirm: (Boolean) -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
        Button(onClick = model::logout, modifier = Modifier.fillMaxWidth()) { Text("Выйти") }
        TextButton(
            onClick = { onShowDeleteConfirm(true) },
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Удалить аккаунт") }
    }
}
