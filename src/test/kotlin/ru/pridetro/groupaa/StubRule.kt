package ru.pridetro.groupaa

import java.net.URI
import org.junit.rules.ExternalResource
import ru.pridetro.groupaa.stub.StubServer

/** The stub server (stubs/), fresh for each test, where BuildConfig.API_BASE_URL points (README: the test command). */
class StubRule : ExternalResource() {
    lateinit var stub: StubServer

    override fun before() {
        stub = StubServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    override fun after() = stub.stop()
}
