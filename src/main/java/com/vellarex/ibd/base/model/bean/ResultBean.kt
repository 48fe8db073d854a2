package com.vellarex.ibd.base.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Server text under either "msg" or "message" fills message. data has the type the caller names
 * (callers read it directly), but Gson leaves it null when the reply has none.
 */
data class ResultBean<out T>(@SerializedName("code")var code: Int = -1,
                             @SerializedName(value = "msg", alternate = ["message"]) var message: String,
                             @SerializedName("data")val data: T)
