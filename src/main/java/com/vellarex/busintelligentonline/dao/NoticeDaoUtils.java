/*
 * Stores notices keyed by noticeId and tracks their read flag. upData updates a notice when a row
 * with that noticeId exists and inserts it otherwise. insertAllRepeat inserts only unseen ids,
 * while insertAll replaces by the entity key. update copies the stored row's id onto the incoming
 * bean, so the write lands on that row. Lookups return null or false rather than throwing.
 */
package com.vellarex.busintelligentonline.dao;

import android.database.sqlite.SQLiteException;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBeanDao;

import java.util.ArrayList;
import java.util.List;

public class NoticeDaoUtils {


    public static void checkTable(){
        try{
            // probe query; creates the table if it is missing
            List<NoticeBean> list = DbHelper.getNoticeBeanDao()
                    .queryBuilder()
                    .where(NoticeBeanDao.Properties.NoticeId.eq("1")).build().list();
        }catch (SQLiteException e){
            if (e.getMessage().contains("no such table")){
                try{
                    NoticeBeanDao.createTable(DbHelper.getDaoSession().getDatabase(),false);
                }catch (Exception e2){}
            }
        }
    }

    public static void upData(ArrayList<NoticeBean> list){
        int s = list.size();
        // Each notice gets its own lookup and write; the list is not handled in one transaction.
        for (int i=0;i<s;i++){
            upData(list.get(i));
        }
    }
    public static void upData(NoticeBean bean){
        if (isExits(bean.getNoticeId())){
            update(bean);
        }else {
            insert(bean);
        }
    }

    public static void insertAllRepeat(ArrayList<NoticeBean> list){
        int s = list.size();
        for (int i=0;i<s;i++){
            if (!isExits(list.get(i).getNoticeId())){
                insert(list.get(i));
            }
        }
    }

    public static void insertAll(List<NoticeBean> list){
        try {
            // Replacement here is by the entity's key, whereas upData and insertAllRepeat match on
            // noticeId.
            DbHelper.getNoticeBeanDao().insertOrReplaceInTx(list);
        }catch (Exception e){

        }
    }

    public static void insert(NoticeBean bean){
        try {
            // The logged value is the row id returned by insert.
            LogUtil.i("insert notice count = "+DbHelper.getNoticeBeanDao().insert(bean));
        }catch (Exception e){}
    }

    public static void update(NoticeBean bean){
        try {
            NoticeBean old = query(bean.getNoticeId());
            if (old != null) {
                // Without the stored id, the update would not address the existing row. A notice
                // with no stored row is skipped.
                bean.setId(old.getId());
                DbHelper.getNoticeBeanDao().update(bean);
            }
        }catch (Exception e){}
    }

    public static boolean isExits(String noticeId){
        NoticeBean bean = null;
        try {
            bean = query(noticeId);
        }catch (Exception e){}
        return bean != null;
    }

    public static boolean isExits(NoticeBean bean){
            return isExits(bean.getNoticeId());
    }

    /**
     * Returns true as soon as one notice is missing from the table, and false when all of them
     * exist or the list is empty. For example, a list of one stored and one new notice gives true.
     */
    public static boolean isExits(ArrayList<NoticeBean> list){
        boolean exits = false;
        for (int i=0;i< list.size();i++){
            if (!isExits(list.get(i))){
                exits = true;
                break;
            }
        }
        return exits;
    }

    public static NoticeBean query(String noticeId){
        List<NoticeBean> list;
        try{
        list = DbHelper.getNoticeBeanDao().queryBuilder()
                .where(NoticeBeanDao.Properties.NoticeId.eq(noticeId))
                .build().list();
        }catch (Exception e){
            list = new ArrayList<>();
        }
        // When several rows share a noticeId, the first one returned is used.
        return list.isEmpty()?null:list.get(0);
    }

    public static boolean isRead(String noticeId){
        NoticeBean bean = null;
        try {
            bean = query(noticeId);
        }catch (Exception e){}
        // A notice that is not stored counts as unread.
        return bean==null?false:bean.isRead();
    }

    public static boolean isRead(NoticeBean bean){
        return isRead(bean.getNoticeId());
    }
}
