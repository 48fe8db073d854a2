/*
 * Carries a login status as a raw Int; no allowed values are enforced here.
 */
package com.vellarex.ibd.base.model.event

data class UserLoginChangedEvent(val status:Int) {
}
