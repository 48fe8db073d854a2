package com.vellarex.ibd.base.model.config

/**
 * The channel code sent with every request, from the channel name in the manifest.
 */
object ChannelConfig {
    @JvmStatic
    fun getChannelCode(channel: String?): String = channel ?: ""
}
