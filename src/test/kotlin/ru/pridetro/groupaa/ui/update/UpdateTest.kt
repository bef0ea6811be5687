package ru.pridetro.groupaa.ui.update

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.appApi
import ru.pridetro.groupaa.withComposeHost
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.core.authDataStore
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.repo.UpdateRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.update.ApkUpdateManager

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class UpdateTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val stub = StubServer.start(0)
    /**
     * Starts from an empty auth store, so no token kept from another test goes out with the calls.
     */
    private val tokenStore = TokenStore(context).also { runBlocking { context.authDataStore.edit { it.clear() } } }
    private val bus = UpdateRequiredBus()
    /**
     * The api points at this test's stub through its chosen port.
     */
    private val api = appApi("http://127.0.0.1:${stub.port}/api/v1/", tokenStore, bus)
    /**
     * A 4096-byte file that the stub offers as the release download.
     */
    private val apk = File(context.cacheDir, "offered.apk").apply { writeBytes(ByteArray(4096) { it.toByte() }) }

    @After fun stop() = stub.stop()

    private fun showOverlay(): UpdateViewModel {
        val model = UpdateViewModel(UpdateRepository(api), tokenStore, bus, ApkUpdateManager(context))
        compose.setContent { UpdateOverlay(model) }
        return model
    }

    @Test
    fun requiredUpdateShowsTheBlockingScreen() {
        // required = true asks for the blocking screen rather than the dismissible dialog.
        stub.offerRelease(apk, versionCode = 3, required = true)
        showOverlay().checkNow()
        compose.waitUntilExactlyOneExists(hasText("Требуется обновление"), 10_000)
        compose.onNodeWithText("Скачать обновление").assertExists()
    }

    @Test
    fun optionalUpdateShowsTheDialogAndLaterHidesItForADay() {
        stub.offerRelease(apk, versionCode = 3)
        val model = showOverlay()
        // force = false lets the "later" choice suppress the dialog on the next check.
        model.checkNow(force = false)
        compose.waitUntilExactlyOneExists(hasText("Доступно обновление"), 10_000)
        compose.onNodeWithText("Позже").performClick()
        compose.onNodeWithText("Доступно обновление").assertDoesNotExist()

        model.checkNow(force = false)
        // Idling the main looper lets the check run. Waiting for it to finish keeps the absence
        // check from passing before the check has run.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); !model.uiState.value.checking }
        compose.onNodeWithText("Доступно обновление").assertDoesNotExist()
    }

    @Test
    fun a426FromAnyCallBringsTheBlockingScreen() {
        // The stub answers every call with 426. The bus passed to appApi carries that to the
        // overlay.
        stub.updateRequired = true
        showOverlay()
        // The call is expected to fail, so the failure is caught. Only its effect on the overlay
        // matters.
        runBlocking { runCatching { MeRepository(api).me() } }
        compose.waitUntilExactlyOneExists(hasText("Требуется обновление"), 10_000)
    }
}
