package ru.pridetro.groupaa.ui

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pridetro.groupaa.appApi
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.core.authDataStore
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.repo.AuthRepository
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.stub.StubServer

/** The app's client and repositories against an in-process stub server; the stored prefs start empty. */
class StubClient(val stub: StubServer) {
    /**
     * Uses the application's shared store, which outlives one test; init clears it.
     */
    val tokenStore = TokenStore(RuntimeEnvironment.getApplication())
    val api: ApiService
    val auth: AuthRepository
    val me: MeRepository

    init {
        // Cleared before the client is built, so each test starts logged out whatever the last
        // test left.
        runBlocking { RuntimeEnvironment.getApplication().authDataStore.edit { it.clear() } }
        api = appApi("http://127.0.0.1:${stub.port}/api/v1/", tokenStore)
        auth = AuthRepository(api, tokenStore)
        me = MeRepository(api)
    }

    /** Logs in by e-mail code; later calls go as this user. */
    fun login(email: String) = runBlocking {
        auth.requestCode(email)
        // The stub keeps the last code it issued for this e-mail; !! fails the test if none was
        // issued.
        auth.verifyCode(email, stub.lastCode(email)!!)
    }
}

/** Waits for [condition], running the main looper's tasks meanwhile: compose's own wait leaves some coroutine resumptions queued there. */
fun ComposeContentTestRule.waitFor(condition: () -> Boolean) =
    waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Waits until [text] is shown, or, with present = false, until it is gone. */
fun ComposeContentTestRule.waitForText(text: String, present: Boolean = true) =
    waitFor { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == present }
