/*
 * Carries one notice between screens as a Parcelable, with the stored id, notice id and read flag
 * beside the title, content and publish time. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so adding or moving a field means changing both methods
 * together. CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellarex.busintelligentonline.model.EntryBean;

/**
 * 描述：通知。id、noticeId、isRead 保存在 NOTICE_BEAN 表中记录已读状态，标题、内容、发布时间来自服务器
 */
public class NoticeBean extends EntryBean implements Parcelable {

    private Long id;

    //通知id
    private String noticeId;

    //是否已读
    private boolean read;

    //标题（不入库）
    private String noticeTitle;

    //内容（不入库）
    private String noticeContent;

    //发布时间（不入库）
    private String publishTime;

    /**
     * Fills only the stored fields; title, content and publish time stay null until their setters
     * run.
     */
    public NoticeBean(Long id, String noticeId, boolean isRead) {
        this.id = id;
        this.noticeId = noticeId;
        this.read = isRead;
    }

    public NoticeBean() {
    }

    protected NoticeBean(Parcel in) {
        // A leading marker byte says whether an id follows: 0 means null, anything else means an
        // 8-byte long comes next, mirroring writeToParcel.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        noticeId = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        read = in.readByte() != 0;
        noticeTitle = in.readString();
        noticeContent = in.readString();
        publishTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot be written as a long, so a presence byte goes first; for example id 5
        // is written as byte 1 then long 5, and a null id as byte 0 alone.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(noticeId);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(noticeTitle);
        dest.writeString(noticeContent);
        dest.writeString(publishTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<NoticeBean> CREATOR = new Creator<NoticeBean>() {
        @Override
        public NoticeBean createFromParcel(Parcel in) {
            return new NoticeBean(in);
        }

        @Override
        public NoticeBean[] newArray(int size) {
            return new NoticeBean[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoticeId() {
        return this.noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * getIsRead/setIsRead and isRead/setRead read and write the same read field, so either pair
     * gives the same result.
     */
    public boolean getIsRead() {
        return this.read;
    }

    public void setIsRead(boolean isRead) {
        this.read = isRead;
    }

    public boolean isRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
