/*
 * Shows user search results as a list, one row per result item. initItemView looks up the row's
 * views and stores them in fields, and bindView then fills those stored views from the item at the
 * given position. The avatar address is built from a fixed file-server prefix plus the item's
 * head_portrait. Taps on the greet area are passed to the base adapter's onItemClickListener with
 * the row position.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.SearchUserBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

/**
 * Describe：搜索字区域
 **/

public class SearchUserAdapter extends MyBaseRecyclerViewAdapter<SearchUserBean.DataBean> {

    /**
     * Set by initItemView and written by bindView, so bindView uses whichever row views were
     * looked up last.
     */
    private LinearLayout ll_greet_sb;
    private TextView tv_user_nickname;
    private ImageView iv_user_age_img;
    private TextView tv_user_age;
    private TextView tv_constellation;
    private TextView tv_come_from;
    private CircularImageView mCivHeader;

    public SearchUserAdapter(Context context, List<SearchUserBean.DataBean> mRequestList) {
        super(context, mRequestList);
    }

    public SearchUserAdapter(Context c) {
        super(c);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        ll_greet_sb = (LinearLayout) holder.getView(R.id.ll_greet_sb);
        tv_user_nickname = (TextView) holder.getView(R.id.tv_user_nickname);
        iv_user_age_img = (ImageView) holder.getView(R.id.iv_user_age_img);
        tv_user_age = (TextView) holder.getView(R.id.tv_user_age);
        tv_constellation = (TextView) holder.getView(R.id.tv_constellation);
        tv_come_from = (TextView) holder.getView(R.id.tv_come_from);

        mCivHeader = (CircularImageView) holder.getView(R.id.civ_header);

    }

    @Override
    public void bindView(MyBaseViewHolder mViewHolder, final int mPosition) {
        // The position must be a valid index into the base list.
        SearchUserBean.DataBean dataBean = list.get(mPosition);
        String header = dataBean.head_portrait;
        // head_portrait is treated as a path relative to the file server. The prefix is added even
        // when the value is null or empty.
        String img_url = "http://files.example/" + header;
        Tools.loadHeadImage(context, img_url, mCivHeader);
        tv_user_nickname.setText(dataBean.nickname);
        // Appending an empty string turns the value into a String before it is passed to setText.
        tv_user_age.setText(dataBean.age + "");
        tv_constellation.setText(dataBean.constellation);
        int sex = dataBean.sex;
        // Only a sex value of exactly 1 gets the male icon. Every other value, including 0, gets
        // the female icon.
        if (sex == 1) {
            iv_user_age_img.setImageResource(R.mipmap.img_man_sex_i);
        } else {
            iv_user_age_img.setImageResource(R.mipmap.img_woman_sex_i);
        }
        tv_come_from.setText(dataBean.city);
        //点击找Ta
        ll_greet_sb.setOnClickListener(v -> {
            // The listener is optional. When none is set, tapping the greet area does nothing.
            if (onItemClickListener != null) {
                // The lambda captures the position from bind time and passes that index on.
                onItemClickListener.onItemClick(mPosition);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_search;
    }


}
