package com.vellarex.ibd.base.model.event

/**
 * Posted when the main screen is destroyed.
 */
class AppDestroyEvent
