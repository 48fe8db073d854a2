/*
 * Wraps the response's notice list; getNotices returns null if it was never set.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

import java.util.ArrayList;

public class NoticeInfoBean {

          private ArrayList<NoticeBean> notices;

    public ArrayList<NoticeBean> getNotices() {
        return notices;
    }
}
