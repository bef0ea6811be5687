package ru.pridetro.groupaa

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import okhttp3.MediaType.Companion.toMediaType
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.pridetro.groupaa.core.TokenStore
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
}).around(compose)
