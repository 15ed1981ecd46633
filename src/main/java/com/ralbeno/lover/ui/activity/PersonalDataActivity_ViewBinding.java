/*
 * Binds the personal data screen's views to fields of PersonalDataActivity and sends their clicks
 * to it, using ButterKnife helpers. The constructor looks up nine views under a root view and
 * stores them in the activity's fields. Eight of them are SuperTextView rows whose clicks all go
 * to the activity's single onViewClicked method. unbind reverses this and then lets the base
 * binding clear its own fields; it may run only once per binding.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.LabelFlowLayout;

public class PersonalDataActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Holds the activity until unbind; a null value means the bindings were already cleared.
     */
    private PersonalDataActivity target;

    /**
     * The eight clickable views are kept only so unbind can remove their listeners later. The
     * label flow layout has no listener, so it has no field here.
     */
    private View birthdayView;
    private View headerView;
    private View nicknameView;
    private View sexView;
    private View constellationView;
    private View userAreaView;
    private View alterSignatureView;
    private View labelView;

    /**
     * Uses the window's decor view as the search root, so every bound id must appear somewhere in
     * the activity's view hierarchy.
     */
    public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
        // The base binding runs first, so the inherited fields are set before this class binds its
        // own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is missing, and the description
        // string names the field in that error. castView then checks that the view is a
        // SuperTextView. The mIvPersonalBg field receives the super_birthday view.
        view = Utils.findRequiredView(source, R.id.super_birthday, "field 'mIvPersonalBg' and method 'onViewClicked'");
        target.mIvPersonalBg = Utils.castView(view, R.id.super_birthday, "field 'mIvPersonalBg'", SuperTextView.class);
        birthdayView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled. All eight rows call the same onViewClicked, so that method must tell them apart
        // by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_header, "field 'mStvHeader' and method 'onViewClicked'");
        target.mStvHeader = Utils.castView(view, R.id.stv_header, "field 'mStvHeader'", SuperTextView.class);
        headerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_nickname, "field 'mStvNickname' and method 'onViewClicked'");
        target.mStvNickname = Utils.castView(view, R.id.stv_nickname, "field 'mStvNickname'", SuperTextView.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_sex, "field 'mStvSex' and method 'onViewClicked'");
        target.mStvSex = Utils.castView(view, R.id.stv_sex, "field 'mStvSex'", SuperTextView.class);
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_constellation, "field 'mStvConstellation' and method 'onViewClicked'");
        target.mStvConstellation = Utils.castView(view, R.id.stv_constellation, "field 'mStvConstellation'", SuperTextView.class);
        constellationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_user_area, "field 'mStbUserArea' and method 'onViewClicked'");
        target.mStbUserArea = Utils.castView(view, R.id.stv_user_area, "field 'mStbUserArea'", SuperTextView.class);
        userAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_alter_signature, "field 'mStvUserSign' and method 'onViewClicked'");
        target.mStvUserSign = Utils.castView(view, R.id.stv_alter_signature, "field 'mStvUserSign'", SuperTextView.class);
        alterSignatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.super_label, "field 'mStvLabel' and method 'onViewClicked'");
        target.mStvLabel = Utils.castView(view, R.id.super_label, "field 'mStvLabel'", SuperTextView.class);
        labelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This layout is only looked up and type-checked; no click handling is attached.
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LabelFlowLayout.class);
    }

    @Override
    public void unbind() {
        PersonalDataActivity target = this.target;
        // A second unbind, or an unbind after a failed one, stops here instead of throwing a
        // NullPointerException further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the other steps makes any repeat call fail at the check
        // above.
        this.target = null;

        // Nulling the activity's fields stops it from keeping references to the destroyed views.
        target.mIvPersonalBg = null;
        target.mStvHeader = null;
        target.mStvNickname = null;
        target.mStvSex = null;
        target.mStvConstellation = null;
        target.mStbUserArea = null;
        target.mStvUserSign = null;
        target.mStvLabel = null;
        target.mLabelLayout = null;

        // Each anonymous listener holds the activity, so it must be detached before the view
        // reference is dropped.
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        headerView.setOnClickListener(null);
        headerView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        constellationView.setOnClickListener(null);
        constellationView = null;
        userAreaView.setOnClickListener(null);
        userAreaView = null;
        alterSignatureView.setOnClickListener(null);
        alterSignatureView = null;
        labelView.setOnClickListener(null);
        labelView = null;

        // The base fields are cleared last, which mirrors the constructor where they were bound
        // first.
        super.unbind();
    }
}
