/*
 * Mutable holder for one player's session and role data: account id, two tokens, channel and game
 * identifiers, role, server, party, balance and VIP level. Callers fill it through setters and
 * read it back through getters. Nothing is validated or defaulted, so a string that was never set
 * stays null and an int that was never set stays 0.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

public class GameInfo {

    private String accountId;

    private String token;

    /**
     * Second token kept beside token; it has its own getter and setter, and the two never affect
     * each other.
     */
    private String token2;

    private String channelOid;
    private String gameUid;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameName;
    private String partyName;
    /**
     * balance and vipLevel are primitives, so an object that was never given them reports 0 rather
     * than null, and a caller cannot tell "unset" from a real zero.
     */
    private int balance;
    private int vipLevel;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken2() {
        return token2;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChannelOid(String channelOid) {
        this.channelOid = channelOid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public String getGameUid() {
        return gameUid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getBalance() {
        return balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Builds a single-line dump with string fields in single quotes and ints bare, for example
     * roleName='Ann', balance=0. A string that was never set prints as roleName='null'. Neither
     * token nor token2 is appended, so the output never carries either token value.
     */
    @Override
    public String toString() {
        return "GameInfo{" +
                "accountId='" + accountId + '\'' +
                ", channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
