package com.vellarex.testing

import com.vellarex.stub.server.StubServer
import org.junit.BeforeClass

/** Base of the tests that talk to the server stand-in: it listens on the port the test settings name before the class's first test. */
abstract class ServerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }
}
