package com.prirotix.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prirotix.base.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An object kept across restarts: Java-serialized (all its fields, private ones included), Base64
 * text in the preferences file "BasePersistObject" under the class's full name.
 */
public class BasePersistObject implements Serializable {

    private static SharedPreferences prefs() {
        return App.ctx.getSharedPreferences("BasePersistObject", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored object of that class, or a new one when none is stored
     */
    public static Object getPersisObject(Class<?> clazz) {
        String text = prefs().getString(clazz.getName(), null);
        try {
            if (text != null) {
                ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
                Object object = in.readObject();
                in.close();
                return object;
            }
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void persisObject(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            prefs().edit().putString(object.getClass().getName(),
                    Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
