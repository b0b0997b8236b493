/*
 * Loads a properties asset and reads values from it. Each getter accepts a null Properties, so a
 * failed load can feed straight into reads.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * The properties of an asset, null when the asset is missing.
     */
    public static Properties getProperties(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            // Read through a UTF-8 reader, because Properties.load on a raw stream assumes
            // ISO-8859-1 and would garble other text.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null for null properties or a missing key.
     */
    public static String getString(Properties properties, String key) {
        return properties == null ? null : properties.getProperty(key);
    }

    /**
     * 0 for null properties, a missing key or a value that is not an integer.
     */
    public static int getInt(Properties properties, String key) {
        try {
            // A null value fails at trim and lands in the catch; " 12 " gives 12.
            return Integer.parseInt(getString(properties, key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
