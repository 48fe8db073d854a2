package com.vellarex.ibd.smart.activeregister.annotation

/**
 * Marks a screen that only a logged-in user may open.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginIntercept
