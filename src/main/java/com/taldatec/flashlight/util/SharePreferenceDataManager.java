/*
 * Typed static getters and setters over a named SharedPreferences file, selected by file name and
 * key. Each call looks the file up again, with a mode chosen by API level, and no
 * SharedPreferences object is kept here. KEY pairs a key name with its default value, and PrefsXml
 * groups the file name and keys, which callers pass in as xmlName, key.key and key.defaultValue.
 * Getters return the given default when the key is absent, and setters write with commit on the
 * calling thread.
 */
package com.taldatec.flashlight.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class SharePreferenceDataManager {

    /**
     * The constructor is private, so KEY instances can only be created inside this class, as
     * PrefsXml does.
     */
    public static class KEY<T> {
        public final String key;
        public final T defaultValue;

        private KEY(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    public static class PrefsXml {
        /**
         * Name of the preferences file, passed as xmlName.
         */
        public static final String XML_NAME = "cyou_light";

        /**
         * Example: getBoolean(ctx, XML_NAME, KEY_NEEDSOUND.key, KEY_NEEDSOUND.defaultValue)
         * returns false until setBoolean stores true under "need_sound".
         */
        public static final KEY<Boolean> KEY_NEEDSOUND = new KEY<Boolean>("need_sound", false);
    }

    @SuppressLint("InlinedApi")
    public static boolean getBoolean(Context ctx, String xmlName, String keyName, boolean keyValue) {
        SharedPreferences settingPre = null;
        // MODE_MULTI_PROCESS exists only from API 11, which is why InlinedApi is suppressed. With
        // it, changes written by another process are reloaded. Below API 11, the getters open the
        // file with MODE_WORLD_READABLE and the setters with MODE_PRIVATE, so no other app can
        // write the settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_WORLD_READABLE);
        }
        // If the key holds a value of another type, SharedPreferences throws ClassCastException,
        // which is not caught here.
        return settingPre.getBoolean(keyName, keyValue);
    }

    @SuppressLint("InlinedApi")
    public static void setBoolean(Context ctx, String xmlName, String keyName, boolean keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        }
        // commit blocks until the file is written; its boolean success result is not passed back
        // to the caller.
        settingPre.edit().putBoolean(keyName, keyValue).commit();
    }

    @SuppressLint("InlinedApi")
    public static int getInt(Context ctx, String xmlName, String keyName, int keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_WORLD_READABLE);
        }
        // A missing key gives keyValue; a key stored with another type throws ClassCastException.
        return settingPre.getInt(keyName, keyValue);
    }

    @SuppressLint("InlinedApi")
    public static void setInt(Context ctx, String xmlName, String keyName, int keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        }
        // Written synchronously with commit, so calling this on the UI thread waits for disk.
        settingPre.edit().putInt(keyName, keyValue).commit();
    }

    @SuppressLint("InlinedApi")
    public static long getLong(Context ctx, String xmlName, String keyName, long keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_WORLD_READABLE);
        }
        // An int stored under this key is not widened; reading it as long throws
        // ClassCastException.
        return settingPre.getLong(keyName, keyValue);
    }

    @SuppressLint("InlinedApi")
    public static void setLong(Context ctx, String xmlName, String keyName, long keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        }
        // commit writes synchronously, so a following getLong from this process sees the new
        // value.
        settingPre.edit().putLong(keyName, keyValue).commit();
    }

    @SuppressLint("InlinedApi")
    public static String getString(Context ctx, String xmlName, String keyName, String keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_WORLD_READABLE);
        }
        // keyValue may be null, in which case a missing key returns null.
        return settingPre.getString(keyName, keyValue);
    }

    @SuppressLint("InlinedApi")
    public static void setString(Context ctx, String xmlName, String keyName, String keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        }
        // Passing null as keyValue removes the key, so a later getString returns the caller's
        // default.
        settingPre.edit().putString(keyName, keyValue).commit();
    }

    @SuppressLint("InlinedApi")
    public static Float getFloat(Context ctx, String xmlName, String keyName, Float keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_WORLD_READABLE);
        }
        // The Float default is unboxed to float, so a null keyValue throws NullPointerException;
        // the float result is boxed back to Float.
        return settingPre.getFloat(keyName, keyValue);
    }

    @SuppressLint("InlinedApi")
    public static void setFloat(Context ctx, String xmlName, String keyName, Float keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        }
        // keyValue is unboxed for putFloat, so null throws NullPointerException here rather than
        // removing the key.
        settingPre.edit().putFloat(keyName, keyValue).commit();
    }

    @SuppressLint("InlinedApi")
    public static Set<String> getStringSet(Context ctx, String xmlName, String keyName, Set<String> keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_WORLD_READABLE);
        }
        // The returned set belongs to SharedPreferences and must not be modified; copy it before
        // changing it.
        return settingPre.getStringSet(keyName, keyValue);
    }

    @SuppressLint("InlinedApi")
    public static void setStringSet(Context ctx, String xmlName, String keyName, Set<String> keyValue) {
        SharedPreferences settingPre = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            settingPre = ctx.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
        }
        // A null keyValue removes the key, as with putString.
        settingPre.edit().putStringSet(keyName, keyValue).commit();
    }

}
