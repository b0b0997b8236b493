/*
 * Robolectric shadow for NativeActivity whose onCreate goes straight to Activity.onCreate, so none
 * of NativeActivity's own onCreate body runs and the launcher that extends it can be created in a
 * test.
 */
package com.zenlanor.cx.mtlbb;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: NativeActivity.onCreate loads the engine's native library, which Robolectric
 * cannot, so the launcher creates as a plain Activity.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

    @RealObject
    private NativeActivity realActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // @Direct calls Activity's real onCreate on this object, skipping NativeActivity's
        // override and any shadow in between.
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {

        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
