/*
 * Base for pages that build their own view. The constructor stores the context, the optional
 * fragment and the parent view, and gives the object to the app's leak watcher when one exists. It
 * then builds the view through the subclass's initView, and getView returns that view. The
 * remaining hooks are empty defaults that subclasses override for loading, lifecycle and request
 * results.
 */
package com.ralbeno.lover.ui.viewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.leakcanary.RefWatcher;
import com.ralbeno.lover.app.MyApp;

public abstract class BaseTsPager {
    protected Context context;
    private View view;
    protected ViewGroup parentView;
    protected Fragment mFragment;
    private LayoutInflater layoutInflater;

    public BaseTsPager(Context context) {
        // The single-argument form leaves both the fragment and the parent view null.
        this(context, null, null);
    }

    public BaseTsPager(Context context, ViewGroup parentView) {
        this(context, null, parentView);
    }

    public BaseTsPager(Context context, Fragment mFragment) {
        this(context, mFragment, null);
    }

    public BaseTsPager(Context context, Fragment mFragment, ViewGroup parentView) {
        this.context = context;
        this.mFragment = mFragment;
        this.parentView = parentView;
        RefWatcher refWatcher = MyApp.getRefWatcher();
        // A null watcher skips the watch call.
        if (refWatcher != null) refWatcher.watch(this);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView runs inside this constructor, before any subclass constructor body or field
        // initialiser, so it may use only context and what it creates itself.
        view = initView(layoutInflater);
    }

    public View getView() {
        return view;
    }

    public abstract View initView(LayoutInflater layoutInflater);

    public abstract <DATA> void initData(int type, DATA data);

    public void startRefresh() {

    }

    public void startLoading() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public <DATA> void requestSuccess(DATA data) {
        // -1 stands for a result that has no request code.
        requestSuccess(-1, data);
    }

    public <DATA> void requestSuccess(int reqCode, DATA data) {

    }

    public <DATA> void requestError(DATA data) {

    }

    public void onDestroy() {
    }

}
