package com.vellarex.ibd.model.common.data.ad

/**
 * The places where the app may show an ad, by the key its ad configuration uses.
 */
enum class AdPosition(val value: String) {
    OPEN_SCREEN("openScreen"),
    SECOND_OPEN_SCREEN("secondOpenScreen"),
    HOME_PAGE_ALERT_SECOND("homePageAlertSecond")
}
