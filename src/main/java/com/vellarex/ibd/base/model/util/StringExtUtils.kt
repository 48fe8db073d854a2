package com.vellarex.ibd.base.model.util

import com.vellarex.busintelligentonline.utli.getAssetsContent
import com.vellarex.busintelligentonline.utli.getFilePath

/**
 * See stringReplaceNull(text, default).
 */
fun String?.stringReplaceNull(default: String = ""): String? = stringReplaceNull(this, default)

/**
 * See stationString(stations, color).
 */
fun ArrayList<String>.stationString(color: String = "#4DB0D0"): String = stationString(this, color)

/**
 * The path of a file named by this text in the app folder catalog (busintelligentonline getFilePath).
 */
fun String.getFilePath(catalog: String = "cache"): String = getFilePath(this, catalog)

/**
 * The text of an assets file ("" when it can't be read), from busintelligentonline getAssetsContent.
 */
fun android.content.Context.getAssetsContent(fileName: String): String = getAssetsContent(this, fileName)
