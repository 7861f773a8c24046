/*
 * Plain holder of the player's role, all as strings. PayActivity sends it with the order and
 * reports its id, name, level, server id and server name in the pay-success event, each through
 * QuickGameManager.text.
 */
package com.torrora.android.sdk.bean;

/** The game role that the player plays: id, name, server, level, VIP level, balance and party. */
public class QGRoleInfo {
    /**
     * Role id, reported with a successful payment.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Level, VIP level and balance are kept as strings, not numbers.
     */
    private String roleLevel;
    private String vipLevel;
    private String roleBalance;
    private String rolePartyName;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getRoleBalance() { return roleBalance; }
    public void setRoleBalance(String roleBalance) { this.roleBalance = roleBalance; }
    public String getRolePartyName() { return rolePartyName; }
    public void setRolePartyName(String rolePartyName) { this.rolePartyName = rolePartyName; }
}
