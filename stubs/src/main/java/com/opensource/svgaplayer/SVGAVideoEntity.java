// Stand-in for SVGAPlayer-Android (a renderer, not served): a parsed animation; here only its source's name and its length.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** the asset name or URL it was parsed from */
    public final String name;

    public SVGAVideoEntity(String name) {
        this.name = name;
    }

    /** 一轮播放的时长（毫秒） */
    public final long durationMillis = 1000;
}
