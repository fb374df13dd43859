/*
 * Stand-in for the game SDK (no registry serves it): the signed-in account: user name, login data (extra) and token.
 */
package com.jsgame.master.entity.user;

public class JSMasterGotUserInfo {
    private final String userName;
    private final String extra;
    private final String token;

    public JSMasterGotUserInfo(String userName, String extra, String token) {
        this.userName = userName;
        this.extra = extra;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getExtra() {
        return extra;
    }

    public String getToken() {
        return token;
    }
}
