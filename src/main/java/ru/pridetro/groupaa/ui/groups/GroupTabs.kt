package ru.pridetro.groupaa.ui.groups

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ru.pridetro.groupaa.core.ApiUrls
import ru.pridetro.groupaa.network.dto.AccessListResponse
import ru.pridetro.groupaa.network.dto.AnnouncementBody
import ru.pridetro.groupaa.network.dto.CodePurpose
import ru.pridetro.groupaa.network.dto.FormatKind
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.network.dto.GroupPermission
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState

/**
 * Карточка группы: шапка с действиями и разделы группы во вкладках. The view model reads the
 * group id from the route's "groupId" argument and loads the card itself.
 */
@Composable
fun GroupDetailScreen(
    onBack: () -> Unit,
    model: GroupDetailViewModel = hiltViewModel(),
) {
    val cardState by model.card.collectAsState()
    val message by model.message.collectAsState()
    val showEdit = remember { mutableStateOf(false) }
    val pickedImageId = remember { mutableStateOf<String?>(null) }
    val showAnnouncement = remember { mutableStateOf(false) }
    // Set when the server answers ACTIVE_EXISTS: the body to send again with replace = true.
    val replaceAnnouncement = remember { mutableStateOf<AnnouncementBody?>(null) }
    var selected by remember { mutableIntStateOf(0) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text((cardState as? UiState.Success)?.data?.name ?: "Группа") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
            )
        },
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            when (val s = cardState) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorState(message = s.message, onRetry = model::loadCard)
                is UiState.Success -> {
                    val card = s.data
                    val tabs = buildList {
                        add(GroupTab("Группа") { OverviewTab(model, card, showEdit, pickedImageId, showAnnouncement) })
                        // The sections, as their sub-screens (GroupViewerScreens) show them: each tab offers what access allows.
                        add(GroupTab("Расписание") { ScheduleTab(card.access, model, showEdit = true) })
                        add(GroupTab("Служения") { ServicesTab(card.access, model, showEdit = true) })
                        add(GroupTab("5-я традиция") { FifthTab(card.access, model, showEdit = true) })
                        add(GroupTab("Рабочее собрание") { FormatEventsTab(card.access, model, scope = FormatKind.WORKING, showEdit = true) })
                        add(GroupTab("Финансы") { FinanceTab(model, showEdit = true) })
                        add(GroupTab("Лента") { GroupFeedScreen(onBack = onBack, model = model) })
                        if (card.access.isManager) add(GroupTab("Доступ") { AccessTab(model) })
                    }
                    // The access tab goes away with the rights, so an index past the end falls back
                    // to the last tab.
                    val current = selected.coerceAtMost(tabs.lastIndex)
                    ScrollableTabRow(selectedTabIndex = current) {
                        tabs.forEachIndexed { i, tab ->
                            Tab(selected = i == current, onClick = { selected = i }, text = { Text(tab.title) })
                        }
                    }
                    tabs[current].content()
                    if (showAnnouncement.value) {
                        GroupAnnouncementDialog(model, card, pickedImageId, showAnnouncement, replaceAnnouncement)
                    }
                }
            }
        }
    }
    replaceAnnouncement.value?.let { body ->
        AlertDialog(
            onDismissRequest = { replaceAnnouncement.value = null },
            confirmButton = {
                TextButton(onClick = {
                    replaceAnnouncement.value = null
                    model.publishGroupAnnouncement(body)
                }) { Text("Заменить") }
            },
            dismissButton = { TextButton(onClick = { replaceAnnouncement.value = null }) { Text("Отмена") } },
            text = { Text("У группы уже есть действующий анонс. Заменить его?") },
        )
    }
    // The dialog shows while a message is present; both the OK button and dismissal clear it.
    message?.let { msg ->
        AlertDialog(
            onDismissRequest = { model.clearMessage() },
            confirmButton = { TextButton(onClick = { model.clearMessage() }) { Text("ОК") } },
            title = { Text("Сообщение") },
            text = { Text(msg) },
        )
    }
}

@Composable
private fun OverviewTab(
    viewModel: GroupDetailViewModel,
    card: GroupCardDto,
    showEdit: MutableState<Boolean>,
    pickedImageId: MutableState<String?>,
    showAnnouncement: MutableState<Boolean>,
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(listOfNotNull(card.cityName, card.address.ifBlank { null }).joinToString(", "))
                if (card.info.isNotBlank()) Text(card.info, style = MaterialTheme.typography.bodyMedium)
            }
        }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OverviewHeaderContent(viewModel, card, showEdit, pickedImageId, showAnnouncement)
                OutlinedButton(onClick = { viewModel.setAsHomeGroup() }) { Text("Сделать домашней") }
            }
        }
        card.announcement?.let { announcement ->
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        ApiUrls.resolve(announcement.imageUrl)?.let { url ->
                            AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxWidth())
                        }
                        announcement.text?.let { Text(it) }
                        if (card.access.has(GroupPermission.ANNOUNCEMENTS_MANAGE)) {
                            FlowRow {
                                AnnouncementManageActions(viewModel, announcement, pickedImageId, showAnnouncement)
                            }
                        }
                    }
                }
            }
        }
        if (showEdit.value) {
            item { GroupInfoEntry(viewModel, card) }
        }
    }
}

/**
 * Publishes the text with the picked image, if any. On ACTIVE_EXISTS the body is handed to
 * replaceAnnouncement, whose confirmation sends it again with replace = true.
 */
