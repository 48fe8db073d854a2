/*
 * Mutable code field, so its hashCode changes if code is reassigned.
 */
package com.vellarex.ibd.base.model.event

data class PayResult(var code:Int){
}
