package ru.pridetro.groupaa.ui

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.core.authDataStore
import ru.pridetro.groupaa.di.NetworkModule
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.AuthHeaderInterceptor
import ru.pridetro.groupaa.network.TokenAuthenticator
import ru.pridetro.groupaa.network.UpdateRequiredBus
import ru.pridetro.groupaa.network.UpdateRequiredInterceptor
import ru.pridetro.groupaa.repo.AuthRepository
import ru.pridetro.groupaa.repo.MeRepository
import ru.pridetro.groupaa.stub.StubServer

/** The app's network stack as di/NetworkModule builds it, sent to an in-process stub server; the stored prefs start empty. */
class StubClient(val stub: StubServer) {
    val tokenStore = TokenStore(RuntimeEnvironment.getApplication())
    val api: ApiService
    val auth: AuthRepository
    val me: MeRepository

    init {
        runBlocking { RuntimeEnvironment.getApplication().authDataStore.edit { it.clear() } }
        // The module's base URL is the build's; its requests go to the stub instead.
        val toStub = Interceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host("127.0.0.1").port(stub.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
        val json = NetworkModule.provideJson()
        val refreshApi = NetworkModule.provideRefreshApi(NetworkModule.provideRefreshClient().newBuilder().addInterceptor(toStub).build(), json)
        val client = NetworkModule.provideOkHttpClient(
            AuthHeaderInterceptor(tokenStore),
            UpdateRequiredInterceptor(UpdateRequiredBus()),
            TokenAuthenticator(refreshApi, tokenStore),
        ).newBuilder().addInterceptor(toStub).build()
        api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(client, json))
        auth = AuthRepository(api, tokenStore)
        me = MeRepository(api)
    }

    /** Logs in by e-mail code; later calls go as this user. */
    fun login(email: String) = runBlocking {
        auth.requestCode(email)
        auth.verifyCode(email, stub.lastCode(email)!!)
    }
}

/** [compose] with its host, androidx's ComponentActivity (not in the app's manifest), registered before it starts. */
fun withHostActivity(compose: ComposeContentTestRule): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}).around(compose)

/** Waits for [condition], running the main looper's tasks meanwhile: compose's own wait leaves some coroutine resumptions queued there. */
fun ComposeContentTestRule.waitFor(condition: () -> Boolean) =
    waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

fun ComposeContentTestRule.waitForText(text: String) = waitFor { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
