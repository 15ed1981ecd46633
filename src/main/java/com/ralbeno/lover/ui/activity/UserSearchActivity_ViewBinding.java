/*
 * Connects UserSearchActivity to its layout. The constructor finds each required view and assigns
 * it to the activity's fields. Three of those views are hooked to the activity's shared
 * onViewClicked through debouncing listeners. The same three views are kept here so unbind can
 * clear their listeners. Unbind may run only once and ends by calling the base class's unbind.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.ralbeno.lover.widget.ZFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Binds the views and click handlers of UserSearchActivity (activity_user_search).
 */
public class UserSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity being bound. Unbind sets it to null so a repeated call can be detected.
     */
    private UserSearchActivity target;

    /**
     * The three click targets, kept only so their listeners can be detached in unbind.
     */
    private View view7f0e0263;
    private View view7f0e00e5;
    private View view7f0e00b3;

    /**
     * Searches from the window's decor view, which covers the whole window content.
     */
    public UserSearchActivity_ViewBinding(UserSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserSearchActivity_ViewBinding(final UserSearchActivity target, View source) {
        // The base binding runs before any lookup in this class.
        super(target, source);

        this.target = target;

        View view;
        // If a required view is missing or has the wrong type, the binding throws and the message
        // includes the quoted field name.
        target.autoSearch = Utils.findRequiredViewAsType(source, R.id.auto_search, "field 'autoSearch'", AutoCompleteTextView.class);
        // The found view is cast for the field and then owns the listener, so the field and the
        // click target are the same instance.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTxtSearch' and method 'onViewClicked'");
        target.mTxtSearch = Utils.castView(view, R.id.tv_search_cancel, "field 'mTxtSearch'", TextView.class);
        view7f0e0263 = view;
        // The debouncing listener drops rapid repeat clicks. All three listeners call the same
        // onViewClicked, which must tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_close, "field 'mSearchClose' and method 'onViewClicked'");
        target.mSearchClose = Utils.castView(view, R.id.iv_search_close, "field 'mSearchClose'", ImageView.class);
        view7f0e00e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_history, "field 'mClearHistory' and method 'onViewClicked'");
        target.mClearHistory = Utils.castView(view, R.id.iv_clear_history, "field 'mClearHistory'", ImageView.class);
        view7f0e00b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views are fields only, with no listener to clear later.
        target.mEmptyHistory = Utils.findRequiredViewAsType(source, R.id.tv_empty_history, "field 'mEmptyHistory'", TextView.class);
        target.mZfHistoryLayout = Utils.findRequiredViewAsType(source, R.id.zf_history_layout, "field 'mZfHistoryLayout'", ZFlowLayout.class);
        target.mRvSearchRecommend = Utils.findRequiredViewAsType(source, R.id.rv_search_recommend, "field 'mRvSearchRecommend'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mFooter = Utils.findRequiredViewAsType(source, R.id.smart_footer, "field 'mFooter'", ClassicsFooter.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.smart_header, "field 'mHeader'", ClassicsHeader.class);
    }

    @Override
    public void unbind() {
        UserSearchActivity target = this.target;
        // The target is nulled before anything is cleared, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoSearch = null;
        target.mTxtSearch = null;
        target.mSearchClose = null;
        target.mClearHistory = null;
        target.mEmptyHistory = null;
        target.mZfHistoryLayout = null;
        target.mRvSearchRecommend = null;
        target.mSmartRefreshLayout = null;
        target.mFooter = null;
        target.mHeader = null;

        // Each stored view drops its listener. All three are non-null only if the constructor
        // completed.
        view7f0e0263.setOnClickListener(null);
        view7f0e0263 = null;
        view7f0e00e5.setOnClickListener(null);
        view7f0e00e5 = null;
        view7f0e00b3.setOnClickListener(null);
        view7f0e00b3 = null;

        // The base bindings are released last.
        super.unbind();
    }
}
