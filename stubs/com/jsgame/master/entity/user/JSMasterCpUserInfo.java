/*
 * Stand-in for the game SDK (no registry serves it): the paying role, part of a pay order.
 */
package com.jsgame.master.entity.user;

public class JSMasterCpUserInfo {
    public String userName;
    public String roleId;
    public String roleName;
    public String gameLevel;
    public String vipLevel;

    public static class Builder {
        private final JSMasterCpUserInfo info = new JSMasterCpUserInfo();

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public JSMasterCpUserInfo build() {
            return info;
        }
    }
}
