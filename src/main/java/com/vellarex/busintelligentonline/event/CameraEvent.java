/*
 * Immutable event carrying the file path of a cropped image.
 */
package com.vellarex.busintelligentonline.event;

/**
 * 裁剪后的图片已保存，path 为新图片的路径
 */
public class CameraEvent {
    private String path;

    public CameraEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
