/*
 * Plain data class carrying one file path; it extends no Android receiver.
 */
package com.vellarex.ibd.base.model.event

data class UpdateBroadcastReceiver(val filePath:String) {
}
