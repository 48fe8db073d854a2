/*
 * Immutable holder for a single user id, fixed at construction.
 */
package com.vellarex.busintelligentonline.model;

/**
 * 只带用户 id 的请求体
 */
public class UserIdBean extends EntryBean {
    private String userId;

    public UserIdBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
