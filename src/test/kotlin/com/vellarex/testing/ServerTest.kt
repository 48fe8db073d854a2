package com.vellarex.testing

import com.vellarex.stub.server.StubServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.BeforeClass

/**
 * Base of the tests that talk to the server stand-in: it listens on the port the test settings name
 * before the class's first test. Each test also gets a fresh EventBus.
 */
abstract class ServerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }

    /**
     * Drops the EventBus of the finished test. The class's tests share one JVM, and the screens a test
     * started are never destroyed, so they would stay registered and answer the next test's events
     * (the app registers its own subscribers again at each test's start).
     */
    @After
    fun dropBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
