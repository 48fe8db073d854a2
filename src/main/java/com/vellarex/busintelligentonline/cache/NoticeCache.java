/*
 * Static in-memory list of notices. getCache() hands out the live list itself, so changes made
 * through it are seen by every reader.
 */
package com.vellarex.busintelligentonline.cache;

import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean;

import java.util.ArrayList;

/**
 * 服务端最近一次下发的通知列表（内存缓存）
 */
public class NoticeCache {

    private static final ArrayList<NoticeBean> cache = new ArrayList<>();

    /**
     * 从不返回 null，没有通知时为空列表
     */
    public static ArrayList<NoticeBean> getCache() {
        return cache;
    }

    /**
     * 用新的列表替换缓存，null 视为空列表
     */
    public static void setCache(ArrayList<NoticeBean> notices) {
        // The copy is taken before clear(), so passing the cache itself, or a list backed by it,
        // keeps its contents instead of ending up empty.
        ArrayList<NoticeBean> copy = notices == null ? new ArrayList<>() : new ArrayList<>(notices);
        cache.clear();
        cache.addAll(copy);
    }

    public static void clear() {
        cache.clear();
    }
}
