/*
 * Collects a new user's nickname, sex, birthday and optional avatar, posts them to the account
 * endpoint, then moves on to the tag selection screen. Picking a photo from the camera or gallery
 * shows it as a round preview, records its local path and requests an upload token in advance.
 * Pressing next uploads that photo with the token, fetching one first if needed, and submits the
 * resulting URL with the other fields. With no photo it submits without an avatar. The birthday
 * comes back from a calendar dialog through transmitPeriod, which fills both the label and the
 * value sent to the server.
 */
package com.ralbeno.lover.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.utils.ChineseEraUtils;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.CalendarTime.CalendarSelector;
import com.ralbeno.lover.widget.LoadingDialog;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginPerfectActivity extends BaseActivity implements CalendarSelector.ICalendarSelectorCallBack {
  @BindView(R.id.iv_header)
  ImageView mIvUserHeader;
  @BindView(R.id.iv_man)
  ImageView mIvMan;
  @BindView(R.id.iv_woman)
  ImageView mIvWoman;
  @BindView(R.id.rl_next_register)
  RelativeLayout mNextRegister;
  @BindView(R.id.tv_user_birthday)
  TextView mUserBirthday;
  @BindView(R.id.ed_nickname)
  EditText mEdNickName;

  /**
   * Gregorian birthday as year, month and day joined by hyphens, sent as birth; null until a date
   * is chosen.
   */
  private String dateTime;
  /**
   * Lunar label text, filled only when the calendar is in lunar mode.
   */
  private String dateLunarTime;
  /**
   * Every picked media item is appended here; a non-empty list is what makes submission take the
   * upload path.
   */
  private List<LocalMedia> localList = new ArrayList<>();
  /**
   * false means male and true means female; mapped to sex 1 and 2 both in the request and in the
   * saved preference.
   */
  private boolean isUserSex = false;
  private LoadingDialog mLoadingDialog;
  /**
   * Local file of the most recently picked image, taken from its cropped, compressed or original
   * path.
   */
  private String headerPath;
  private QiNiuTokenBean qiNiuTokenBean;
  /**
   * Holds the raw upload token response. It stays empty until a token request succeeds.
   */
  private String qiNiuStr = "";
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

  @Override
  protected int getContentResId() {
    return R.layout.activity_login_perfect;
  }

  @Override
  public void initViews() {
    super.initViews();
    tb.showTitleBar(tb);
    tb.setContent(getString(R.string.tb_login_perfect_title));
    tb.showTitleContent();
    tb.hiddenSanjiaoImg();
    tb.hiddenImgTitle();
    tb.showBackImg();
    tb.hiddenRightTxt();
    // Male is preselected to match isUserSex starting out false.
    mIvMan.setSelected(true);

  }

  @Override
  public void initData() {
    super.initData();
    mLoadingDialog = new LoadingDialog(this);

    // The next button's enabled state and background follow the nickname field on each edit.
    mEdNickName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty, so a nickname of two spaces keeps the button
        // disabled.
        if (!TextUtils.isEmpty(mEdNickName.getText().toString().trim())) {
          //可以点击
          mNextRegister.setEnabled(true);
          mNextRegister.setBackgroundResource(R.drawable.login_next_bg_two);
        } else {
          mNextRegister.setEnabled(false);
          mNextRegister.setBackgroundResource(R.drawable.login_next_bg);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Left empty; this screen takes the chosen date only through transmitPeriod.
   */
  @Override
  public void transmit(HashMap<String, Object> map) {
  }

  /**
   * Drives submission in one of three ways. With no picked image it submits at once. With a stored
   * token it uploads headerPath and submits the returned URL. Otherwise it fetches a token and
   * calls itself again. The loading dialog opened by the caller is dismissed on every failure path
   * here.
   */
  private void getUploadQN() {
    if (localList != null && localList.size() != 0) {

      // If an image was picked but the token has not come back yet, the token is requested here
      // and the upload continues once it arrives.
      if (!TextUtils.isEmpty(qiNiuStr)) {
        // The key and token from the stored response are handed to the uploader together with the
        // local image path.
        qiNiuTokenBean = GsonUtils.jsonToBean(qiNiuStr, QiNiuTokenBean.class);
        xLog.e("getUploadQN-----111");
        UploadQuin.init(this).setQuinInit(qiNiuTokenBean.data.key, qiNiuTokenBean.data.token).setLocalMedia(headerPath).UploadHeader(new OnQuinListener() {
          @Override
          public void uploadSuccess(String return_data) {
            xLog.e("uploadSuccess--" + return_data);
            // The uploader's result string becomes the head_portrait value of the profile request.
            getUserPerfectDataApi(return_data);
          }

          @Override
          public void uploadFailure(String return_error) {
            xLog.e("uploadFailure--" + return_error);
            mLoadingDialog.dismiss();
            toastErr(return_error);
          }
        });
      } else {
        UploadQuin.init(this).getQiNiuToken(new OnQuinListener() {
          @Override
          public void uploadSuccess(String return_data) {
            qiNiuStr = return_data;
            // The recursive call happens only with a non-empty token, so it takes the upload
            // branch and cannot loop; an empty response just closes the dialog without a message.
            if (!TextUtils.isEmpty(qiNiuStr)) {
              getUploadQN();
            } else {
              mLoadingDialog.dismiss();
            }
          }

          @Override
          public void uploadFailure(String return_error) {
            mLoadingDialog.dismiss();
            toastErr(return_error);
          }
        });
      }
    } else {
      // No photo was picked, so the request goes out without head_portrait.
      getUserPerfectDataApi("");
    }
  }


  /**
   * Receives the calendar's selection; a missing or empty year leaves both the label and dateTime
   * unchanged.
   */
  @Override
  public void transmitPeriod(HashMap<String, String> periodMap) {
    String dateStr;
    if (!TextUtils.isEmpty(periodMap.get("year"))) {
      if (CalendarSelector.getLunar()) {
        // Takes the text before the first 年, or the whole string if there is none, and parses it
        // as an int; a non-numeric prefix makes parseInt throw NumberFormatException.
        String wordYear = periodMap.get("year").split("年")[0];
        int numYear = Integer.parseInt(wordYear);
        String ganZhi = ChineseEraUtils.getInstance().initGanZhiYear(numYear);
        xLog.e("ganZhi---" + ganZhi);
        //设置显示的时间，用农历代替阳历时间
        dateStr = ganZhi + "(" + periodMap.get("year") + ")年" + periodMap.get("lunar_month") + "月" + periodMap.get("lunar_day") + "日";
        xLog.e("dateTime-1---" + dateStr);
        dateLunarTime = ganZhi + "(" + periodMap.get("year") + ")年" + periodMap.get("lunar_month") + "月" + periodMap.get("lunar_day") + "日";
        // Even in lunar mode the value sent uses the Gregorian month and day fields; only the
        // label uses the lunar ones.
        dateTime = periodMap.get("year") + "-" + periodMap.get("month") + "-" + periodMap.get("day");
      } else {
        // Parts are joined exactly as given, so month 5 and day 3 end in -5-3 with no zero
        // padding.
        dateStr = periodMap.get("year") + "-" + periodMap.get("month") + "-" + periodMap.get("day");
        dateTime = periodMap.get("year") + "-" + periodMap.get("month") + "-" + periodMap.get("day");
      }

      xLog.e("dateTime----------" + dateTime);
      mUserBirthday.setText(dateStr);
      // Turns the label text black once a date is set.
      mUserBirthday.setTextColor(Color.parseColor("#000000"));

    }
  }

  @OnClick({R.id.iv_uploading_header, R.id.rl_next_register, R.id.ll_user_man, R.id.ll_user_woman, R.id.ll_birthday})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_next_register:
        //选择生日
        String birth = mUserBirthday.getText().toString();
        // The label still holding its initial placeholder text means no date was picked, so
        // submission stops with a toast before the loading dialog opens.
        if ("选择生日".equals(birth)) {
          toast("请您选择生日日期");
          return;
        }
        // The dialog stays up across the token fetch, the upload and the profile request, and is
        // closed by their callbacks.
        mLoadingDialog.show();
        getUploadQN();
        break;
      case R.id.ll_birthday:
        getTimePicker();
        break;
      case R.id.ll_user_man:
        // The default male or female avatar is set only while qiNiuStr is empty, so once a picked
        // photo's token has arrived, switching sex leaves that photo's preview in place.
        isUserSex = false;
        mIvWoman.setSelected(false);
        mIvMan.setSelected(true);
        if(TextUtils.isEmpty(qiNiuStr)){
          mIvUserHeader.setImageResource(R.mipmap.img_man_header);
        }
        break;
      case R.id.ll_user_woman:
        isUserSex = true;
        mIvMan.setSelected(false);
        mIvWoman.setSelected(true);
        if(TextUtils.isEmpty(qiNiuStr)){
          mIvUserHeader.setImageResource(R.mipmap.img_woman_header);
        }
        break;
      case R.id.iv_uploading_header:
        // Storage permissions are requested at runtime; a denial does nothing and a grant opens
        // the photo source sheet.
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            .onGranted(permissions -> startPick())
            .onDenied(permissions -> {
            }).start();
        break;
    }
  }

  /**
   * Shows a bottom sheet offering camera, album or cancel; each choice closes the sheet, and the
   * first two close it after launching the picker.
   */
  private void startPick() {
    DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_select_photo, R.style.dialog_lhp,
        (v, utils) -> {
          TextView tv_photo_camera = v.findViewById(R.id.tv_photo_camera);
          TextView tv_photo_album = v.findViewById(R.id.tv_photo_album);
          TextView dialog_photo_cancel = v.findViewById(R.id.dialog_photo_cancel);
          tv_photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              openCamera();
              utils.close();
            }
          });
          tv_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              openGallery();
              utils.close();
            }
          });
          dialog_photo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              utils.close();
            }
          });
        });
  }

  /**
   * 从相册中选取
   */
  final void openGallery() {
    // Single-image gallery pick with a square crop and compression; the chosen file is handled in
    // onResult below.
    PictureSelector.create(getActivity())
        .openGallery(PictureMimeType.ofImage())
        .loadImageEngine(GlideEngine.createGlideEngine())
        .isWeChatStyle(true)
        .maxSelectNum(1)
        .isReturnEmpty(false)
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        .selectionMode(PictureConfig.SINGLE)
        .previewImage(false)
        .isCamera(false)
        .isZoomAnim(true)
        .enableCrop(true)
        .compress(true)
        .synOrAsy(true)
        .withAspectRatio(1, 1)
        .freeStyleCropEnabled(false)
        .circleDimmedLayer(false)
        .showCropFrame(true)
        .showCropGrid(false)
        .cutOutQuality(90)
        .minimumCompressSize(100)
        .scaleEnabled(true)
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
              // Picks a path for each item: cropped but not compressed uses the crop file, any
              // compressed item uses the compressed file, and otherwise the original path is used.
              // With several items the last one wins.
              if ((media.isCut()) && !media.isCompressed()) {
                headerPath = media.getCutPath();
              } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                headerPath = media.getCompressPath();
              } else {
                headerPath = media.getPath();
              }
            }

            LocalMedia media = result.get(0);
            // The preview is circle-cropped and falls back to the male avatar drawable if the file
            // fails to load.
            RequestOptions options = RequestOptions.errorOf(R.drawable.img_man_header).circleCrop();
            Glide.with(LoginPerfectActivity.this).load(headerPath).apply(options).into(mIvUserHeader);

            // The token is fetched now so the later upload can skip that round trip. A failure is
            // ignored here because getUploadQN asks again while qiNiuStr is still empty.
            UploadQuin.init(LoginPerfectActivity.this).getQiNiuToken(new OnQuinListener() {
              @Override
              public void uploadSuccess(String return_data) {
                qiNiuStr = return_data;
                xLog.e("OkGo---qiNiuStr--received");
              }

              @Override
              public void uploadFailure(String return_error) {

              }
            });
            // Appending makes the list non-empty, which switches submission to the upload path.
            localList.addAll(result);
          }

          @Override
          public void onCancel() {
            // 取消
          }
        });
  }

  /**
   * 从拍照中获取
   */
  final void openCamera() {
    // Same flow as openGallery but captures with the camera, using compression quality 60 and
    // without the gallery's 1:1 aspect setting.
    PictureSelector.create(getActivity())
        .openCamera(PictureMimeType.ofImage())
        .loadImageEngine(GlideEngine.createGlideEngine())
        .minSelectNum(1)
        .previewImage(false)
        .enableCrop(true)// 是否裁剪
        .compress(true)
        .compressQuality(60)//质量
        .hideBottomControls(false)
        .isGif(false)
        .freeStyleCropEnabled(false)
        .circleDimmedLayer(false)
        .showCropFrame(true)
        .showCropGrid(false)
        .cutOutQuality(90)
        .minimumCompressSize(100)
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
              // Same path choice as for the gallery result.
              if ((media.isCut()) && !media.isCompressed()) {
                headerPath = media.getCutPath();
              } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                headerPath = media.getCompressPath();
              } else {
                headerPath = media.getPath();
              }
            }

            LocalMedia media = result.get(0);
            RequestOptions options = RequestOptions.errorOf(R.drawable.img_man_header).circleCrop();
            Glide.with(LoginPerfectActivity.this).load(headerPath).apply(options).into(mIvUserHeader);

            // Prefetches the token the same way as after a gallery pick.
            UploadQuin.init(LoginPerfectActivity.this).getQiNiuToken(new OnQuinListener() {
              @Override
              public void uploadSuccess(String return_data) {
                qiNiuStr = return_data;
                xLog.e("OkGo---qiNiuStr--received");
              }

              @Override
              public void uploadFailure(String return_error) {

              }
            });
            localList.addAll(result);
          }

          @Override
          public void onCancel() {
            // 取消
          }
        });

  }

  /**
   * 提交用户资料（头像、性别、昵称、生日）
   *
   * @param headUrl 头像地址，为空时不提交头像
   */
  private void getUserPerfectDataApi(String headUrl) {
    Map<String, String> params = new HashMap<>();
    if (!TextUtils.isEmpty(headUrl)) {
      params.put("head_portrait", headUrl);
    }
    // isUserSex false gives sex 1; true gives 2.
    params.put("sex", !isUserSex ? "1" : "2");
    params.put("nickname", mEdNickName.getText().toString().trim());
    // Sends the Gregorian year-month-day even when the label shows the lunar date.
    params.put("birth", dateTime);

    // Posts the profile map. On success the response is parsed into PerfectDataBean, and only a
    // non-null result closes the dialog, saves the sex and moves on.
    OkGoService.POST(this, "https://chat.example/account/info", params, new OnRequestListener() {
      @Override
      public void requestSuccess(int Code, JSONObject jsonObject, String return_msg) {
        xLog.e("getUserPerfectDataApi--------" + jsonObject.toString());
        PerfectDataBean perfectDataBean = GsonUtils.jsonToBean(jsonObject.toString(), PerfectDataBean.class);
        if (perfectDataBean != null) {
          mLoadingDialog.dismiss();
          // The sex is saved with the same 1 and 2 mapping used in the request.
          SaveUtils.saveSp("user_sex", !isUserSex ? "1" : "2");
          // Continues to LoginTagSelectActivity through the base class helper.
          toActivityAfterFinishThis(LoginTagSelectActivity.class);
        }
      }

      @Override
      public void requestFailure(int Code, String return_msg) {
        // A failed request closes the dialog and shows the server message, while the entered
        // fields stay on screen for another try.
        mLoadingDialog.dismiss();
        toastErr(return_msg);
      }
    });
  }

  /**
   * Opens the calendar selector anchored to the birthday label. This activity is passed as the
   * callback that receives transmitPeriod, and the second argument is the current year minus 1921.
   */
  private void getTimePicker() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    new CalendarSelector(this, year - 20 - 1901, 12, 29, this, 1)
        .show(mUserBirthday);

  }

}
