package com.vellarex.ibd.base.model.event

/**
 * Posted when the server refuses a call because the login is no longer valid.
 */
class LoginInvalidEvent
