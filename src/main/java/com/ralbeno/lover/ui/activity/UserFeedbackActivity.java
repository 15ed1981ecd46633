/*
 * Collects a feedback report made of free text, a type picked with two radio buttons and up to
 * five gallery images, then posts it to the feedback endpoint. Typing text or picking images
 * enables the submit row. Tapping it posts at once when no images are held. Otherwise it first
 * requests a token through UploadQuin, uploads selectList, and passes the upload's result string
 * to submitFeedbackApi as the "img" value. selectList is the shared state: the adapter shows it,
 * the picker callbacks append to it, and submission reads its size to choose a path. A successful
 * post closes the screen.
 */
package com.ralbeno.lover.ui.activity;

import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.ReportBadnessAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.custom.FullyGridLayoutManager;
import com.ralbeno.lover.listener.OnItemDeleteClickListener;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the radio group listener so each change of selection updates the type value sent with
 * the report.
 */
public class UserFeedbackActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rv_feedback)
    RecyclerView mRvFeedback;
    @BindView(R.id.rg_group)
    RadioGroup rg_group;
    @BindView(R.id.rb_btn1)
    RadioButton mButton1;
    @BindView(R.id.rb_btn2)
    RadioButton mButton2;
    @BindView(R.id.ed_feedback_content)
    EditText mFdContent;
    @BindView(R.id.ll_go_feedback)
    LinearLayout mGoFeedback;

    private ReportBadnessAdapter mAdapter;
    /**
     * Images picked so far. It is handed to the adapter in initData and again after every pick,
     * and its size decides whether submission uploads first.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Parsed token response from the latest request; its data.key and data.token configure the
     * uploader in getUploadQN.
     */
    private QiNiuTokenBean qiNiuTokenBean;
    /**
     * Value sent as "type". It starts as "1", the same value onCheckedChanged assigns for rb_btn1.
     */
    private String inRgType = "1";


    @Override
    protected int getContentResId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.user_feedback_title_1));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        // Without this registration inRgType would never leave its initial value.
        rg_group.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRvFeedback.setLayoutManager(gridLayoutManager);
        // Three-column grid with 5dp gaps converted to pixels for the current screen density.
        mRvFeedback.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 5), false));
        mAdapter = new ReportBadnessAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        // The adapter cap of 5 pairs with the "5 - current count" limits in openGallery and
        // openCamera, so change them together.
        mAdapter.setSelectMax(5);
        mRvFeedback.setAdapter(mAdapter);
        mFdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every edit. Non-empty text enables the row with the active
                // background, and empty text disables it with the inactive one.
                if (!TextUtils.isEmpty(mFdContent.getText().toString())) {
                    mGoFeedback.setEnabled(true);
                    mGoFeedback.setBackgroundResource(R.drawable.login_next_bg_two);

                } else {
                    mGoFeedback.setEnabled(false);
                    mGoFeedback.setBackgroundResource(R.drawable.login_next_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAdapter.setDeleteItemClickListener(new OnItemDeleteClickListener() {
            @Override
            public void onDeleteItemClick(int position, View view) {
                // After a removal the row stays enabled while the adapter still holds items. Once
                // it is empty, the row is disabled only if the text box is empty too.
                if (mAdapter != null && mAdapter.getData().size() != 0) {
                    mGoFeedback.setEnabled(true);
                    mGoFeedback.setBackgroundResource(R.drawable.login_next_bg_two);
                } else {
                    if (TextUtils.isEmpty(mFdContent.getText().toString())) {
                        mGoFeedback.setEnabled(false);
                        mGoFeedback.setBackgroundResource(R.drawable.login_next_bg);
                    }
                }
            }
        });


        mAdapter.setOnItemClickListener((position, view) -> {
            // This local list shadows the field and reads whatever the adapter currently holds.
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The preview mode is chosen from the item's MIME type. Types other than image or
                // video fall through and do nothing.
                int pictureType = PictureMimeType.getMimeType(media.getMimeType());
                switch (pictureType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(this).themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(this).themeStyle(R.style.picture_default_style).externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                }
            }
        });
    }

    /**
     * Tapping the add tile first requests both storage permissions. The gallery opens only once
     * they are granted, and a denial takes no action.
     */
    private ReportBadnessAdapter.onAddPicClickListener onAddPicClickListener = () -> AndPermission.with(this)
            .runtime()
            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            .onGranted(
                    new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openGallery();
                        }
                    })
            .onDenied(
                    new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                        }
                    }).start();


    @OnClick({R.id.ll_go_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_go_feedback:
                // Without images the upload step is skipped and the report is sent with an empty
                // image string; the empty-input check happens inside submitFeedbackApi.
                if (selectList == null || selectList.size() == 0) {
                    submitFeedbackApi("");
                } else {
                    getQiNiuToken();
                }
                break;
        }
    }


    /**
     * Sends the feedback. imageKeys is the result of the image upload and is sent as "img" only when
     * images were selected.
     */
    private void submitFeedbackApi(String imageKeys) {

        // Reads the channel written into the installed package by Walle, falling back to the given
        // default when none is found.
        String system = WalleChannelReader.getChannel(this.getApplicationContext(), "vivo");

        Map<String, String> params = new HashMap<>();

        // 既没有描述也没有图片时不提交
        if (TextUtils.isEmpty(mFdContent.getText().toString()) && (selectList == null || selectList.size() == 0)) {
            toast("请您描述遇到的问题或上传照片");
            return;

        }
        // The text is trimmed only when sent. For example, a box holding "  " passes the isEmpty
        // checks but is sent as an empty "content".
        if (!TextUtils.isEmpty(mFdContent.getText().toString())) {
            params.put("content", mFdContent.getText().toString().trim());
        }

        // "img" is present only when images are held. With no images the key is left out, even
        // though "" was passed in.
        if ((selectList != null && selectList.size() != 0)) {
            params.put("img", imageKeys);
        }
        params.put("type", inRgType);
        params.put("source", system);
        // Version name, SDK level and model identify the device that sent the report.
        params.put("version", AppUtils.getContextVersionName());
        params.put("system", AppUtils.getSdkVersion());
        params.put("device_model", AppUtils.getSystemModel());


        // On success it shows a thank-you toast and finishes. On failure it shows the server's
        // message, and the screen stays open so the user can tap again.
        OkGoService.POST(this, "https://chat.example/account/feedback", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                xLog.e("submitFeedbackApi---" + json.toString());
                toast("感谢您的反馈,我们会尽快处理");
                finish();
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("submitFeedbackApi---" + code + "-msg-" + msg);
                toast(msg);
            }
        });

    }



    /**
     * First step of the image path. The token JSON is parsed and passed straight to getUploadQN,
     * so the upload cannot start before the token arrives.
     */
    private void getQiNiuToken() {
        UploadQuin.init(UserFeedbackActivity.this).getQiNiuToken(new OnQuinListener() {
            @Override
            public void uploadSuccess(String s) {
                qiNiuTokenBean = GsonUtils.jsonToBean(s, QiNiuTokenBean.class);
                getUploadQN(qiNiuTokenBean);
            }

            @Override
            public void uploadFailure(String s) {

            }
        });
    }

    private void getUploadQN(QiNiuTokenBean qiNiuTokenBean) {
        xLog.e("getUploadQN---" + GsonUtils.beanToJson(selectList));
        // Configures the uploader with the token's key and token and uploads the whole selectList.
        // The success string then becomes the "img" value of the report.
        UploadQuin.init(UserFeedbackActivity.this).setQuinInit(qiNiuTokenBean.data.key, qiNiuTokenBean.data.token).startUpload(selectList, new OnQuinListener() {
            @Override
            public void uploadSuccess(String s) {
                xLog.e("uploadSuccess--" + s);
                submitFeedbackApi(s);
            }

            @Override
            public void uploadFailure(String s) {
                xLog.e("uploadFailure--" + s);

            }
        });
    }


    /**
     * 拍照
     */
    private void openCamera() {
        // Camera capture limited to images, with compression at quality 60 and no cropping.
        // Captured items are appended to selectList and the grid is refreshed.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(5 - mAdapter.getData().size())// 最小选择数量
                .previewImage(false)// 是否可预览图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(60)// 压缩质量
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            xLog.e("是否压缩:" + media.isCompressed());
                            xLog.e("压缩:" + media.getCompressPath());
                            xLog.e("原图:" + media.getPath());
                            xLog.e("是否裁剪:" + media.isCut());
                            xLog.e("裁剪:" + media.getCutPath());
                            xLog.e("是否开启原图:" + media.isOriginal());
                            xLog.e("原图路径:" + media.getOriginalPath());
                            xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                        }
                        LocalMedia media = result.get(0);
                        // Results are appended to the existing picks rather than replacing them,
                        // then the adapter is given the list again and redrawn.
                        selectList.addAll(result);
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * 从相册选择图片
     */
    private void openGallery() {
        // Multi-select gallery of images only. The maximum is whatever room is left under the cap
        // of five, so with 2 images held the user may pick up to 3 more. Images under 100 KB skip
        // compression.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)//设置是否使用微信图片选择器样式
                .maxSelectNum(5 - mAdapter.getData().size())// 最大图片选择数量
                .isReturnEmpty(false)// 如果未选择是否返回UI提示
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 屏幕方向
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .isCamera(true) // 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .isDragFrame(true)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            xLog.e("是否压缩:" + media.isCompressed());
                            xLog.e("压缩:" + media.getCompressPath());
                            xLog.e("原图:" + media.getPath());
                            xLog.e("是否裁剪:" + media.isCut());
                            xLog.e("裁剪:" + media.getCutPath());
                            xLog.e("是否开启原图:" + media.isOriginal());
                            xLog.e("原图路径:" + media.getOriginalPath());
                            xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                        }
                        LocalMedia media = result.get(0);
                        // New picks are added to the earlier ones, and the grid is refreshed from
                        // the combined list.
                        selectList.addAll(result);
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                        // At least one image is now held, so submission is allowed even when the
                        // text box is empty.
                        mGoFeedback.setEnabled(true);
                        mGoFeedback.setBackgroundResource(R.drawable.login_next_bg_two);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument. An id matching
        // neither button leaves inRgType unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_btn1:
                inRgType = "1";
                break;

            case R.id.rb_btn2:
                inRgType = "2";
                break;

        }
    }
}
