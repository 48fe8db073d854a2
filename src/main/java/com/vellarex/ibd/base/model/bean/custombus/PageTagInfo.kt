/*
 * Groups an optional list of PageLineInfo under a tag's id, name and label.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PageTagInfo(
    val lineArray: List<PageLineInfo>?,
    val tagId: String?,
    val tagName: String?,
    val tagLabel: String?
)
