// Stand-in for SVGAPlayer-Android (a renderer, not served): "parsing" an asset name or URL completes, on the main thread, with a video entity.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void parse(String assetName, ParseCompletion callback) {
        // Always completes; the library calls onError on failure.
        handler.post(() -> callback.onComplete(new SVGAVideoEntity(assetName)));
    }

    public void parse(URL url, ParseCompletion callback) {
        handler.post(() -> callback.onComplete(new SVGAVideoEntity(url.toString())));
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
