/*
 * Runs the screen for reporting another user and the two-step path that sends the report. The
 * report type is kept in inRgType, which the radio group listener updates. Picked images go into
 * selectList, and the grid adapter shows that list. When the title bar's right text is tapped with
 * no images, the report is posted at once. Otherwise an upload token is fetched first, selectList
 * is uploaded with it, and the upload's result string is posted as pic. A response that parses to
 * a BaseBean shows a toast and closes the screen.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.ReportBadnessAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.custom.FullyGridLayoutManager;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for reporting another user: picks a report type from seven radio buttons, takes optional
 * text and up to five images, and posts them. The class listens to rg_group for the report type.
 */
public class ReportOthersActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rv_report_others)
    RecyclerView mRvReportOthers;

    @BindView(R.id.rg_group)
    RadioGroup rg_group;

    @BindView(R.id.rb_btn1)
    RadioButton mButton1;
    @BindView(R.id.rb_btn2)
    RadioButton mButton2;
    @BindView(R.id.rb_btn3)
    RadioButton mButton3;
    @BindView(R.id.rb_btn4)
    RadioButton mButton4;
    @BindView(R.id.rb_btn5)
    RadioButton mButton5;
    @BindView(R.id.rb_btn6)
    RadioButton mButton6;
    @BindView(R.id.rb_btn7)
    RadioButton mButton7;

    @BindView(R.id.et_content_str)
    EditText mEdContent;

    /**
     * Target user's ID, read from the "user_id" intent extra in initViews and sent as "user_id";
     * getStringExtra gives null if the extra is absent.
     */
    private String userID;
    /**
     * Report type sent as "type"; it starts at "1", so a report sent before any radio change goes
     * out as type 1.
     */
    private String inRgType = "1";
    private ReportBadnessAdapter mAdapter;
    /**
     * One list shared by the adapter, the gallery callback and the upload; picks are appended to
     * it and never rebuilt.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set only by the token callback in getQiNiuToken, then passed straight to getUploadQN.
     */
    private QiNiuTokenBean qiNiuTokenBean;


    @Override
    protected int getContentResId() {
        return R.layout.activity_report_others;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.report_others_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.showRightTxt();
        tb.updateRightTxt(getString(R.string.title_bar_affirm));
        // Without this registration inRgType would stay at its default whatever the user checks.
        rg_group.setOnCheckedChangeListener(this);
        //获取对方的用户ID
        Intent intent = getIntent();
        userID = intent.getStringExtra("user_id");
        // Three-column grid with 5dp spacing between tiles; the false flag leaves the outer edges
        // without spacing.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRvReportOthers.setLayoutManager(manager);
        mRvReportOthers.addItemDecoration(
                new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 5), false));
        mAdapter = new ReportBadnessAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        // This cap works with maxSelectNum in openGallery, which asks only for the slots still
        // free.
        mAdapter.setSelectMax(5);
        mRvReportOthers.setAdapter(mAdapter);
        // Chooses a preview by MIME type: videos open in an external player, images open a
        // swipeable preview starting at the tapped position; other types do nothing.
        mAdapter.setOnItemClickListener((position, view) -> {
            List<LocalMedia> data = mAdapter.getData();
            // Guards data.get(position) when the list is empty.
            if (data.size() > 0) {
                LocalMedia media = data.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        //预览视频
                        PictureSelector.create(ReportOthersActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(ReportOthersActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, data);
                        break;
                }
            }

        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 上报
     */
    private void reportOthersApi(String pic) {
        // Form fields for the report: pic and content are added only when non-empty, so a
        // text-free, image-free report carries just user_id and type.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        if (!TextUtils.isEmpty(pic)) {
            map.put("pic", pic);
        }
        if (!TextUtils.isEmpty(mEdContent.getText().toString())) {
            map.put("content", mEdContent.getText().toString());
        }

        map.put("type", inRgType);
        // On success the screen closes only if the response parses into a BaseBean; a failure
        // leaves the screen as it is.
        OkGoService.POST(this, "https://chat.app.example/black/user/report", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String data) {
                xLog.e("reportOthersApi---" + result.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(result.toString(), BaseBean.class);
                if (baseBean != null) {
                    toast("举报成功");
                    finish();
                }
            }

            @Override
            public void requestFailure(int code, String data) {
            }
        });
    }

    /**
     * 获取七牛Token
     */
    private void getQiNiuToken() {
        // First step of the image path: the token response is parsed and handed straight to the
        // upload step.
        UploadQuin.init(this).getQiNiuToken(new OnQuinListener() {
            @Override
            public void uploadSuccess(String data) {
                qiNiuTokenBean = GsonUtils.jsonToBean(data, QiNiuTokenBean.class);
                getUploadQN(qiNiuTokenBean);
            }

            @Override
            public void uploadFailure(String data) {
            }
        });
    }

    private void getUploadQN(QiNiuTokenBean qiNiuTokenBean) {
        xLog.e("getUploadQN---" + GsonUtils.beanToJson(selectList));
        // Initialises the uploader with the token's key and token, then uploads every entry in
        // selectList; its success string becomes the report's pic field.
        UploadQuin.init(this).setQuinInit(qiNiuTokenBean.data.key, qiNiuTokenBean.data.token).
                startUpload(selectList, new OnQuinListener() {
                    @Override
                    public void uploadSuccess(String data) {
                        xLog.e("uploadSuccess--" + data);
                        reportOthersApi(data);
                    }

                    @Override
                    public void uploadFailure(String data) {
                        xLog.e("uploadFailure--" + data);
                    }
                });
    }

    @Override
    public void onRightTxtClick() {
        // No images skips the token and upload steps and posts with an empty pic, which
        // reportOthersApi then omits.
        if (selectList == null || selectList.size() == 0) {
            reportOthersApi("");
        } else {
            getQiNiuToken();
        }

    }

    /**
     * The adapter calls this when its add tile is tapped.
     */
    private ReportBadnessAdapter.onAddPicClickListener onAddPicClickListener = () -> openGallery();

    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(5 - mAdapter.getData().size())// 最大图片选择数量 int
                .isReturnEmpty(false)// 在不选中数量的情况下，是否返回空数据
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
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
                        LocalMedia localMedia = result.get(0);
                        // Appends to the earlier picks instead of replacing them, then refreshes
                        // the grid so the new tiles and the add tile update.
                        selectList.addAll(result);
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked ID rather than checkedId; rb_btn1 to rb_btn7 map to "1" to
        // "7", and any other ID keeps the previous type.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_btn1:
                inRgType = "1";
                break;
            case R.id.rb_btn2:
                inRgType = "2";
                break;
            case R.id.rb_btn3:
                inRgType = "3";
                break;
            case R.id.rb_btn4:
                inRgType = "4";
                break;
            case R.id.rb_btn5:
                inRgType = "5";
                break;
            case R.id.rb_btn6:
                inRgType = "6";
                break;
            case R.id.rb_btn7:
                inRgType = "7";
                break;
            default:
                break;
        }
    }
}
