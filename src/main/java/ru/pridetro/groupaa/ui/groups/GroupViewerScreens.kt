/*
 * Gives four full-screen views of one group, each showing a single tab (services, fifth tradition,
 * working-meeting events or schedule) with editing turned on. Every public screen hands its title
 * and tab to the private GroupSubScreen wrapper, passing the same GroupDetailViewModel instance to
 * both. The wrapper loads the group card, shows a loading box, an error with retry, or the tab
 * built from the card's access data, and pops up the view model's message in a dialog.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.network.dto.AccessDto
import ru.pridetro.groupaa.network.dto.FormatKind
import ru.pridetro.groupaa.network.dto.GroupCardDto
import ru.pridetro.groupaa.ui.common.ErrorState
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.common.UiState

/**
 * The default hiltViewModel() gives a view model scoped to the current navigation entry; the one
 * instance here feeds both the wrapper's card state and the tab's actions.
 */
@Composable
fun GroupServicesScreen(
    onBack: () -> Unit,
    model: GroupDetailViewModel = hiltViewModel(),
) {
    GroupSubScreen(
        title = "Служения группы",
        onBack = onBack,
        viewModel = model,
    ) { access ->
        ServicesTab(
            access = access,
            viewModel = model,
            showEdit = true,
        )
    }
}

@Composable
fun GroupFifthTraditionScreen(
    onBack: () -> Unit,
    model: GroupDetailViewModel = hiltViewModel(),
) {
    GroupSubScreen(
        title = "5-я традиция",
        onBack = onBack,
        viewModel = model,
    ) { access ->
        FifthTab(
            access = access,
            viewModel = model,
            showEdit = true,
        )
    }
}

/**
 * The working-meeting view reuses the generic format-events tab, narrowed to FormatKind.WORKING.
 */
@Composable
fun GroupWorkingScreen(
    onBack: () -> Unit,
    model: GroupDetailViewModel = hiltViewModel(),
) {
    GroupSubScreen(
        title = "Рабочее собрание",
        onBack = onBack,
        viewModel = model,
    ) { access ->
        FormatEventsTab(
            access = access,
            viewModel = model,
            scope = FormatKind.WORKING,
            showEdit = true,
        )
    }
}

@Composable
fun GroupScheduleScreen(
    onBack: () -> Unit,
    model: GroupDetailViewModel = hiltViewModel(),
) {
    GroupSubScreen(
        title = "Расписание",
        onBack = onBack,
        viewModel = model,
    ) { access ->
        ScheduleTab(
            access = access,
            viewModel = model,
            showEdit = true,
        )
    }
}

/**
 * The content lambda runs only once the card has loaded, and it receives the card's AccessDto,
 * which the tabs take as their access argument.
 */
@Composable
private fun GroupSubScreen(
    title: String,
    onBack: () -> Unit,
    viewModel: GroupDetailViewModel,
    content: @Composable (AccessDto) -> Unit,
) {
    val cardState by viewModel.card.collectAsState()
    val message by viewModel.message.collectAsState()
    // The Unit key makes loadCard run once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadCard()
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Назад",
                        )
                    }
                },
            )
        },
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            // Each card state shows one view: Loading shows the spinner box, Error shows its
            // message with loadCard as the retry, and Success builds the tab from s.data.access.
            when (val s = cardState) {
                is UiState.Loading ->
                    LoadingBox()

                is UiState.Error ->
                    ErrorState(
                        message = s.message,
                        onRetry = viewModel::loadCard,
                    )

                is UiState.Success ->
                    content(s.data.access)
            }
        }
    }
    // The dialog sits outside the Scaffold and stays up for as long as message is non-null;
    // tapping OK or dismissing it both call clearMessage.
    message?.let { msg ->
        AlertDialog(
            onDismissRequest = { viewModel.clearMessage() },
            confirmButton = {
                TextButton(onClick = { viewModel.clearMessage() }) {
                    Text("ОК")
                }
            },
            title = { Text("Сообщение") },
            text = { Text(msg) },
        )
    }
}
