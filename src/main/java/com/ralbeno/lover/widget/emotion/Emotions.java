/*
 * Maps emoji strings, built from Unicode code points, to drawable resources in a static
 * insertion-ordered table that is filled once at class load. A lookup by string returns the
 * resource or -1. The list form wraps each entry in an Emotion, in table order, for display.
 */
package com.ralbeno.lover.widget.emotion;

import android.text.TextUtils;

import com.ralbeno.lover.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Emotions {

    /**
     * Public and mutable; keys are the strings from emotionCode2String, so lookups must pass that
     * same UTF-16 text, not the hex code.
     */
    public static Map<String, Integer> EMOTIONS;

    static {
        // LinkedHashMap keeps put order, which getEmotions relies on to list entries in the order
        // written below.
        EMOTIONS = new LinkedHashMap<String, Integer>();


        EMOTIONS.put(emotionCode2String(0x1f642), R.drawable.expression_1);//微笑
        EMOTIONS.put(emotionCode2String(0x1f61c), R.drawable.expression_13);//宠溺
        EMOTIONS.put(emotionCode2String(0x1f601), R.drawable.expression_14);//偷笑
        EMOTIONS.put(emotionCode2String(0x1f62b), R.drawable.expression_16);//疲惫
        EMOTIONS.put(emotionCode2String(0x1f60d), R.drawable.expression_3);//花痴
        EMOTIONS.put(emotionCode2String(0x1f633), R.drawable.expression_4);//脸红
        EMOTIONS.put(emotionCode2String(0x1f60e), R.drawable.expression_5);//得意
        EMOTIONS.put(emotionCode2String(0x1f62d), R.drawable.expression_6);//大哭
        EMOTIONS.put(emotionCode2String(0x1f639), R.drawable.expression_10);//笑哭的猫
        EMOTIONS.put(emotionCode2String(0x1f621), R.drawable.expression_12);//发怒

        EMOTIONS.put(emotionCode2String(0x1f604), R.drawable.expression_97);//大笑
        EMOTIONS.put(emotionCode2String(0x1f637), R.drawable.expression_98);//口罩
        EMOTIONS.put(emotionCode2String(0x1f602), R.drawable.expression_99);//快乐的泪水
        EMOTIONS.put(emotionCode2String(0x1f61d), R.drawable.expression_101);//吐舌
        // A put with a key already present replaces its drawable but keeps the key's first
        // position in iteration order, so the table ends with fewer entries than put calls; the
        // same holds for any repeated code point below.
        EMOTIONS.put(emotionCode2String(0x1f633), R.drawable.expression_102);//脸红
        EMOTIONS.put(emotionCode2String(0x1f631), R.drawable.expression_103);//惊恐
        EMOTIONS.put(emotionCode2String(0x1f614), R.drawable.expression_104);//郁闷
        EMOTIONS.put(emotionCode2String(0x1f612), R.drawable.expression_105);//不开心

        EMOTIONS.put(emotionCode2String(0x1f604), R.drawable.expression_29);//呵呵
        EMOTIONS.put(emotionCode2String(0x1f635), R.drawable.expression_35);//晕
        EMOTIONS.put(emotionCode2String(0x1f480), R.drawable.expression_38);//死
        EMOTIONS.put(emotionCode2String(0x1f613), R.drawable.expression_41);//汗
        EMOTIONS.put(emotionCode2String(0x1f644), R.drawable.expression_23);//白眼
        EMOTIONS.put(emotionCode2String(0x1f61e), R.drawable.expression_50);//失望
        EMOTIONS.put(emotionCode2String(0x1f619), R.drawable.expression_53);//亲亲
        EMOTIONS.put(emotionCode2String(0x1f349), R.drawable.expression_57);//西瓜
        EMOTIONS.put(emotionCode2String(0x1f37a), R.drawable.expression_58);//干杯
        EMOTIONS.put(emotionCode2String(0x2615), R.drawable.expression_61);//咖啡

        EMOTIONS.put(emotionCode2String(0x1f437), R.drawable.expression_63);//猪头
        EMOTIONS.put(emotionCode2String(0x1f339), R.drawable.expression_64);//玫瑰
        EMOTIONS.put(emotionCode2String(0x1f444), R.drawable.expression_66);//嘴唇
        EMOTIONS.put(emotionCode2String(0x1f497), R.drawable.expression_67);//心跳
        EMOTIONS.put(emotionCode2String(0x1f494), R.drawable.expression_68);//心碎
        EMOTIONS.put(emotionCode2String(0x1f382), R.drawable.expression_69);//蛋糕
        EMOTIONS.put(emotionCode2String(0x1f31c), R.drawable.expression_76);//月亮
        EMOTIONS.put(emotionCode2String(0x2600), R.drawable.expression_77);//太阳
        EMOTIONS.put(emotionCode2String(0x1f44d), R.drawable.expression_80);//赞一个
        EMOTIONS.put(emotionCode2String(0x1f44e), R.drawable.expression_81);//踩一个

        EMOTIONS.put(emotionCode2String(0x270c), R.drawable.expression_83);//耶
        EMOTIONS.put(emotionCode2String(0x270a), R.drawable.expression_86);//拳头
        EMOTIONS.put(emotionCode2String(0x1f44c), R.drawable.expression_90);//OK
        EMOTIONS.put(emotionCode2String(0x1f47b), R.drawable.expression_114);//幽灵
        EMOTIONS.put(emotionCode2String(0x1f64f), R.drawable.expression_115);//祈祷
        EMOTIONS.put(emotionCode2String(0x1f4aa), R.drawable.expression_116);//力量
        EMOTIONS.put(emotionCode2String(0x1f389), R.drawable.expression_117);//欢欣鼓舞
        EMOTIONS.put(emotionCode2String(0x1f381), R.drawable.expression_118);//礼物


    }

    /**
     * Character.toChars yields one char for code points up to 0xFFFF and a surrogate pair above
     * that, so keys are one or two chars long.
     */
    private static String emotionCode2String(int emotionCodePoint) {
        return new String(Character.toChars(emotionCodePoint));
    }

    /**
     * Returns -1 for a null or empty key or for any string not in the table; callers must check
     * for -1 before using the result as a resource.
     */
    public static int getDrawableResByName(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        // containsKey runs first so that an absent key returns -1 rather than unboxing a null from
        // get.
        if (EMOTIONS.containsKey(key)) {
            return EMOTIONS.get(key);
        }
        return -1;
    }

    /**
     * Builds a fresh list on every call, one Emotion per distinct key, so changes to the list do
     * not touch the table.
     */
    public static List<Emotion> getEmotions() {
        List<Emotion> emotions = new ArrayList<Emotion>();
        for (String name : EMOTIONS.keySet()) {
            emotions.add(new Emotion(name, EMOTIONS.get(name)));
        }
        return emotions;
    }
}
