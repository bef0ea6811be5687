package ru.pridetro.groupaa

import androidx.datastore.preferences.core.edit
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import ru.pridetro.groupaa.core.authDataStore
import ru.pridetro.groupaa.stub.StubServer

/** The stub server (stubs/), fresh for each test with the app's stored prefs emptied, where BuildConfig.API_BASE_URL points (README: the test command). */
class StubRule : ExternalResource() {
    lateinit var stub: StubServer

    override fun before() {
        runBlocking { RuntimeEnvironment.getApplication().authDataStore.edit { it.clear() } }
        stub = StubServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    override fun after() {
        settleAuthStore()
        stub.stop()
    }
}