@Composable
private fun GroupAnnouncementDialog(
    viewModel: GroupDetailViewModel,
    card: GroupCardDto,
    pickedImageId: MutableState<String?>,
    showAnnouncement: MutableState<Boolean>,
    replaceAnnouncement: MutableState<AnnouncementBody?>,
) {
    var text by remember { mutableStateOf(card.announcement?.text ?: "") }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { picked ->
            imagePart(context, picked)?.let { part -> scope.launch { uploadPickedImage(viewModel, part, pickedImageId) } }
        }
    }
    AlertDialog(
        onDismissRequest = { showAnnouncement.value = false },
        title = { Text("Анонс группы") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text("Текст") })
                TextButton(onClick = { picker.launch("image/*") }) {
                    Text(if (pickedImageId.value == null) "Добавить картинку" else "Картинка добавлена")
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val body = AnnouncementBody(text = text.ifBlank { null }, imageFileId = pickedImageId.value)
                showAnnouncement.value = false
                viewModel.publishGroupAnnouncement(body) { replaceAnnouncement.value = body.copy(replace = true) }
            }) { Text("Опубликовать") }
        },
        dismissButton = { TextButton(onClick = { showAnnouncement.value = false }) { Text("Отмена") } },
    )
}

/** The picked file as the multipart "file" part, or null when it can't be read. */
private fun imagePart(context: Context, uri: Uri): MultipartBody.Part? {
    val resolver = context.contentResolver
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
    val type = resolver.getType(uri) ?: "image/jpeg"
    return MultipartBody.Part.createFormData("file", uri.lastPathSegment ?: "image", bytes.toRequestBody(type.toMediaTypeOrNull()))
}

@Composable
private fun AccessTab(viewModel: GroupDetailViewModel) {
    val state by viewModel.access.collectAsState()
    val showCode = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { viewModel.loadAccessList() }
    when (val s = state) {
        is UiState.Loading -> LoadingBox()
        is UiState.Error -> ErrorState(message = s.message, onRetry = viewModel::loadAccessList)
        is UiState.Success -> {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
                accessTabItems(s.data, viewModel, showCode)
            }
            // The permissions a code can give: those still available plus those already granted.
            val permissions = (s.data.availablePermissions + s.data.explicit.map { it.permission }).distinct()
            if (showCode.value) InviteCodeDialog(viewModel, permissions, showCode)
        }
    }
}

/**
 * Managers (the last one can't be removed), explicit grants, grants that come with services, the
 * code button and, when there are any, the permissions a manager may take.
 */
internal fun LazyListScope.accessTabItems(
    al: AccessListResponse,
    viewModel: GroupDetailViewModel,
    showCode: MutableState<Boolean>,
) {
    item { ManagementCodeButtonItem(showCode) }
    item { Text("Управляющие", style = MaterialTheme.typography.titleMedium) }
    items(al.managers.size) { ManagerItemContent(al.managers, al, viewModel)(this, it) }
    if (al.explicit.isNotEmpty()) {
        item { Text("Выданные права", style = MaterialTheme.typography.titleMedium) }
        items(al.explicit.size) { GrantItemContent(al.explicit, viewModel)(this, it) }
    }
    if (al.fromServices.isNotEmpty()) {
        item { Text("Права по служениям", style = MaterialTheme.typography.titleMedium) }
        items(al.fromServices) { ManagementItemsContent(it) }
    }
    if (al.availablePermissions.isNotEmpty()) {
        item { AccessListButton(viewModel, al) }
    }
}

/**
 * Asks for the code's purpose (and the permissions of a PERMISSION_GRANT code), then shows the
 * code the server made. Closing clears it.
 */
@Composable
private fun InviteCodeDialog(
    viewModel: GroupDetailViewModel,
    permissions: List<String>,
    showCode: MutableState<Boolean>,
) {
    val lastCode by viewModel.lastCode.collectAsState()
    var purpose by remember { mutableStateOf(CodePurpose.MANAGER_INVITE) }
    val chosen = remember { mutableStateListOf<String>() }
    val close = { viewModel.clearLastCode(); showCode.value = false }
    AlertDialog(
        onDismissRequest = close,
        title = { Text("Код доступа") },
        text = {
            val code = lastCode
            if (code != null) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(code.code, style = MaterialTheme.typography.headlineMedium)
                    code.expiresAt?.let { Text("Действует до ${it.take(10)}") }
                }
            } else {
                Column {
                    listOf(CodePurpose.MANAGER_INVITE to "Управляющий группы", CodePurpose.PERMISSION_GRANT to "Права").forEach { (p, label) ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = purpose == p, onClick = { purpose = p })
                            Text(label)
                        }
                    }
                    if (purpose == CodePurpose.PERMISSION_GRANT) {
                        permissions.forEach { p ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Checkbox(checked = p in chosen, onCheckedChange = { if (it) chosen.add(p) else chosen.remove(p) })
                                Text(GroupPermission.label(p))
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            if (lastCode == null) {
                TextButton(onClick = {
                    viewModel.createCustomCode(purpose, chosen.toList().takeIf { purpose == CodePurpose.PERMISSION_GRANT })
                }) { Text("Создать") }
            } else {
                TextButton(onClick = close) { Text("Готово") }
            }
        },
        dismissButton = { TextButton(onClick = close) { Text("Закрыть") } },
    )
}
