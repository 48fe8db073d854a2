package com.vellarex.user

import com.vellarex.stub.server.StubServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** A new 11-digit phone number, not yet registered. */
fun newPhone(): String = "13" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')

/** Registers a new account on the server stand-in as the register screen would; returns its phone. */
fun newAccount(server: StubServer, password: String): String {
    val phone = newPhone()
    post("user/message/sms", """{"type":"0","userName":"$phone"}""")
    post("user/register/phone", """{"userName":"$phone","password":"$password","sms":"${server.accounts.sentCode(phone)}"}""")
    return phone
}

private fun post(path: String, json: String) {
    val body = RequestBody.create(MediaType.parse("application/json"), json)
    OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$STUB_PORT/$path").post(body).build()).execute().close()
}

private const val STUB_PORT = 18080
