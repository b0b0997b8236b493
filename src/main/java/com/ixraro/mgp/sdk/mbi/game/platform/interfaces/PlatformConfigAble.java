/*
 * PlatformGame.getConfigAble returns it, and the result is null when common.properties could not
 * be read.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

/**
 * The part of the platform config that the game reads.
 */
public interface PlatformConfigAble {

    boolean isLandscape();
}
