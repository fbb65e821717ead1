/*
 * Edits the logged-in user's profile: avatar, nickname, sex, birthday and city. On open, the
 * values cached in User are copied into fields and shown in the rows. Option pickers, a date
 * picker and a typed nickname change only the on-screen text. A new avatar goes from camera or
 * gallery through the system crop screen into a local JPEG. The save button compares the screen
 * against the snapshot. If the avatar changed, the file is uploaded first and the returned URL is
 * passed to uploadInfo; otherwise the cached URL is used. A successful post writes every value
 * back to User and closes the screen.
 */
package com.ralledex.myapplication.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.address.AddressActivity;
import com.ralledex.myapplication.entity.Address;
import com.ralledex.myapplication.entity.MyInfoRequest;
import com.ralledex.myapplication.entity.UpInfoJsonBean;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.common.utils.helpers.GsonHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ViewInject;

public class SetMyInfoActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.title_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.title_right)
    TextView rightButton;
    @ViewInject(R.id.myInfoLayout)
    FrameLayout avatarLayout;
    @ViewInject(R.id.title)
    TextView titleView;
    private ImageView avatarImage;
    private TextView nameText;//昵称
    private LinearLayout nameRow;//昵称
    private EditText nameEdit;
    private LinearLayout sexRow;//性别
    private TextView sexText;
    private LinearLayout birthdayRow;//生日
    private TextView birthdayText;
    private LinearLayout cityRow;//城市
    private TextView cityText;

    /**
     * Set from the city picker's first level; the visible city text, not this field, is what gets
     * uploaded.
     */
    private String cityProvince;// 省
    private String cityName; // 市
    private String cityArea; // 区
    /**
     * Target file handed to the camera; onActivityResult reads it back for REQUEST_CAPTURE, so it
     * must outlive the trip to the camera app.
     */
    private File photoFile;
    private Bitmap avatarBitmap;

    private ImageView alphaImage;

    /**
     * Request codes that chain the avatar flow: a pick or capture result starts a crop, and the
     * crop result holds the bitmap.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Directory for saved avatars when external storage is mounted; otherwise PIC_PATH_RELATIVE is
     * appended to the app's files directory.
     */
    private static final String PIC_PATH_SDCARD = "/sdcard/dskqxt/pic/";
    private static final String PIC_PATH_RELATIVE = "/dskqxt/pic/";
    private String imagePath; // 头像文件本地存放路径
    protected int screenWidth;
    PopupWindow popupWindow;

    private com.bigkoo.pickerview.TimePickerView birthdayPicker = null;

    private RelativeLayout chooseLayout;
    private RelativeLayout photoLayout;
    private RelativeLayout closeLayout;
    /**
     * Snapshot of the cached profile taken when the screen opens; the save button compares the
     * current input against it.
     */
    private String userName, userImg, userSex, userBorn, userCity;
    /**
     * Local paths to upload; handleCropResult replaces it with a one-item list, so only the latest
     * crop is sent.
     */
    private LinkedList<String> imagePaths = new LinkedList<String>();
    /**
     * Set only by a crop result that carries extras; it decides whether saving uploads an image
     * first.
     */
    private boolean imageChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_my_info2);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        // Injection must run before initViews, which uses the injected title, back and avatar
        // views.
        org.xutils.x.view().inject(this);
        // Built before the views so that a birthday tap in onClick always finds a picker.
        initBirthdayPicker();
        initViews();

    }

    private void initViews() {
        // Read once here; these copies stay fixed while the screen is open, so they show what was
        // stored before any edit.
        userName = User.getInstance().getUserName(this);
        userImg = User.getInstance().getUserImg(this);
        userSex = User.getInstance().getUserSex(this);
        userBorn = User.getInstance().getUserBorn(this);
        userCity = User.getInstance().getUserCity(this);

        avatarImage = (ImageView) findViewById(R.id.mineInfoImage);
        alphaImage = (ImageView) findViewById(R.id.alphaImg);
        nameText = (TextView) findViewById(R.id.mineInfoName);
        String avatarURL = User.getInstance().getUserImg(SetMyInfoActivity.this);
        String name = User.getInstance().getUserName(this);
        if (!TextUtils.isEmpty(avatarURL)) {
            com.bumptech.glide.Glide.with(this).load(avatarURL).into(avatarImage);
        }
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }

        nameRow = (LinearLayout) findViewById(R.id.myName);
        // All four rows reuse one row layout, so each child is looked up inside its own row to
        // keep the ids apart.
        TextView myname = (TextView) nameRow.findViewById(R.id.myinfotxt);
        myname.setText(R.string.myName);
        nameEdit = (EditText) nameRow.findViewById(R.id.myinfoedit);
        ImageView myNameImage = (ImageView) nameRow.findViewById(R.id.myinfoimg);
        myNameImage.setImageResource(R.mipmap.myinfoimg);

        sexRow = (LinearLayout) findViewById(R.id.mySex);
        TextView mySex = (TextView) sexRow.findViewById(R.id.myinfotxt);
        mySex.setText(R.string.mySex);
        sexText = (TextView) sexRow.findViewById(R.id.myinfoedit);
        ImageView mySexImage = (ImageView) sexRow.findViewById(R.id.myinfoimg);
        mySexImage.setImageResource(R.mipmap.mysex);

        birthdayRow = (LinearLayout) findViewById(R.id.myBirthday);
        TextView myBirth = (TextView) birthdayRow.findViewById(R.id.myinfotxt);
        myBirth.setText(R.string.myBirthday);
        birthdayText = (TextView) birthdayRow.findViewById(R.id.myinfoedit);
        ImageView myBirthImage = (ImageView) birthdayRow.findViewById(R.id.myinfoimg);
        myBirthImage.setImageResource(R.mipmap.mybirthday);


        cityRow = (LinearLayout) findViewById(R.id.myCity);
        TextView myCity = (TextView) cityRow.findViewById(R.id.myinfotxt);
        myCity.setText(R.string.myCity);
        cityText = (TextView) cityRow.findViewById(R.id.myinfoedit);
        ImageView myCityImage = (ImageView) cityRow.findViewById(R.id.myinfoimg);
        myCityImage.setImageResource(R.mipmap.mycity);

        titleView.setText("个人资料");
        fillUserInfo();
        backLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Fills only the non-empty cached values, so an empty value leaves the row's layout default in
     * place.
     */
    private void fillUserInfo() {
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
            nameEdit.setText(userName);
        }
        if (!TextUtils.isEmpty(userImg)) {
            com.bumptech.glide.Glide.with(this).load(userImg).into(avatarImage);
        }
        if (!TextUtils.isEmpty(userSex)) {
            // The code "1" shows 男, and any other non-empty code shows 女.
            if (userSex.equals("1")) {
                sexText.setText("男");
            } else {
                sexText.setText("女");
            }
        }
        if (!TextUtils.isEmpty(userBorn)) {
            birthdayText.setText(userBorn);
        }
        if (!TextUtils.isEmpty(userCity)) {
            cityText.setText(userCity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myInfoLayout://个人头像
                showAvatarPopup();
                break;

            case R.id.mySex://性别
                showSexPicker();
                break;
            case R.id.myBirthday://生日
                if (birthdayPicker != null) {
                    birthdayPicker.show();
                }
                break;
            case R.id.myCity://所在城市
                showCityPicker();
                break;
            case R.id.title_backLayout:
                finish();
                break;
            case R.id.title_right:
                // Counts as unchanged only when every cached value is non-empty and matches the
                // screen and no new avatar was cropped. If any cached value is empty, saving
                // always posts. Example: a user with no stored city who edits nothing still sends
                // a request.
                if (!TextUtils.isEmpty(userName) && userName.equals(getNameInput())
                        && !TextUtils.isEmpty(userSex) && userSex.equals(getSexCode())
                        && !TextUtils.isEmpty(userBorn) && userBorn.equals(getBirthday())
                        && !TextUtils.isEmpty(userCity) && userCity.equals(getCity())
                        && !imageChanged) {

                    ToastUtils.showToast(SetMyInfoActivity.this, "未修改任何信息");
                } else {
                    // A new avatar must be uploaded first because the profile request carries the
                    // image URL, not the file.
                    if (imageChanged) {
                        uploadImages(imagePaths);
                    } else {
                        uploadInfo(User.getInstance().getUserImg(SetMyInfoActivity.this));
                    }
                }

                break;
        }

    }

    /**
     * Sends the profile from the on-screen values with the given image URL. On result "1" it
     * stores the image URL and the current inputs in User and finishes; otherwise it shows the
     * server's message. The loading dialog is closed in onFinished as well as in onError and
     * onCancelled.
     */
    private void uploadInfo(final String imageUrl) {
        final LoadingDialog loadingDialog = DialogUtils.showCustomDialog(SetMyInfoActivity.this, false, "正在加载中...");
        MyInfoRequest request = new MyInfoRequest();
        MyInfoRequest.MyInfoBody myInfoBody = new MyInfoRequest.MyInfoBody();
        myInfoBody.setSv(AppUtils.getVersionName(this));
        myInfoBody.setUserId(User.getInstance().getUserId(this));
        myInfoBody.setToken(User.getInstance().getToken(this));
        myInfoBody.setUrl(imageUrl);
        myInfoBody.setName(getNameInput());
        myInfoBody.setSex(getSexCode());
        myInfoBody.setBorn(getBirthday());
        myInfoBody.setCity(getCity());
        // The body, including user id, token and version name, is turned into one signed JSON
        // string and sent as the multipart field "params".
        String json = request.getSignedParams(myInfoBody);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ApiUrls.USER_ACTION_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", json);
        // 请求参数中含有 token，不写入日志
        Log.e("####json", ApiUrls.USER_ACTION_URL);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("####json", s);
                UpInfoJsonBean upInfoJsonBean = new com.google.gson.Gson().fromJson(s, UpInfoJsonBean.class);
                String result = upInfoJsonBean.getResult();
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    ToastUtils.showToast(SetMyInfoActivity.this, upInfoJsonBean.getData());
                    // The inputs are read again at success time, and they match what was sent as
                    // long as the screen was not edited during the request.
                    User.getInstance().setUserImg(SetMyInfoActivity.this, imageUrl);
                    User.getInstance().setUserName(SetMyInfoActivity.this, getNameInput());
                    User.getInstance().setUserSex(SetMyInfoActivity.this, getSexCode());
                    User.getInstance().setUserBorn(SetMyInfoActivity.this, getBirthday());
                    User.getInstance().setUserCity(SetMyInfoActivity.this, getCity());
                    finish();
                } else {
                    ToastUtils.showToast(SetMyInfoActivity.this, upInfoJsonBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + throwable);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cancelled) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }
        });
    }

    /**
     * Builds a two-item picker and shows it at once. It also replaces sexRow's listener, so later
     * taps on the row open this same picker directly instead of going through onClick.
     */
    public void showSexPicker() {
        final ArrayList<String> datas = new ArrayList<>();
        datas.add("男");
        datas.add("女");
        final com.bigkoo.pickerview.OptionsPickerView<String> optionPicker = new com.bigkoo.pickerview.OptionsPickerView<String>(this);

        optionPicker.setPicker(datas, null, null, true);
        optionPicker.setCyclic(false, false, false);
        optionPicker.setTitle("选择性别");

        sexRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionPicker.show();
            }
        });

        optionPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 indexes datas, so the row shows "男" or "女", the two texts getSexCode maps to
                // "1" and "2".
                String data = datas.get(options1);

                sexText.setText(data);
            }
        });
        optionPicker.show();

    }

    /**
     * Loads the address asset and shows a two-level province and city picker. Like showSexPicker,
     * it rebinds cityRow so later taps reopen this picker directly. The district lists are built
     * but not passed to the picker.
     */
    public void showCityPicker() {

        final ArrayList<Address> province = loadAddresses(this);
        final ArrayList<ArrayList<Address>> cities = loadCities(this);
        loadDistricts(this);

        final com.bigkoo.pickerview.OptionsPickerView<Address> optionPicker = new com.bigkoo.pickerview.OptionsPickerView<Address>(this);
        optionPicker.setPicker(province, cities, null, true);
        optionPicker.setCyclic(false, false, false);
        optionPicker.setTitle("选择城市");

        cityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionPicker.show();
            }
        });

        optionPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 indexes province and options2 indexes cities.get(options1). Both lists come from the same
                // asset in the same order, so the indexes line up. The third index is ignored
                // because only two levels are passed to the picker.
                cityProvince = province.get(options1).name;
                cityName = cities.get(options1).get(options2).name;
                // The visible text is what getCity returns and what the save button compares and
                // uploads.
                String citystr = AddressActivity.joinAddress(cityProvince, cityName);

                cityText.setText(citystr);
            }
        });
        optionPicker.show();
    }

    /**
     * Parses the JSON asset address2.txt, read through this activity's assets, into provinces
     * whose list field holds their cities. It returns null if the asset cannot be opened or read.
     */
    public ArrayList<Address> loadAddresses(Context context) {
        ArrayList<Address> addresses = null;
        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("address2.txt"));
            addresses = GsonHolder.getGson().fromJson(reader, new com.google.gson.reflect.TypeToken<ArrayList<Address>>() {
            }.getType());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addresses;
    }

    /**
     * Index i of the result is province i's city list, which is the alignment the picker needs. It
     * returns null when the asset fails to load, and reads the asset again on each call.
     */
    public ArrayList<ArrayList<Address>> loadCities(Context context) {
        ArrayList<ArrayList<Address>> cities = new ArrayList<>();
        ArrayList<Address> addresses = loadAddresses(context);
        if (addresses == null) {
            cities = null;
        } else {
            for (Address a : addresses) {
                cities.add(a.list);
            }
        }
        return cities;
    }

    /**
     * Adds a third level: for each province, the list field of each city. It returns null when the
     * cities are null, and reads the asset again through loadCities.
     */
    public ArrayList<ArrayList<ArrayList<Address>>> loadDistricts(Context context) {
        ArrayList<ArrayList<ArrayList<Address>>> districts = new ArrayList<>();
        ArrayList<ArrayList<Address>> cities = loadCities(context);

        if (cities == null) {
            districts = null;
        } else {
            for (List<Address> ads : cities) {
                ArrayList<ArrayList<Address>> darray = new ArrayList<>();
                for (Address a : ads) {
                    darray.add(a.list);
                }
                districts.add(darray);
            }
        }
        return districts;
    }

    /**
     * The selected-date listener writes the date as yyyy-MM-dd, the same format compared against
     * the cached birthday.
     */
    private void initBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 28);

        birthdayPicker = new com.bigkoo.pickerview.TimePickerView(this, com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY);
        birthdayPicker.setOnTimeSelectListener(new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                birthdayText.setText(formatDate(date));
            }
        });
    }

    /**
     * Example: 5 March 1990 formats as "1990-03-05"; the default locale and time zone apply.
     */
    private String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /*
    * 获取修改后用户名
    * */
    public String getNameInput() {
        return nameEdit.getText().toString();
    }


    /*
    * 获取性别编码,1表示男性，2表示女性
    * */
    public String getSexCode() {
        if (sexText.getText().toString().equals("男")) {
            return "1";
        } else if (sexText.getText().toString().equals("女")) {
            return "2";
        } else {
            return "";
        }
    }

    public String getBirthday() {//获取生日
        return birthdayText.getText().toString();
    }

    public String getCity() {//获取所在城市
        return cityText.getText().toString();
    }

    /**
     * 弹出上传头像弹窗
     */
    private void showAvatarPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_show_dialog, null);
        chooseLayout = (RelativeLayout) view.findViewById(R.id.layout_choose);
        photoLayout = (RelativeLayout) view.findViewById(R.id.layout_photo);
        closeLayout = (RelativeLayout) view.findViewById(R.id.layout_close);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                takePhoto();
            }
        });
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickFromGallery();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // The width and height given here are overridden right after by MATCH_PARENT and
        // WRAP_CONTENT.
        popupWindow = new PopupWindow(view, screenWidth, 200);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it and is consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup gets a background drawable together with outside-touchable and focusable, so
        // touches outside it and the back key can reach it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // Anchored to the avatar view's window at the bottom edge, with no offset.
        popupWindow.showAtLocation(avatarLayout, Gravity.BOTTOM, 0, 0);

    }

    /**
     * The picked image's content Uri comes back in onActivityResult under REQUEST_PICK and goes
     * straight into cropImage.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void takePhoto() {
        // 指定调用相机拍照后照片的储存路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Named by the current time in milliseconds; with EXTRA_OUTPUT the camera writes the
            // full image to this file instead of returning it in the intent.
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(SetMyInfoActivity.this, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results act, so a cancelled pick, capture or crop leaves the avatar state
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    if (intent == null || intent.getData() == null) {
                        return;
                    }
                    cropImage(intent.getData());
                    break;
                case REQUEST_CAPTURE:
                    // The capture result carries no image data; the file named in takePhoto is
                    // cropped instead.
                    cropImage(Uri.fromFile(photoFile));
                    break;
                case REQUEST_CROP:
                    if (intent != null) {
                        handleCropResult(intent);
                    }
                    break;


            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 处理裁剪后的头像，保存到本地并标记待上传
     */
    private void handleCropResult(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            avatarBitmap = extras.getParcelable("data");
            avatarImage.setImageBitmap(avatarBitmap);
            popupWindow.dismiss();
            imagePath = saveBitmap(this, avatarBitmap);
            imagePaths = new LinkedList<>();
            imagePaths.add(imagePath);
            imageChanged = true;

        } else {
            imageChanged = false;
        }
    }

    private void cropImage(Uri uri) {
        // Asks a crop activity for a square 300 by 300 result. return-data places the bitmap in
        // the result's extras instead of a file, which handleCropResult relies on.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Uploads the listed files, then posts the profile with the first returned URL. An empty or
     * null result list posts an empty URL, which a successful post then stores as the user's
     * image. On failure only the dialog is closed and no profile request is sent.
     */
    public void uploadImages(LinkedList<String> imagePaths) {
        final LoadingDialog loadingDialog = DialogUtils.showCustomDialog(SetMyInfoActivity.this, false, "正在上传中...");
        com.i.a.ImageUploader imageUpload = new com.i.a.ImageUploader(this, imagePaths);
        imageUpload.setBucketName("demo-bucket");
        imageUpload.setEndpoint("http://demo-bucket.oss.example");
        imageUpload.setCallback(new com.i.a.ImageUploader.Callback() {
            @Override
            public void onSuccess(List<String> resultlist) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
                if (resultlist != null && resultlist.size() > 0) {
                    uploadInfo(resultlist.get(0));
                } else {
                    uploadInfo("");
                }
            }

            @Override
            public void onFailure() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }
        });
        //用于上传公开可读的文件，此处需要填入bucket的名字，上传成功后会返回对应文件的url
        imageUpload.upload();
    }

    /**
     * 将图片保存为本地文件
     *
     * @return 图片文件的绝对路径，失败时返回 null
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Chooses the mounted external path or the app's files directory, creates the parent
        // directories, and writes the bitmap as JPEG at quality 100. Example: with no external
        // storage the result is filesDir + "/dskqxt/pic/" + a random UUID + ".jpg". Any
        // IOException gives null.
        String realPath = null;
        String sdCardPath;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdCardPath = PIC_PATH_SDCARD;
        } else {
            sdCardPath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + PIC_PATH_RELATIVE;
        }
        try {
            File file = new File(sdCardPath + generateFileName() + ".jpg");
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            realPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return realPath;
    }

    /**
     * A random UUID, so each save writes a new file instead of overwriting the previous avatar.
     */
    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

}
