/*
 * Key-value helpers over a private preferences file named by TAG's value, "CommonUtils". It is
 * opened once through MyApp's context and cached in a static field. putInt and getInt reach it
 * through getSp, while the other methods repeat the same null check inline. Every path opens the
 * same file, so the order of first calls does not matter.
 */
package com.ralbeno.lover.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbeno.lover.app.MyApp;

public class SpfUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Null until the first call of any method, then the cached handle for every later call.
     */
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getSp() {
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    public static void saveString(String key, String value) {
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, MyApp.getContext().MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }
    /**
     * A missing key reads as false here, as 0 in getInt and as "" in getString.
     */
    public static Boolean  getBoolean(String key){
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, MyApp.getContext().MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, Boolean value){
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, MyApp.getContext().MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getInt(String key) {
        return getSp().getInt(key,0);
    }
    public static String getString(String key){
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, MyApp.getContext().MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, "");
    }
    /**
     * Removes only the given key; del clears the whole file.
     */
    public static void clearSp(String key){
        if (sharedPreferences == null) {
            sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, MyApp.getContext().MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
    /**
     * Reopens the file on every call, replacing the cached handle, then synchronously commits the
     * removal of every entry.
     */
    public static void del() {
        sharedPreferences = MyApp.getContext().getSharedPreferences(TAG, MyApp.getContext().MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }
}
