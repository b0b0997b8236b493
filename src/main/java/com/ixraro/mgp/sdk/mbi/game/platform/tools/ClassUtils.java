/*
 * Looks up a public static method by class name, method name and exact parameter types, then calls
 * it with no receiver.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.tools;

import android.util.Log;

import java.lang.reflect.Method;

public class ClassUtils {

    /**
     * Calls a static method by name. A missing class or method, or an exception thrown by it, is
     * logged and gives null.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>... types) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            // types must match the declared parameter types exactly, not subclasses of them. A
            // void method also gives null, just as a failure does.
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.e("ClassUtils", "invoke " + className + "." + methodName + " failed", e);
            return null;
        }
    }
}
