/*
 * The three endings a channel reports to PlatformCallbackHandle for init, login, pay and exit.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core.result;

/**
 * How a channel request ended.
 */
public enum Result {
    SUCCESS, FAILED, CANCEL
}
