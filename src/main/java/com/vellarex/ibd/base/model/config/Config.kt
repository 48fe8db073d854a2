/*
 * Top-level string constants, importable anywhere without a qualifying object.
 */
package com.vellarex.ibd.base.model.config

const val ARG_1 = "arg1"
const val ARG_2 = "arg2"

const val UNKNOWN_ERROR = "未知错误"

const val SRC_TYPE = "srcType"
const val TITLE = "title"
const val SHOW_TITLE = "showTitle"
const val CLASSNAME = "className"
const val OBJECT = "object"
const val OBJECT2 = "object2"
