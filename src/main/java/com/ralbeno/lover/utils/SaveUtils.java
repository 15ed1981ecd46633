/*
 * Stores typed values in a lazily opened "sm_save" preferences file, and keeps a comma-separated
 * search history in a separate "search_history" file. saveSp and getSp choose the typed put or get
 * call from the runtime class of the value or default passed in. Both open the shared Sp handle on
 * first use. The history methods open their own file on each call, so clear() and cleanHistory()
 * each wipe only their own file.
 */
package com.ralbeno.lover.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbeno.lover.app.MyApp;

import java.util.Set;

public class SaveUtils {

    /**
     * Stays null until the first saveSp or getSp call opens it; that handle is reused after that.
     */
    private static SharedPreferences Sp;

    private final static String TAG = SaveUtils.class.getSimpleName();

    private static String SP_NAME = "sm_save";

    private static Context context = MyApp.getContext();

    /**
     * Each supported type is written and committed synchronously with its own editor. A value of
     * any other type, or null, matches no branch, so nothing is stored, but the key is still
     * returned. A Set is stored as a string set, so its elements must be Strings.
     */
    public static <T> String saveSp(String key, T obj) {
        if (Sp == null) {
            Sp = MyApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        xLog.e(TAG,"sp："+Sp);
        if (obj instanceof Boolean) {
            Sp.edit().putBoolean(key, (boolean) obj).commit();

        } else if (obj instanceof String) {
            Sp.edit().putString(key, (String) obj).commit();

        } else if (obj instanceof Integer) {
            Sp.edit().putInt(key, (Integer) obj).commit();

        } else if (obj instanceof Long) {
            Sp.edit().putLong(key, (Long) obj).commit();

        } else if (obj instanceof Float) {
            Sp.edit().putFloat(key, (Float) obj).commit();

        } else if (obj instanceof Set) {
            Sp.edit().putStringSet(key, (Set<String>) obj).commit();
            //其余对象暂时不处理
        }
        return key;
    }

    /**
     * The default t decides which getter runs and is what comes back when the key is absent, so
     * getSp("n", 0) yields a boxed Integer. A null default or an unsupported type returns null
     * without reading the file.
     */
    public static <T> Object getSp(String key, T t) {
        //从xml里面拿数据，首先检测缓存里是否存在
        if (Sp == null) {
            //还未初始化，开始初始化
            Sp = MyApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        xLog.e(TAG,"sp："+Sp);
        if (t instanceof Boolean) {
            return Sp.getBoolean(key, (Boolean) t);

        } else if (t instanceof String) {
            return Sp.getString(key, (String) t);

        } else if (t instanceof Integer) {
            return Sp.getInt(key, (Integer) t);

        } else if (t instanceof Long) {
            return Sp.getLong(key, (Long) t);

        } else if (t instanceof Float) {
            return Sp.getFloat(key, (Float) t);

        } else if (t instanceof Set) {
            return Sp.getStringSet(key, (Set<String>) t);

            //其余对象暂时不处理
        }

        //都没有找到
        return null;
    }

    /**
     * Does nothing if neither saveSp nor getSp has opened Sp yet in this process. The search
     * history file is left untouched either way.
     */
    public static void clear() {
        if (Sp != null) {
            Sp.edit().clear().commit();
        }
    }

    private static void clearSp() {
        Sp.edit().clear();
        Sp.edit().commit();
    }

    /**
     *  保存搜索记录
     */
    public static void save(String content) {
        // History is one string in which every entry ends with a comma, e.g. "a,b,". An entry that
        // itself contains a comma reads back as several entries.
        SharedPreferences shared = MyApp.getContext().getSharedPreferences("search_history",Context.MODE_PRIVATE);
        String text = shared.getString("history","");

        StringBuilder builder = new StringBuilder(text);
        builder.append(content+","); //加一个逗号，用来区分历史记录，也防止同前缀的list把后面的数据也算进来
       // The duplicate check compares whole entries: a leading comma keeps "b" from matching the end of "ab,".
       if (!("," + text).contains(","+content+","))
       {
           SharedPreferences.Editor edit = shared.edit();//拿到编辑器
           edit.putString("history",builder.toString()); //Key history value，保存的key
           edit.commit();//提交数据
       }

    }

    /**
     *  获取历史记录list
     */

    public static String[] getHistoryList() {
        SharedPreferences shared = MyApp.getContext().getSharedPreferences("search_history",Context.MODE_PRIVATE);
        String text = shared.getString("history","");

        // split drops the trailing empty piece, so "a,b," gives ["a","b"]. An empty history gives
        // a one-element array holding "".
        String[] result = text.split(",");

        // Only the newest ten entries are returned, oldest first: with 12 entries the copy starts
        // at index 2 and yields entries 3 to 12.
        if (result.length > 10) {
            String[] result1 = new String[10];
            System.arraycopy(result,result.length-10,result1,0,10);
            return result1;
        }

        return result;
    }

    /**
     *  清空搜索记录
     */

    public static void cleanHistory() {

        // Clears every key in the history file, not only "history".
        SharedPreferences shared = MyApp.getContext().getSharedPreferences("search_history",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.clear();
        edit.commit();
    }
}
