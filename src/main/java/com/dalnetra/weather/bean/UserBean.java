/*
 * A login record stored through LitePal: phone number, session id and avatar, saved as a row of
 * the UserBean table.
 */
package com.dalnetra.weather.bean;

import org.litepal.crud.LitePalSupport;

/** The logged-in account, one row a mobile. */
public class UserBean extends LitePalSupport {
    private String mobile;
    private String sid;
    private String avatar;

    public UserBean(String mobile, String sid, String avatar) {
        this.mobile = mobile;
        this.sid = sid;
        this.avatar = avatar;
    }
}
