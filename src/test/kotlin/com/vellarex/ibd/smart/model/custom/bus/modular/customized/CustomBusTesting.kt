package com.vellarex.ibd.smart.model.custom.bus.modular.customized

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.LineDirectionRequest
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.stub.server.Orders
import com.vellarex.stub.server.StubServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The travel tab's custom-bus card, as trip/card/pageList gives it. */
fun customCard(): PageCard =
    getCustomBusApiService().pageList().blockingFirst().data.uiConfig!!.tripPage!!.pageCard!!.first { it.cardType == "1" }

/** A line of the card as CustomizedLineFragment hands it on (basicInfo with its card attached). */
fun line(lineId: String): DynamicCarLinesResponse {
    val card = customCard().tagArray!!.flatMap { it.lineArray!! }.first { it.lineId == lineId }
    return getCustomBusApiService().dynamicCarLines(DynamicCarLinesRequest(listOf(lineId))).blockingFirst().data.first()
        .apply { lineCardInfo = card }
}

/** The arguments SelectStationFragment passes on: line, direction 1, first boarding and last alighting station. */
fun lineArgs(lineId: String): Bundle {
    val stations = getCustomBusApiService().getLineStationDirection(LineDirectionRequest(lineId, "1")).blockingFirst().data
    return Bundle().apply {
        putString("LineBaseInfo", Gson().toJson(line(lineId)))
        putString("UpStation", Gson().toJson(stations.first { it.stationType != "1" }))
        putString("DownStation", Gson().toJson(stations.last { it.stationType != "0" }))
        putString("LineDrivingDirection", "1")
    }
}

fun stationsOf(lineId: String): List<Station> =
    getCustomBusApiService().getLineStationDirection(LineDirectionRequest(lineId, "1")).blockingFirst().data

/** Picks item i of the newest single-choice dialog. */
fun pick(i: Int) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
    shadowOf(Looper.getMainLooper()).idle()
}

/** The logged-in user's orders in the server stand-in, newest first. */
fun orders(): List<Orders.Order> = StubServer.start(18080).orders.list(UserLoginCache.getUserInfo().phone!!, null)

/** The nearest view of type T holding this one. */
inline fun <reified T> android.view.View.up(): T {
    var v: android.view.View = this
    while (v !is T) v = v.parent as android.view.View
    return v
}
