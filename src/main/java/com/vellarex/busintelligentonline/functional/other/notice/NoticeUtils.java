/*
 * Keeps a list of ids in one shared-preferences string and reads it lazily into a static list.
 * getLocalRecord parses the stored text once and caches it, and isLocal checks membership.
 * saveLocalRecord appends a new id and rewrites the whole list. resetRecord drops the cache so the
 * next read goes back to storage.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

import android.text.TextUtils;

import com.vellarex.baseapp.utlis.PreferencesUtils;
import com.vellarex.datong.intelligence.travel.base.MyApp;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 保存到文件中的，列表中的信息
 */

public class NoticeUtils {

   private static  ArrayList<String> records;  //本地读取的数据
    private static final String FILE_NAME = "NoticeLocalRecord";
    private static ArrayList<String> getLocalRecord(){
        if (records==null){//文件读取
            String data = PreferencesUtils.getString(MyApp.getContext(), FILE_NAME);
            // An empty or missing entry returns null and leaves the cache unset, so the next call
            // reads storage again.
            if (TextUtils.isEmpty(data))return null;
            // Stored text is ArrayList.toString output, for example "[a, b]"; stripping the
            // brackets and splitting on commas gives "a" and " b" with the space kept, which is
            // why isExit compares trimmed values.
            String substring = data.substring(1,data.length()-1);//[1111,22222] 去除 [ ]
            String[] split = substring.split(",");
            records = new ArrayList<>(Arrays.asList(split));
        }
        return records;
    }


    /**
     * 重置本地数据
     */
    public static void resetRecord(){
        // Clears only a cached non-empty list; a cached empty list stays cached.
        if (records!=null&&!records.isEmpty()){
            records.clear();
            records = null;
        }
    }

    public static boolean isLocal(String id){
        ArrayList<String> localRecord = getLocalRecord();
        if (localRecord == null)return false;
        return isExit(localRecord,id) ;
    }


    /**
     * 保存到本地记录，已存在时不重复保存。
     * @param id
     */
    public static void saveLocalRecord(String id){
        ArrayList<String> localRecord = getLocalRecord();
        if (localRecord==null){
            localRecord = new ArrayList<>();
        }else {
            // An id already present, compared after trimming, is not added again.
            boolean exit = isExit(localRecord,id);
            if (exit)return;
        }
        localRecord.add(id);
        // The whole list is rewritten in its toString form, the format getLocalRecord parses back.
        PreferencesUtils.putString(MyApp.getContext(),FILE_NAME,localRecord.toString());
    }

    private static  boolean isExit(ArrayList<String> records,String id){
        if (records==null||records.isEmpty())return  false;
        // A null id never matches.
        if (id==null)return false;
        for (String tmp : records) {
            if (tmp.trim().equals(id.trim())){
                return true;
            }
        }
        return  false;
    }


}
