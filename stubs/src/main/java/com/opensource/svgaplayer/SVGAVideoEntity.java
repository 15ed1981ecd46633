// Stand-in for SVGAPlayer-Android (a renderer, not served): a parsed animation; here only its length.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** 一轮播放的时长（毫秒） */
    public final long durationMillis = 1000;
}
