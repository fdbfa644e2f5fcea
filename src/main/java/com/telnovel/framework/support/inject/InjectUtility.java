package com.telnovel.framework.support.inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Fills the @ViewInject fields of an owner object from a view tree.
 */
public class InjectUtility {

    /**
     * Sets every @ViewInject field of owner's class and its superclasses (up to stopClass, not
     * included) to root.findViewById(id). For a click name that matches a method (View) of the
     * class hierarchy, the view and the method are put into clicks; names matching no method are
     * ignored.
     */
    public static void inject(Object owner, View root, Class<?> stopClass, Map<View, Method> clicks) {
        for (Class<?> c = owner.getClass(); c != null && c != stopClass && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (view != null && clicks != null && inject.click().length() > 0) {
                    Method method = findMethod(owner.getClass(), inject.click());
                    if (method != null) {
                        clicks.put(view, method);
                    }
                }
            }
        }
    }

    private static Method findMethod(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, View.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
