/*
 * Request body for user/edit. The three fields have no getters and are read only by the converter,
 * so their names serve as the body's keys.
 */
package com.vellarex.busintelligentonline.functional.user.info;

/**
 * 修改用户信息入参
 */
public class ModifyUserInfoBean {
    private String userId;
    private String nickname;
    private String sex;

    public ModifyUserInfoBean(String userId, String nickname, String sex) {
        this.userId = userId;
        this.nickname = nickname;
        this.sex = sex;
    }
}
