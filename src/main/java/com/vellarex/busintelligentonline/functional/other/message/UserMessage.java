/*
 * Holds one message and lets it be passed between Android components as a Parcelable. The class
 * exposes getters and no setters. writeToParcel and the Parcel constructor must keep the same
 * field order, with created handled before messageMainType.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMessage implements Parcelable {
    private String messageId;  //信息code
    private String messageTitle ; //显示的标题
    //显示的消息类型
    private String messageShowType  ;
    private String messageShowPic  ; //显示的图片
    private String messageShowContent ; //显示的内容
    private String messageContentType ; //消息内容类型
    private String messageContentUrl ;// 跳转类型消息的跳转地址
    private String messageContent ; //消息内容
    /**
     * The only numeric field; it defaults to 0 when never set, while the String fields default to
     * null.
     */
    private int messageMainType ;
    private String created;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageShowType() {
        return messageShowType;
    }

    public String getMessageShowPic() {
        return messageShowPic;
    }

    public String getMessageShowContent() {
        return messageShowContent;
    }

    public String getMessageContentType() {
        return messageContentType;
    }

    public String getMessageContentUrl() {
        return messageContentUrl;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreated() {
        return created;
    }

    public int getMessageMainType() {
        return messageMainType;
    }



    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine strings are written first, then the int; the Parcel constructor reads in
        // exactly this order, so reordering either side shifts every value.
        dest.writeString(this.messageId);
        dest.writeString(this.messageTitle);
        dest.writeString(this.messageShowType);
        dest.writeString(this.messageShowPic);
        dest.writeString(this.messageShowContent);
        dest.writeString(this.messageContentType);
        dest.writeString(this.messageContentUrl);
        dest.writeString(this.messageContent);
        dest.writeString(this.created);
        dest.writeInt(this.messageMainType);
    }

    /**
     * Lets instances be created without a Parcel.
     */
    public UserMessage() {
    }

    protected UserMessage(Parcel in) {
        this.messageId = in.readString();
        this.messageTitle = in.readString();
        this.messageShowType = in.readString();
        this.messageShowPic = in.readString();
        this.messageShowContent = in.readString();
        this.messageContentType = in.readString();
        this.messageContentUrl = in.readString();
        this.messageContent = in.readString();
        this.created = in.readString();
        this.messageMainType = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray builds typed arrays of this
     * class.
     */
    public static final Parcelable.Creator<UserMessage> CREATOR = new Parcelable.Creator<UserMessage>() {
        @Override
        public UserMessage createFromParcel(Parcel source) {
            return new UserMessage(source);
        }

        @Override
        public UserMessage[] newArray(int size) {
            return new UserMessage[size];
        }
    };
}
