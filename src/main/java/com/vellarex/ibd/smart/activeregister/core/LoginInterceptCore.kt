package com.vellarex.ibd.smart.activeregister.core

import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept

/**
 * Tells whether a screen, by its class name, is marked with LoginIntercept.
 */
object LoginInterceptCore {
    @JvmStatic
    fun isLoginActive(className: String?): Boolean = try {
        Class.forName(className ?: "").isAnnotationPresent(LoginIntercept::class.java)
    } catch (e: ClassNotFoundException) {
        false
    }
}
