package ru.pridetro.groupaa.network

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.core.TokenStore
import ru.pridetro.groupaa.di.NetworkModule

/** The OkHttp client as NetworkModule builds it, against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkClientTest {

    /**
     * MockWebServer answers in the order responses were enqueued, so each test queues exactly the
     * replies its calls use, in call order.
     */
    private val server = MockWebServer()
    private val tokenStore = TokenStore(RuntimeEnvironment.getApplication())
    private val bus = UpdateRequiredBus()
    private lateinit var client: OkHttpClient

    @Before
    fun setUp() {
        server.start()
        // The module's base URL is the build's; send its requests to the local server instead.
        val toServer = okhttp3.Interceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
        // The refresh client is built separately from the main client, so it needs the same
        // redirect; its call then takes the next queued reply from this server.
        val refreshClient = NetworkModule.provideRefreshClient().newBuilder().addInterceptor(toServer).build()
        val refreshApi = NetworkModule.provideRefreshApi(refreshClient, NetworkModule.provideJson())
        client = NetworkModule.provideOkHttpClient(
            AuthHeaderInterceptor(tokenStore),
            UpdateRequiredInterceptor(bus),
            TokenAuthenticator(refreshApi, tokenStore),
        )
        // Every test starts with a saved session: the first request carries "Bearer old-access",
        // and a refresh has "old-refresh" to send.
        runBlocking { tokenStore.saveSession("old-access", "old-refresh", "u1") }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Returns only the final status, after any authenticator retry; use closes the response.
     */
    private fun get() = client.newCall(Request.Builder().url(server.url("/api/v1/me")).build()).execute().use { it.code }

    private fun auth(access: String) = MockResponse().setBody(
        """{"accessToken":"$access","refreshToken":"new-refresh","expiresInSeconds":900,"user":{"id":"u1","email":"a@b.c"}}""",
    )

    @Test
    fun on401TheSessionIsRefreshedOnceAndTheRequestRetriedWithTheRotatedToken() {
        // Queue order: the first call's 401, then the refresh reply, then the reply to the retried
        // call.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(auth("new-access"))
        server.enqueue(MockResponse().setBody("{}"))

        assertEquals(200, get())
        assertEquals("Bearer old-access", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("/api/v1/auth/refresh", refresh.path)
        assertEquals("""{"refreshToken":"old-refresh"}""", refresh.body.readUtf8())
        assertEquals("Bearer new-access", server.takeRequest().getHeader("Authorization"))
        runBlocking {
            assertEquals("new-access", tokenStore.currentAccessToken())
            assertEquals("new-refresh", tokenStore.currentRefreshToken())
        }
    }

    @Test
    fun aSecond401AfterTheRetryGivesUp() {
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(auth("new-access"))
        // The retry's 401 is returned as it is: three requests in all means no second refresh was
        // attempted.
        server.enqueue(MockResponse().setResponseCode(401))

        assertEquals(401, get())
        assertEquals(3, server.requestCount)
    }

    @Test
    fun aFailedRefreshClearsTheSession() {
        server.enqueue(MockResponse().setResponseCode(401))
        // The refresh itself is refused, so both stored tokens must be gone afterwards.
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"code":"UNAUTHORIZED","message":"Сессия истекла"}"""))

        assertEquals(401, get())
        runBlocking {
            assertNull(tokenStore.currentAccessToken())
            assertNull(tokenStore.currentRefreshToken())
        }
    }

    @Test
    fun status426IsReportedToTheUpdateBus() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(426).setBody("""{"code":"APP_UPDATE_REQUIRED","message":"Обновите приложение"}"""))
        // UNDISPATCHED subscribes before get() runs, so an event emitted during the call already
        // has a collector.
        val signal = async(start = CoroutineStart.UNDISPATCHED) { bus.events.first() }

        assertEquals(426, get())
        // Fails after one second if no event reached the bus.
        withTimeout(1_000) { signal.await() }
    }
}
