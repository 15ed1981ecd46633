/*
 * Plays an SVGA asset in an SVGAImageView. The constructor creates the parser, the void method
 * SvgParserView stores the target view and asset name, and StartSvgView parses the asset and
 * starts the animation once parsing completes. StartSvgView does nothing until both values are
 * set.
 */
package com.ralbeno.lover.widget;

import android.app.Activity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 在 SVGAImageView 里播放 assets 下的 svga 动画：先用 SvgParserView(view, 文件名) 指定，再 StartSvgView()。
 */
public class SvgParserView {
    private final SVGAParser parser;
    private SVGAImageView svgaView;
    private String assetName;

    public SvgParserView(Activity activity) {
        parser = new SVGAParser(activity);
    }

    public void SvgParserView(SVGAImageView view, String assetName) {
        this.svgaView = view;
        this.assetName = assetName;
    }

    public void StartSvgView() {
        // Returns early when SvgParserView has not yet been called with a view and a name.
        if (svgaView == null || assetName == null) {
            return;
        }
        parser.parse(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The drawable is attached and the animation started only in the completion
                // callback, after the parsed entity exists.
                svgaView.setImageDrawable(new SVGADrawable(videoItem));
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }
}
