/*
 * Stand-in for the game SDK (no registry serves it): the role info that the game submits.
 */
package com.jsgame.master.entity.user;

public class JSMasterPlatformSubUserInfo {
    public String roleName;
    public String roleId;
    public String zoneId;
    public String gameLevel;
    public String zoneName;
    public long roleCTime;
    public String userName;

    @Override
    public String toString() {
        return "role " + roleName + " (" + roleId + "), zone " + zoneId + " " + zoneName + ", level " + gameLevel
                + ", created " + roleCTime + ", user " + userName;
    }

    public static class Builder {
        private final JSMasterPlatformSubUserInfo info = new JSMasterPlatformSubUserInfo();

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            info.zoneId = zoneId;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            info.gameLevel = gameLevel;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            info.zoneName = zoneName;
            return this;
        }

        public Builder setRoleCTime(long roleCTime) {
            info.roleCTime = roleCTime;
            return this;
        }

        public Builder setUserName(String userName) {
            info.userName = userName;
            return this;
        }

        public JSMasterPlatformSubUserInfo build() {
            return info;
        }
    }
}
