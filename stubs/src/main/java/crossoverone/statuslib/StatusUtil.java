// Stand-in for crossoverone StatusLib (not served): status bar colour and transparency/light mode.
package crossoverone.statuslib;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusUtil {
    public static void setUseStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** transparent：内容延伸到状态栏下；darkText：状态栏用深色文字图标 */
    public static void setSystemStatus(Activity activity, boolean transparent, boolean darkText) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
