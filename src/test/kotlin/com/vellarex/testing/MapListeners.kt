package com.vellarex.testing

import android.view.MotionEvent
import com.amap.api.maps.AMap
import com.vellarex.stub.server.StubServer
import java.util.Collections

/**
 * The listeners of [type] that the app set on an AMap map, as the map keeps them for its engine
 * (the delegate's listener registry, keyed by the listener interface). The engine (native, OpenGL)
 * doesn't run on the JVM, so it never calls them: tests call them as it would.
 */
fun <T> AMap.listeners(type: Class<T>): List<T> {
    val delegate = AMap::class.java.getDeclaredField("mapDelegate").apply { isAccessible = true }.get(this)
    val registry = delegate.javaClass.declaredFields.first { it.type.name == "com.amap.api.mapcore.util.g" }
        .apply { isAccessible = true }.get(delegate)
    val listeners = registry.javaClass.getMethod("a", Int::class.javaPrimitiveType).invoke(registry, type.hashCode()) as List<*>
    return listeners.map { type.cast(it) }
}

/** The map has loaded, as its engine reports it. */
fun AMap.loaded() = listeners(AMap.OnMapLoadedListener::class.java).forEach { it.onMapLoaded() }

/** A finger on the map, as the engine passes it on: down, [moves] moves, up. */
fun AMap.touch(moves: Int) {
    val touch = listeners(AMap.OnMapTouchListener::class.java)
    val actions = listOf(MotionEvent.ACTION_DOWN) + List(moves) { MotionEvent.ACTION_MOVE } + MotionEvent.ACTION_UP
    for (action in actions) {
        val event = MotionEvent.obtain(0, 0, action, 100f, 100f, 0)
        touch.forEach { it.onTouch(event) }
        event.recycle()
    }
}

/** A field of the app's object (e.g. a fragment's overlay), read as the app keeps it. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T {
    var c: Class<*>? = javaClass
    while (c != null) {
        c.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true }.get(this) as T }
        c = c.superclass
    }
    throw NoSuchFieldException(name)
}

/** Records the requests to a path of the server stand-in, which still answers them. */
fun StubServer.record(method: String, path: String): MutableList<StubServer.Request> {
    val seen = Collections.synchronizedList(mutableListOf<StubServer.Request>())
    val real = field<Map<String, StubServer.Handler>>("routes").getValue("$method $path")
    route(method, path) { seen.add(it); real.handle(it) }
    return seen
}
