/*
 * Stand-in for the 360 game-centre SDK's screen host (com.qihoo.gamecenter.sdk.activity
 * .ContainerActivity): an empty activity; the stand-in Matrix answers for its screens.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
