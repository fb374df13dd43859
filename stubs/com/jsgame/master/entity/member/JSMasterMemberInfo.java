/*
 * Stand-in for the game SDK (no registry serves it): the signed-in account's open id and key, for member gifts.
 */
package com.jsgame.master.entity.member;

public class JSMasterMemberInfo {
    private final String openId;
    private final String openKey;

    public JSMasterMemberInfo(String openId, String openKey) {
        this.openId = openId;
        this.openKey = openKey;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }
}
