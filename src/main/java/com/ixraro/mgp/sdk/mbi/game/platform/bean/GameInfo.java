/*
 * Holds the one shared record of the player's account, role, server and game details and mirrors
 * it to a channel class. All access goes through a single static instance, because the constructor
 * is private, and getGameInfo and getInstance return that same object. Each setter stores a value
 * only when it is non-empty (strings) or non-zero (ints), then calls update. update packs every
 * field into a Bundle and passes it by reflection to a static setGameInfo method on a channel
 * platform class. Setters return the instance so calls can be chained, and each accepted call
 * resends the whole record.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.game.platform.tools.ClassUtils;

public class GameInfo {

    /**
     * Created eagerly when the class loads; every accessor and update read this one instance.
     */
    private static GameInfo gameInfo = new GameInfo();
    private String token="";//手游通行证的
    private String token2 = "";
    private String channelOid ="";//渠道
    private String gameUid ="";//用户id
    private String roleName ="";//角色名
    private String roleId ="";//角色id;
    private String roleLevel ="";//角色等级
    private String serverId ="";//服务id
    private String serverName ="";//服务名
    private String gameName ="";//游戏名
    private String partyName =""; // 公会、帮派；可选
    /**
     * Defaults to 0, and setBalance ignores 0, so once a balance is set it cannot be cleared back
     * to 0.
     */
    private int balance; // 可选，不是为0
    private int vipLevel; // VIP等级；可选，不是为0

    public static GameInfo getGameInfo() {
        return gameInfo;
    }

    public static GameInfo getInstance() {
        return gameInfo;
    }

    private GameInfo() {

    }

    /**
     * Snapshots every field, including both tokens, into a Bundle under keys such as "ChannelOid"
     * and "VipLevel". It reads through gameInfo, which is the same object as this because the
     * constructor is private. No field is skipped, so unset strings go out as empty and unset ints
     * as 0.
     */
    private void update(){
        Bundle bundle = new Bundle();
        bundle.putString("token", gameInfo.getToken());
        bundle.putString("token2", gameInfo.getToken2());
        bundle.putString("ChannelOid", gameInfo.getChannelOid());
        bundle.putString("GameUid", gameInfo.getGameUid());
        bundle.putString("RoleName", gameInfo.getRoleName());
        bundle.putString("RoleId", gameInfo.getRoleId());
        bundle.putString("RoleLevel", gameInfo.getRoleLevel());
        bundle.putString("ServerId", gameInfo.getServerId());
        bundle.putString("ServerName", gameInfo.getServerName());
        bundle.putString("GameName", gameInfo.getGameName());
        bundle.putString("PartyName", gameInfo.getPartyName());
        bundle.putInt("Balance", gameInfo.getBalance());
        bundle.putInt("VipLevel", gameInfo.getVipLevel());
        // The channel class and method are named only by strings here, so this class needs no
        // compile-time link to the channel code.
        ClassUtils.invokeStaticMethod("com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel", "setGameInfo",
                new Object[] {bundle},Bundle.class); // 将扩展参数传给渠道
    }

    public String getToken2() {
        return token2;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either input leaves the old token2 in
     * place and skips the channel update; the instance is returned either way.
     */
    public GameInfo setToken2(String token2) {
        if(!TextUtils.isEmpty(token2)){
            this.token2 = token2;
            update();
        }
        return this;
    }

    public String getToken() {
        return token;
    }

    public GameInfo setToken(String token) {
        if(!TextUtils.isEmpty(token)){
            this.token = token;
            update();
        }
        return this;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public GameInfo setChannelOid(String channelOid) {
        if(!TextUtils.isEmpty(channelOid)){
            this.channelOid = channelOid;
            update();
        }
        return this;
    }

    public String getGameUid() {
        return gameUid;
    }

    /**
     * As with every string setter, an empty gameUid is ignored, so a stored value cannot be
     * blanked again through this method.
     */
    public GameInfo setGameUid(String gameUid) {
        if(!TextUtils.isEmpty(gameUid)) {
            this.gameUid = gameUid;
            update();
        }
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
        if(!TextUtils.isEmpty(roleName)) {
            this.roleName = roleName;
            update();
        }
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
        if(!TextUtils.isEmpty(roleId)) {
            this.roleId = roleId;
            update();
        }
        return this;
    }

    public String getRoleLevel() {

        return roleLevel;
    }

    public GameInfo setRoleLevel(String roleLevel) {
        if(!TextUtils.isEmpty(roleLevel)) {
            this.roleLevel = roleLevel;
            update();
        }
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public GameInfo setServerId(String serverId) {
        if(!TextUtils.isEmpty(serverId)) {
            this.serverId = serverId;
            update();
        }
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
        if(!TextUtils.isEmpty(serverName)) {
            this.serverName = serverName;
            update();
        }
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Zero acts as "not given": setVipLevel(0) keeps the previous level and sends nothing, while
     * setVipLevel(3) stores 3 and resends the whole record.
     */
    public GameInfo setVipLevel(int vipLevel) {
        if(vipLevel!=0){
            this.vipLevel = vipLevel;
            update();
        }
        return this;
    }

    public String getGameName() {
        return gameName;
    }

    public GameInfo setGameName(String gameName) {
        if(!TextUtils.isEmpty(gameName)) {
            this.gameName = gameName;
            update();
        }
        return this;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Follows the same zero rule as setVipLevel; negative amounts pass the check and are stored.
     */
    public GameInfo setBalance(int balance) {
        if(balance!=0){
            this.balance = balance;
            update();
        }
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
        if(!TextUtils.isEmpty(partyName)){
            this.partyName = partyName;
            update();
        }
        return this;
    }

    @Override
    public String toString() {
        // Lists the channel, user, role, server, game and party fields and both ints, leaving out
        // both tokens and roleName.
        return "GameInfo{" +
                "channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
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
