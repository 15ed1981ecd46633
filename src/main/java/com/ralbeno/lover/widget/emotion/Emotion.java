package com.ralbeno.lover.widget.emotion;

/**
 * Pairs an emoji string with the drawable resource that renders it.
 */
public class Emotion {
    public String text;
    public int drawableRes;

    public Emotion(String text, int drawableRes) {
        this.text = text;
        this.drawableRes = drawableRes;
    }
}
