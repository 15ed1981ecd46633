/*
 * Provides a custom title bar by inflating R.layout.titlebar into an Android Toolbar and exposing
 * methods that show, hide, recolour or change the images of its parts. Each constructor calls
 * initView, which adds the inflated layout, caches its child views in fields through findViews,
 * and registers this class as their click listener. Every setter and getter relies on those cached
 * fields, so none may be called before construction finishes. Clicks are sent to a single
 * TitleClickListener that is picked by view id.
 */
package com.ralbeno.lover.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.ralbeno.lover.R;

public class MyTiBar extends Toolbar implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View view;
    private RelativeLayout rl_titleBar;

    private TextView titleContent;
    private View backImg;
    private TextView rightTxt;
    //图标
    private ImageView imgTitle;
    /**
     * Optional receiver for button clicks; while it is null, onClick ignores every click.
     */
    private TitleClickListener clickListener;
    private View rl_title;
    private LinearLayout view_sanjiao;
    private ImageView img_sanjiao;
    private ImageView img_rightImg;
    private View view_rightImg;

    private ImageView iv_back;

    private View view_rightTwoImg;
    private ImageView img_rightTwoImg;

    public void setClickListener(TitleClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public MyTiBar(Context context) {
        this(context, null);
    }

    public MyTiBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here with defStyle 0 by default, so the layout is always built during
     * construction.
     */
    public MyTiBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        //倒如自己写好的布局文件
        if (view == null) {
            mInflater = LayoutInflater.from(getContext());
            // Inflating with a null root drops the layout root's own params, so the
            // Toolbar.LayoutParams below supply its width, height and gravity.
            view = mInflater.inflate(R.layout.titlebar, null);
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(view, lp);
        }
        findViews(view);
        initListener();

    }

    private void findViews(View view) {
        rl_titleBar = view.findViewById(R.id.rl_titleBar);
        titleContent = view.findViewById(R.id.tv_title);
        backImg = view.findViewById(R.id.img_back);
        rightTxt = view.findViewById(R.id.tv_rightTxt);
        view_rightImg = view.findViewById(R.id.view_rightImg);
        //图标
        imgTitle = view.findViewById(R.id.img_title);
        rl_title = view.findViewById(R.id.rl_title);
        view_sanjiao = view.findViewById(R.id.view_samjiao);
        img_sanjiao = view.findViewById(R.id.img_samjiao);
        img_rightImg = view.findViewById(R.id.img_rightImg);
        iv_back = view.findViewById(R.id.iv_back);

        view_rightTwoImg = view.findViewById(R.id.view_rightTwoImg);
        img_rightTwoImg = view.findViewById(R.id.img_rightTwoImg);

        // Makes rl_title fully transparent until a colour or resource is set through
        // setToolBarColorContent, setTitleBackgroundColor or setTitleBackgroundResource.
        rl_title.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 设置文本标题
     *
     * @param content
     */
    public void setContent(String content) {
        titleContent.setText(content);
    }

    /**
     * This no-argument overload hides only the inner rl_titleBar; the Toolbar's own visibility
     * stays the same.
     */
    public void setVisibility() {
        rl_titleBar.setVisibility(View.GONE);
    }

    public void setToolBarColorContent(int color) {
        rl_title.setBackgroundColor(color);
    }

    /**
     * 设置TitleBar的背景颜色
     *
     * @param color
     */
    public void setToolBarColor(int color) {
        rl_titleBar.setBackgroundColor(color);
    }

    /**
     * 显示文本
     */
    public void showTitleContent() {
        titleContent.setVisibility(VISIBLE);
    }

    /**
     * 隐藏文本
     */
    public void hiddenTitleContent() {
        titleContent.setVisibility(GONE);
    }

    public LinearLayout getViewSanjiao() {
        return view_sanjiao;
    }

    /**
     * 显示标题图片
     */
    public void showImgTitle() {
        imgTitle.setVisibility(VISIBLE);
    }

    public void setTextColorContent(int color) {
        titleContent.setTextColor(color);
    }

    /**
     * 隐藏标题图片
     */
    public void hiddenImgTitle() {
        imgTitle.setVisibility(GONE);
    }

    /**
     * 隐藏返回按钮
     */
    public void hiddenBackImg() {
        // Uses INVISIBLE rather than GONE, so the back button keeps its layout space while hidden.
        backImg.setVisibility(INVISIBLE);
    }

    /**
     * 显示返回按钮
     */
    public void showBackImg() {
        backImg.setVisibility(VISIBLE);
    }

    public void setBackImg(int resID) {
        iv_back.setImageResource(resID);
    }

    /**
     * Returns the inner image whose resource setBackImg changes; clicks are registered on the
     * backImg container instead.
     */
    public ImageView getBackImg() {
        return iv_back;
    }

    /**
     * 隐藏右边文本
     */
    public void hiddenRightTxt() {
        rightTxt.setVisibility(GONE);
    }

    /**
     * 显示右边文本
     */
    public void showRightTxt() {
        rightTxt.setVisibility(VISIBLE);
    }

    //获得文本框
    public TextView getRightTxt() {
        return rightTxt;
    }

    public void setTextColorRight(int color) {
        rightTxt.setTextColor(color);
    }

    public void setTextEnabledRight(boolean is) {
        rightTxt.setEnabled(is);
    }

    /**
     * 更新右边文本内容
     *
     * @param content
     */
    public void updateRightTxt(String content) {
        rightTxt.setText(content);
    }

    /**
     * 隐藏title Bar
     */
    public void hiddenTitleBar(MyTiBar bar) {
        bar.setVisibility(View.GONE);
    }


    /**
     * 显示titleBar
     */
    public void showTitleBar(MyTiBar bar) {
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右边图片按钮
     */
    public void hiddenRightImg() {
        view_rightImg.setVisibility(View.GONE);
    }

    /**
     * 显示右边图片按钮
     */
    public void showRightImg() {
        view_rightImg.setVisibility(View.VISIBLE);
    }

    /**
     * 更新右边图片
     *
     * @param resID
     */
    public void setRightImg(int resID) {
        img_rightImg.setImageResource(resID);
    }


    //隐藏右边第二个图片按钮
    public void hiddenRightTwoImg() {
        view_rightTwoImg.setVisibility(View.GONE);
    }

    //显示右边第二个图片按钮
    public void showRightTwoImg() {
        view_rightTwoImg.setVisibility(View.VISIBLE);
    }

    //设置右边图片
    public void setRightTwoImg(int resID) {
        img_rightTwoImg.setImageResource(resID);
    }

    /**
     * Changes only the image; if view_rightTwoImg is GONE, the image stays hidden.
     */
    public void showRightTwoImgOnly() {
        img_rightTwoImg.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏三角形图片按钮
     */
    public void hiddenSanjiaoImg() {
        img_sanjiao.setVisibility(View.GONE);
    }

    /**
     * 显示三角形图片按钮
     */
    public void showSanjiaoImg() {
        img_sanjiao.setVisibility(View.VISIBLE);
    }


    //设置背景颜色
    public void setTitleBackgroundColor(int color) {
        rl_title.setBackgroundColor(color);
    }

    /**
     * Takes a drawable resource id and replaces any colour set by setTitleBackgroundColor.
     */
    public void setTitleBackgroundResource(int resID) {
        rl_title.setBackgroundResource(resID);
    }

    public void setSanjiaoImageResource(int resID) {
        // Only this setter checks for null, so it is the only one that does nothing when the
        // layout has no img_samjiao.
        if (img_sanjiao != null) {
            img_sanjiao.setImageResource(resID);
        }
    }

    public ImageView getSanjiao() {
        return img_sanjiao;
    }

    /**
     * Passes 80 as the top margin, in pixels, with the other sides at 0.
     */
    public void setContentMargins() {
        setMargins(0, 80, 0, 0);
    }

    public void setMargins(int l, int t, int r, int b) {
        // The params set in initView are Toolbar.LayoutParams, a MarginLayoutParams subclass, so
        // the margins apply unless the params have been replaced with another type.
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l, t, r, b);
            // Changing the params alone does not trigger a new layout, so the request is needed
            // for the margins to show.
            view.requestLayout();
        }
    }

    /**
     * Five views are registered; the title image and img_samjiao are not, so taps on them reach
     * this class only through a registered parent.
     */
    private void initListener() {
        backImg.setOnClickListener(this);
        rightTxt.setOnClickListener(this);
        view_sanjiao.setOnClickListener(this);
        view_rightImg.setOnClickListener(this);
        view_rightTwoImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // Sends each registered id to one callback; for example, a tap on view_samjiao calls
        // onSanjiaoClick, and an id not listed does nothing.
        switch (v.getId()) {
            case R.id.img_back:
                clickListener.onBackImgClick();
                break;
            case R.id.tv_rightTxt:
                clickListener.onRightTxtClick();
                break;
            case R.id.view_rightImg:
                clickListener.onRightImgClick();
                break;
            case R.id.view_samjiao:
                clickListener.onSanjiaoClick();
                break;
            case R.id.view_rightTwoImg:
                clickListener.onRightImgTwoClick();
                break;
        }
    }


    /**
     * 定义标题上按钮的回调接口
     */
    public interface TitleClickListener {
        /**
         * 返回按钮点击事件
         */
        void onBackImgClick();

        /**
         * 右边按钮文本点击事件
         */
        void onRightTxtClick();

        /**
         * 右边按钮图片点击
         */
        void onRightImgClick();

        /**
         * 三角点击事件
         */
        void onSanjiaoClick();

        //右边第二个图片按钮事件
        void onRightImgTwoClick();
    }
}
