/*
 * Application class that takes all of its behaviour from PlatformApplication and adds nothing.
 */
package com.ixraro.mgp.sdk.mbi.platform.content;

import com.ixraro.mgp.sdk.mbi.game.platform.base.PlatformApplication;

public class App extends PlatformApplication {

}
