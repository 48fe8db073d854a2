package com.vellarex.ibd.model.common.data.ad

/**
 * An ad view that tells its host when the ad is over, shown or not.
 */
interface AdCallback {
    var adEnd: (() -> Unit)?
}
