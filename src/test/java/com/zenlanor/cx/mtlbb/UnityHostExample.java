/*
 * Launches the launcher, then sends the calls file to the game line by line, printing each call
 * after ">" and, after it, only the messages new since the last print after "<". onAccountLogin,
 * roleEnterGame and onRoleCreate go to SDKService's methods directly, and every other name goes
 * through jniCall. After each call the main looper is idled, so posted work has logged its
 * messages before they are printed.
 */
package com.zenlanor.cx.mtlbb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: plays the Unity engine's part. It launches the launcher, then for each line of the
 * file named by -Dcalls (a function name, a tab, its paramJson) makes that call as Unity does and
 * prints what the game received. Run: mvn -q test -Dtest=UnityHostExample -Dcalls=calls.tsv
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        UnityHost.launch();
        int seen = printFrom(0);
        // Without -Dcalls, getProperty gives null and Paths.get throws NullPointerException before
        // any call is made.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Limit 2 splits at the first tab only, so paramJson may hold tabs itself; a line
            // without a tab is sent with "".
            String[] call = line.split("\t", 2);
            String paramJson = call.length > 1 ? call[1] : "";
            System.out.println("> " + call[0] + " " + paramJson);
            if (call[0].equals("onAccountLogin")) {
                SDKService.instance.onAccountLogin(paramJson);
            } else if (call[0].equals("roleEnterGame")) {
                SDKService.instance.roleEnterGame(paramJson);
            } else if (call[0].equals("onRoleCreate")) {
                SDKService.instance.onRoleCreate(paramJson);
            } else {
                SDKService.jniCall(call[0], paramJson);
            }
            UnityHost.idle();
            seen = printFrom(seen);
        }
    }

    /**
     * Returns the new count, so the next call prints only what came after; subList relies on the
     * log only growing between calls.
     */
    private static int printFrom(int seen) {
        List<String> messages = UnityHost.messages();
        for (String message : messages.subList(seen, messages.size())) {
            System.out.println("< " + message);
        }
        return messages.size();
    }
}
