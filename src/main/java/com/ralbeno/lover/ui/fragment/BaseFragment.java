/*
 * Gives subclasses a fixed creation order. The subclass inflates its layout, ButterKnife binds its
 * fields, and then initViews and initData run; both are empty by default. The bindings are
 * released in onDestroyView.
 */
package com.ralbeno.lover.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 首页各个 Tab 的基类：子类给出布局，绑定 View 之后依次调用 initViews、initData。
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutView(inflater, container, savedInstanceState);
        // Binding happens before initViews, so the bound fields are ready there.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    /**
     * Subclasses return the root view that will be bound and shown.
     */
    protected abstract View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews() {
    }

    protected void initData() {
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each time the view is destroyed, unbinding clears the bound fields. A recreated view
        // binds again in onCreateView.
        if (unbinder != null) unbinder.unbind();
    }
}
