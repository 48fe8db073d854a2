/*
 * Organization record pairing a required id with a name that may be null.
 */
package com.vellarex.ibd.base.model.bean.user

data class Org(
    var orgId:String,
    var orgName:String?,
)
