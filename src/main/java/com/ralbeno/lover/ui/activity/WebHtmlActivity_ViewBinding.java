/*
 * Binds WebHtmlActivity's web view field and sends debounced back-icon clicks to its no-argument
 * onViewClicked. unbind clears both and throws if it is called a second time.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.ralbeno.lover.widget.LollipopFixedWebView;

public class WebHtmlActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WebHtmlActivity target;

    /**
     * Keeps the back icon so unbind can remove its click listener.
     */
    private View view7f0901f9;

    public WebHtmlActivity_ViewBinding(WebHtmlActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebHtmlActivity_ViewBinding(final WebHtmlActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if web_lollipop is missing or is not a LollipopFixedWebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_lollipop, "field 'mWebView'", LollipopFixedWebView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0901f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no view argument because iv_back is the only view routed to
                // it.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebHtmlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;

        // Removes the listener before dropping the view, so the icon no longer holds a reference
        // to the activity.
        view7f0901f9.setOnClickListener(null);
        view7f0901f9 = null;

        super.unbind();
    }
}
