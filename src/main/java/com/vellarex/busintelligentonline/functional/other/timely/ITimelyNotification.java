/*
 * Callback contract for showing a notice, moving on to the next NoticeBean, and hiding the notice
 * again.
 */
package com.vellarex.busintelligentonline.functional.other.timely;

import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;

public interface ITimelyNotification {

    void showNotification();

    void nextNotification(NoticeBean bean);

    void hiddenNotification();

}
