package ru.pridetro.groupaa

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.core.authDataStore
import ru.pridetro.groupaa.di.NetworkModule
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.AuthHeaderInterceptor
import ru.pridetro.groupaa.network.TokenAuthenticator
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.network.UpdateRequiredInterceptor

/** The app's own client and JSON settings (NetworkModule), aimed at a server on this machine. */
internal fun appApi(apiBaseUrl: String, tokenStore: TokenStore, bus: UpdateRequiredBus = UpdateRequiredBus()): ApiService {
    val json = NetworkModule.provideJson()
    val refreshApi = NetworkModule.provideRefreshApi(NetworkModule.provideRefreshClient(), json)
    val client = NetworkModule.provideOkHttpClient(
        AuthHeaderInterceptor(tokenStore), UpdateRequiredInterceptor(bus), TokenAuthenticator(refreshApi, tokenStore),
    )
    return Retrofit.Builder()
        .baseUrl(apiBaseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ApiService::class.java)
}

/** [compose] with its host, androidx's ComponentActivity (not in the app's manifest), registered before it starts. */
internal fun withComposeHost(compose: ComposeContentTestRule): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }

    override fun after() = settleAuthStore()
}).around(compose)

/**
 * Runs the main looper until the app's pending writes to its stored prefs are done. The one store outlives the test
 * and runs each write's block on its caller's thread; a block left in the main looper's queue, which Robolectric drops
 * when the test ends, would stall that store for every later test.
 */
internal fun settleAuthStore() {
    offMain { RuntimeEnvironment.getApplication().authDataStore.edit { } }
}

/**
 * Runs [block] on another thread while the main looper runs (for 10 s at most): the app's prefs writes do their work
 * there, so a write made on the main thread while one of the app's is pending would wait for ever.
 */
internal fun <T> offMain(block: suspend () -> T): T {
    val done = CoroutineScope(Dispatchers.IO).async { block() }
    val until = System.currentTimeMillis() + 10_000
    while (!done.isCompleted && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    check(done.isCompleted) { "the work off the main thread, or the stored prefs it writes, did not finish" }
    return runBlocking { done.await() }
}
