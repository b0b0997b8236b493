/*
 * Holds the channel side's single GameInfo and refills it in place from a Bundle. PlatformGame
 * hands this same object to the channel at activity init, so later refills reach the channel
 * without another call.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;

/**
 * Holds the channel's copy of the game info. The game side reaches setGameInfo by name, with the
 * Bundle that its GameInfo writes on every change.
 */
public class PlatformChannel {

    private static final GameInfo gameInfo = new GameInfo();

    public static GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * Every field is overwritten on each call. A string key missing from the bundle becomes null
     * and a missing int key becomes 0, so the bundle must carry the full set each time.
     */
    public static void setGameInfo(Bundle bundle) {
        gameInfo.setToken(bundle.getString("token"));
        gameInfo.setToken2(bundle.getString("token2"));
        gameInfo.setChannelOid(bundle.getString("ChannelOid"));
        gameInfo.setGameUid(bundle.getString("GameUid"));
        gameInfo.setRoleName(bundle.getString("RoleName"));
        gameInfo.setRoleId(bundle.getString("RoleId"));
        gameInfo.setRoleLevel(bundle.getString("RoleLevel"));
        gameInfo.setServerId(bundle.getString("ServerId"));
        gameInfo.setServerName(bundle.getString("ServerName"));
        gameInfo.setGameName(bundle.getString("GameName"));
        gameInfo.setPartyName(bundle.getString("PartyName"));
        gameInfo.setBalance(bundle.getInt("Balance"));
        gameInfo.setVipLevel(bundle.getInt("VipLevel"));
    }
}
