/*
 * Helpers shared by the ticket tests log in, register accounts and place paid orders, either over
 * HTTP on port 18080 or through the server's order store. openFragment hosts a fragment in
 * EasyMainActivity, and the shows extension finds visible text anywhere in a view tree.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vellarex.ibd.base.model.bean.user.UserInfo
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.stub.server.Orders
import com.vellarex.stub.server.StubServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The seeded account with paid orders (stubs/data/orders.json). */
const val DEMO = "13800000000"

/**
 * Posts a JSON body and parses the answer as a JSON object; use closes the response, and a missing
 * body throws.
 */
private fun post(path: String, body: String): JsonObject {
    val request = Request.Builder().url("http://127.0.0.1:18080/$path")
        .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
    OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
}

/** Logs the app in as this account, as the login screen does on success. */
fun loginAs(phone: String, password: String = "123456") {
    val answer = post("user/login", """{"userName":"$phone","password":"$password"}""")
    UserLoginCache.setUserInfo(Gson().fromJson(answer.get("data"), UserInfo::class.java))
}

/** A newly registered account, without orders. */
fun newAccount(): String {
    // This builds an 11-digit number: 139 followed by an 8-digit tail from the clock. For example,
    // nanoTime % 89999999 = 12345 gives 10012345, so the number is 13910012345.
    val phone = "139" + (10000000 + (System.nanoTime() % 89999999)).toString()
    // The SMS endpoint returns the code in data, and the register call passes it back.
    val code = post("user/message/sms", """{"type":"0","userName":"$phone"}""").get("data").asString
    post("user/register/phone", """{"userName":"$phone","password":"123456","sms":"$code"}""")
    return phone
}

/** A one-way order for tomorrow, placed and paid by code (payment is not a job of this tab). */
fun paidOneWayOrder(server: StubServer, phone: String = DEMO, hoursAhead: Long = 26): Orders.Order {
    val spec = Orders.NewOrder()
    spec.lineUuid = "cl-101"
    spec.lineName = "定制101路"
    spec.upStation = "火车站"
    spec.downStation = "大同大学"
    spec.price = 6.0
    // The departure is hoursAhead after the order store's now, 26 by default, formatted to the
    // minute.
    spec.departures.add(java.time.LocalDateTime.now(server.orders.clock).plusHours(hoursAhead)
        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
    spec.passengers.add(Orders.Passenger.of("大同市民", phone, null))
    return server.orders.pay(server.orders.create(server.accounts.user(phone), spec).orderId)
}

fun openFragment(className: String, extras: android.os.Bundle = android.os.Bundle()): EasyMainActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), EasyMainActivity::class.java)
        .putExtras(extras).putExtra("className", className).putExtra("title", "")
    return Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup().get()
}

/** Whether a shown view holds this text. */
fun View.shows(text: String): Boolean = when {
    !isShown -> false
    this is TextView -> this.text.toString() == text
    this is ViewGroup -> (0 until childCount).any { getChildAt(it).shows(text) }
    else -> false
}
