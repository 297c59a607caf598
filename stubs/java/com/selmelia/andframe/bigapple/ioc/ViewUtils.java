// Stand-in for the maker's bigapple library, which can't be had here: binds @InjectView fields.
package com.selmelia.andframe.bigapple.ioc;

import android.view.View;

import java.lang.reflect.Field;

public class ViewUtils {
    /** Sets each @InjectView field of the target to the view of that id under root. */
    public static void inject(Object target, View root) {
        for (Field field : target.getClass().getDeclaredFields()) {
            InjectView injectView = field.getAnnotation(InjectView.class);
            if (injectView != null) {
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(injectView.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
