/*
 * Root composable that shows one screen chosen by the session status and draws the update overlay
 * above it. It also starts one automatic update check when it enters composition.
 */
package ru.pridetro.groupaa.ui.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.ui.auth.LoginScreen
import ru.pridetro.groupaa.ui.common.LoadingBox
import ru.pridetro.groupaa.ui.onboarding.OnboardingScreen
import ru.pridetro.groupaa.ui.update.UpdateOverlay
import ru.pridetro.groupaa.ui.update.UpdateViewModel

/** Корневой экран: гейтит MainNavHost / LoginScreen / OnboardingScreen по SessionViewModel.status. */
@Composable
fun AppRoot() {
    val session: SessionViewModel = hiltViewModel()
    val status by session.status.collectAsState()
    // Проверка обновлений при запуске.
    val updateViewModel: UpdateViewModel = hiltViewModel()
    // Keyed on Unit, so it runs once per entry into composition, not on recomposition or status
    // changes.
    LaunchedEffect(Unit) { updateViewModel.maybeAutoCheck() }

    when (status) {
        SessionStatus.CHECKING -> LoadingBox()
        // The callback is empty, so leaving the login screen depends only on status emitting a new
        // value.
        SessionStatus.LOGGED_OUT -> LoginScreen(onLoginSuccess = { })
        SessionStatus.NEEDS_ONBOARDING -> OnboardingScreen(onDone = { session.onOnboardingComplete() })
        SessionStatus.READY -> MainNavHost()
    }
    // Диалог обновления поверх любого экрана.
    UpdateOverlay()
}
