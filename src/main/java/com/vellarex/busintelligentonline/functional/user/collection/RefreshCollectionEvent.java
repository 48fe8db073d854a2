package com.vellarex.busintelligentonline.functional.user.collection;

/**
 * Title: 刷新收藏列表
 */
public class RefreshCollectionEvent {
}
