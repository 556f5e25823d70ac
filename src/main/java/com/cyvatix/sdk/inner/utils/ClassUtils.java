/*
 * Reflection helpers that report whether a class name can be loaded and that build an instance of
 * a named class through its no-argument constructor, once the class is confirmed to be a subtype
 * of the given type.
 */
package com.cyvatix.sdk.inner.utils;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class ClassUtils {
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static <T> T createInstance(@NonNull String className,
                                       @NonNull Class<? extends T> superClass) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // asSubclass throws the unchecked ClassCastException, which is not in the throws list,
        // when the loaded class is not a subtype of superClass. getDeclaredConstructor then needs
        // a zero-argument constructor, or NoSuchMethodException is thrown.
        return Class.forName(className)
                .asSubclass(superClass)
                .getDeclaredConstructor()
                .newInstance();
    }
}
