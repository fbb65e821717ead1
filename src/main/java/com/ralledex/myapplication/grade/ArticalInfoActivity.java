/*
 * Shows one article in a WebView and lets the user share it. onCreate injects the annotated views
 * and reads the IndexClassData passed under "classesDatas". loadArticle then posts a signed
 * request carrying that item's id. On a result of "1", the returned relative path is joined to
 * ApiUrls.SITE_URL, kept in shareUrl and handed to loadWebPage. The share button opens a
 * SharePopup whose listener sends classData's name, description and photo, together with shareUrl,
 * through ShareHelper. Activity results go to the share SDK, open share windows are closed on a
 * configuration change, and the SDK is released in onDestroy.
 */
package com.ralledex.myapplication.grade;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.share.SharePlatform;
import com.ralledex.myapplication.share.SharePopup;
import com.ralledex.myapplication.share.ShareHelper;
import com.ralledex.myapplication.entity.ArticalInfoRequest;
import com.ralledex.myapplication.entity.IndexClassData;
import com.ralledex.myapplication.entity.UpInfoJsonBean;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
* 文章详情页面
*/
public class ArticalInfoActivity extends AppCompatActivity implements View.OnClickListener{

    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.audio_stop)
    ImageView shareButton;
    @ViewInject(R.id.articalWebview)
    WebView webView;

    private ShareAction shareAction;
    private SharePopup sharePopup;
    private IndexClassData classData;
    /**
     * Starts empty and is filled only after a successful load, so a share picked before the
     * article arrives passes an empty link.
     */
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_info);
        //将activity 与xutils 连接起来
        x.view().inject(this);
        // Expected in the intent: loadArticle reads its id, and the share listener reads its name,
        // description and photo.
        classData = (IndexClassData)getIntent().getSerializableExtra("classesDatas");
        initViews();
        loadArticle();
    }

    private void initViews() {
        titleText.setText("文章详情");
        shareButton.setImageResource(R.mipmap.share);
        backImage.setImageResource(R.mipmap.backicon_black);

        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadArticle() {
        // The dialog is not cancelable by the user. Every callback below closes it, so it goes
        // away however the request ends.
        final LoadingDialog dialog = DialogUtils.showCustomDialog(ArticalInfoActivity.this, false, "正在加载中...");
        //接口参数
        ArticalInfoRequest.ArticalInfoBody body = new ArticalInfoRequest.ArticalInfoBody();
        body.setSv(AppUtils.getVersionName(ArticalInfoActivity.this));
        body.setArticleId(classData.getId());
        // The whole body becomes one signed string, sent as the multipart field "params" to
        // KNOW_SHARE_URL.
        String params = new ArticalInfoRequest().getSignedParams(body);
        //创建网络请求
        RequestParams request = new RequestParams(ApiUrls.KNOW_SHARE_URL);
        request.setMultipart(true);
        request.addBodyParameter("params",params);
        Log.e("####json",ApiUrls.KNOW_SHARE_URL+"?params="+params);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json","------"+isOnCallback+ex);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onSuccess(String result) {
                Log.e("####json",result);
                UpInfoJsonBean baseJsonBean = new Gson().fromJson(result, UpInfoJsonBean.class);
                String status = baseJsonBean.getResult();
                // Only a result of "1" loads the page. Any other status leaves the WebView blank
                // and shows no message.
                if(!TextUtils.isEmpty(status) && status.equals("1")){
                    //返回的是文章的相对地址，拼接成完整地址
                    String artAddr = baseJsonBean.getData();
                    // The two parts are joined with no separator. For example, SITE_URL ending in
                    // "/" plus a data value of "a/12.html" gives the full address, so the slash
                    // must already be on one side.
                    shareUrl = ApiUrls.SITE_URL+artAddr;
                    loadWebPage(shareUrl);
                }
            }
        });


    }

    /**
     * Sets up the WebView right before loading: JavaScript on, zooming and its controls off, no
     * wide viewport or overview scaling, and only a vertical scroll bar.
     */
    private void loadWebPage(String urls) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setUseWideViewPort(false);
        webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setLoadWithOverviewMode(false);

        webView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        webView.setVerticalScrollBarEnabled(true);//显示垂直滚动条
        // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4 以上
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.loadUrl(urls);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.audio_stop:
                showSharePopup();
                break;
            default:
                break;
        }
    }
    /**
     * A new popup is built on every tap of the share button. The field keeps the latest one so
     * onConfigurationChanged can dismiss it.
     */
    private void showSharePopup() {
        sharePopup = new SharePopup(ArticalInfoActivity.this);
        sharePopup.setOnShareListener(shareListener);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0));
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        if (sharePopup != null && !sharePopup.isShowing()) {
            sharePopup.showAt(shareButton);
        }
    }

    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onShare(SharePlatform which) {
            // Only the two WEIXIN targets send anything; every other platform falls to default and
            // does nothing. Both send the same title, description, link and image.
            switch (which) {
                case WEIXIN: //分享到微信
                    ShareHelper.getInstance().shareToWeChat(ArticalInfoActivity.this, classData.getName(),
                            classData.getDescribe(), shareUrl, new UMImage(ArticalInfoActivity.this, classData.getBrand_photo()), null);

                    break;
                case WEIXINCHAT: //分享到微信朋友圈

                    ShareHelper.getInstance().shareToWeChatMoments(ArticalInfoActivity.this, classData.getName(),
                            classData.getDescribe(), shareUrl, new UMImage(ArticalInfoActivity.this, classData.getBrand_photo()), null);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share SDK can finish a share that came back through another
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //当手机横竖屏切换时，关闭popwindow窗口
        if (shareAction != null) {
            shareAction.close();
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the share SDK drop what it holds for this activity.
        UMShareAPI.get(this).release();
    }
}
