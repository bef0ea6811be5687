package ru.pridetro.groupaa.update

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.dto.LatestReleaseDto

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ApkUpdateManagerTest {
    /**
     * 200,000 bytes of a repeating 0..250 pattern. Any dropped, repeated or reordered chunk
     * changes the bytes, so assertArrayEquals catches it.
     */
    private val apk = ByteArray(200_000) { (it % 251).toByte() }
    /**
     * Port 0 lets the OS pick a free port. release() reads the real port back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/files/app.apk") { ex ->
            ex.sendResponseHeaders(200, apk.size.toLong())
            ex.responseBody.use { it.write(apk) }
        }
        start()
    }
    private val manager = ApkUpdateManager(ApplicationProvider.getApplicationContext())
    private val sha256 = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    @After fun stop() = server.stop(0)

    private fun release(sha: String) = LatestReleaseDto(
        versionCode = 3, versionName = "1.0.2", sha256 = sha, sizeBytes = apk.size.toLong(),
        apkUrl = "http://127.0.0.1:${server.address.port}/files/app.apk",
    )

    @Test
    fun downloadReachesDoneWithTheFileAndAWrongSha256Fails() = runBlocking {
        // last() collects the flow until it completes, so this is the final state.
        val done = manager.download(release(sha256)).last()
        assertTrue(done.toString(), done is DownloadProgress.Done)
        assertArrayEquals(apk, (done as DownloadProgress.Done).file.readBytes())

        // The string has the length of a hex SHA-256 digest, so only its value differs from the
        // real one. The download is expected to end in Failed.
        val failed = manager.download(release("0".repeat(64))).last()
        assertTrue(failed.toString(), failed is DownloadProgress.Failed)
    }
}
