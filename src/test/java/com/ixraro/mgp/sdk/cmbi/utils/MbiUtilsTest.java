package com.ixraro.mgp.sdk.cmbi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MbiUtilsTest {

    private static final String SEPARATOR = "\u0001";

    private final Context context = RuntimeEnvironment.getApplication();
    private final MbiConfig config = new MbiConfig(context, "10360", "app-key", "1.0.0", "2.1");

    private static String[] fields(String row) {
        return row.split(SEPARATOR, -1);
    }

    @Test
    public void everyHeaderAndContentHaveTheSameFieldsAndATime() {
        String[][] rows = {
                {MbiUtils.getActiveFirstLine(), MbiUtils.getActiveContent(config)},
                {MbiUtils.getStartFirstLine(), MbiUtils.getStartContent(config)},
                {MbiUtils.getLoginFirstLine(), MbiUtils.getLoginContent(config, "a", "g", "u")},
                {MbiUtils.getRegisterFirstLine(), MbiUtils.getRegisterContent(config, "u")},
                {MbiUtils.getOnlineFirstLine(), MbiUtils.getOnlineContent(context, config, "g", "u")},
                {MbiUtils.getRegisterButFirstLine(), MbiUtils.getRegisterButContent(config)},
                {MbiUtils.getLoginButFirstLine(), MbiUtils.getLoginButContent(config)},
                {MbiUtils.getPayBtnFirstLine(), MbiUtils.getPayBtnContent(config, "g", "9", "u", "r")},
        };
        for (String[] row : rows) {
            assertEquals(row[0], fields(row[0]).length, fields(row[1]).length);
            assertTrue(row[1], fields(row[1])[0].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        }
        assertTrue(fields(MbiUtils.getGameEventContent(context, config, "7"))[0].matches("\\d{14}"));
    }

    @Test
    public void payButtonRowPutsLevelAfterGamerealmAndZeroForEmpty() {
        String[] header = fields(MbiUtils.getPayBtnFirstLine());
        String[] content = fields(MbiUtils.getPayBtnContent(config, "realm", "", "user", null));
        int realm = java.util.Arrays.asList(header).indexOf("gamerealm");

        assertEquals("level", header[realm + 1]);
        assertEquals("realm", content[realm]);
        assertEquals("0", content[realm + 1]);
        assertEquals("user", content[realm + 2]);
        assertEquals("0", content[realm + 3]);
    }

    @Test
    public void gameEventHeaderStartsWithTheAppKeyAndEndsWithTheVersion() {
        String[] header = fields(MbiUtils.getGameEventFirstLine(config, "u1"));

        assertEquals("#app-key", header[0]);
        assertEquals("2.1", header[1]);
        assertEquals("android", header[2]);
        assertEquals("u1", header[5]);
        assertEquals("V1.0.0", header[6]);
    }

    @Test
    public void startedPlatformAsksTheMbiCentreForTheDeviceId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");

        assertEquals("device-42", ((PlatformConfig) PlatformGame.getConfigAble()).getCmbiDeviceId());
    }
}
