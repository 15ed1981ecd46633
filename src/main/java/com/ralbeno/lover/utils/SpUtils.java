/*
 * Typed read, write and remove helpers over one private preferences file named "loginBoolean". The
 * file is looked up from the caller's Context on each call rather than cached. Every write uses
 * its own editor and commit, so it is saved synchronously before the method returns.
 */
package com.ralbeno.lover.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SpUtils {

    private static String IDENTIFY="loginBoolean";

    public static void putString(String key,String value,Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static String getString(String key, Context context){
        // A missing key reads as "", just as getBoolean gives false, getInt 0 and getSet a new
        // empty HashSet, so absence and a stored default look alike.
        return context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).getString(key,"");
    }

    public static void putBoolean(String key,boolean value,Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static boolean getBoolean(String key, Context context){
        return context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).getBoolean(key,false);
    }
    /**
     * Set elements are stored as strings under one key and replace any set already stored there.
     */
    public static void putSet(String key,Set<String> set,Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).edit();
        editor.putStringSet(key,set);
        editor.commit();
    }

    public static Set<String> getSet(String key, Context context){
        return context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).getStringSet(key,new HashSet<String>());
    }

    public static void putInt(String key,int value,Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static int getInt(String key, Context context){
        return context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).getInt(key,0);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void removeData(String key,Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(IDENTIFY, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }
}
