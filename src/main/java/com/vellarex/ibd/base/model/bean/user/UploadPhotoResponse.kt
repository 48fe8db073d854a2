/*
 * Carries the result of a photo upload; fileName may be null.
 */
package com.vellarex.ibd.base.model.bean.user

data class UploadPhotoResponse(
        val fileName: String?,
        val filePath: String
)
