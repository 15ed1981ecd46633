/*
 * Reads a text file bundled in the app's assets through the context's AssetManager and returns its
 * whole content as one string.
 */
package com.ralbeno.lover.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    /**
     * 获取assets目录下JSON File为字符串
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Line breaks are dropped because readLine strips them; if opening or reading fails,
            // the text gathered so far, possibly empty, is returned.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
