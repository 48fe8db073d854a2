/*
 * Holds an address, class and grade as three required strings.
 */
package com.vellarex.ibd.base.model.bean.user

data class AdditionalInfo(val address: String, val classes: String, val grade: String)
