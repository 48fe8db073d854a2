/*
 * Carries a chosen photo's file path and a position number to EventBus subscribers.
 * FeedbackFragment reads only the path.
 */
package com.vellarex.busintelligentonline.functional.other.feed;

/**
 * 用来处理 选择图片时,图片的事件
 */
public class PictureEvent {
    /**
     * 照片文件的路径
     */
    private String filePath;

    /**
     * 照片的位置
     */
    private int position;





    public PictureEvent(String filePath, int position) {
        this.filePath = filePath;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getFilePath() {
        return filePath;
    }
}
