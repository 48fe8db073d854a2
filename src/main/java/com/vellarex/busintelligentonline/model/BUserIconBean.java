/*
 * Data holder for one value, the uploaded avatar's URL, read and written through plain accessors.
 */
package com.vellarex.busintelligentonline.model;

/**
 * user/photo 上传头像的返回数据：头像地址
 */
public class BUserIconBean extends EntryBean {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
