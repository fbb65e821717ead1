/*
 * Shows the details of an available update and lets the user start the download or dismiss it. The
 * UpdateInfo arrives as a parcelable extra built by createIntent, and without it the screen closes
 * at once. Confirming starts DownloadServices with the same info; for a forced update the screen
 * then stays behind a loading dialog, otherwise it closes. On a forced update, dismissing or
 * pressing back sends the finish broadcast. The checkbox is hidden for forced updates, and when
 * checked it records the offered version so that the version can be skipped later.
 */
package com.common.activity.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.R;
import com.common.framework.ActivityHolder;
import com.common.framework.BaseActivity;
import com.common.utils.helpers.DialogHelper;

/**
 * AppUpdate MainActivity
 */
public class UpdateAppActivity extends BaseActivity {

    private static final String EXTRA_INFO = "info";

    private UpdateViewHolder viewHolder;
    private UpdateInfo updateInfo;

    public static Intent createIntent(Context context, UpdateInfo updateInfo) {
        return new Intent(context, UpdateAppActivity.class).putExtra(EXTRA_INFO, updateInfo);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_updateapp_activity);
        viewHolder = new UpdateViewHolder(this);
        updateInfo = getIntent().getParcelableExtra(EXTRA_INFO);
        if (updateInfo == null) {
            finish();
            return;
        }
        viewHolder.bind(updateInfo);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved code makes UpdateChecker, when ignoreIfSaved is true, still report
                // this version but no longer open this screen for it.
                if (viewHolder.checkBox.isChecked()) {
                    UpdateManager.getInstance().saveVersionCode(getSelf(), updateInfo.versionCode);
                }
                if (updateInfo.forceUpdate) {
                    sendFinishBroadcast();
                }
                finish();
            }
        });
        viewHolder.okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startDownload();
                if (updateInfo.forceUpdate) {
                    DialogHelper.showLoadingDialog(getHostActivity(),false,"正在下载中...");
                }else{
                    finish();
                }
            }
        });
    }

    private void startDownload() {
        Intent downloadInent = new Intent(this, DownloadServices.class);
        downloadInent.putExtra(DownloadServices.EXTRA_DATA, updateInfo);
        startService(downloadInent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is still passed to the superclass, so the broadcast comes in addition to the
        // default back handling rather than replacing it.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (updateInfo.forceUpdate) {
                sendFinishBroadcast();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the four views once from the inflated layout, so it must be created after
     * setContentView.
     */
    class UpdateViewHolder extends ActivityHolder {

        private TextView contentView;
        private CheckBox checkBox;
        private Button okButton;
        private Button cancelButton;

        UpdateViewHolder(Activity activity) {
            super(activity);
            contentView = (TextView) activity.findViewById(R.id.x_update_content);
            checkBox = (CheckBox) activity.findViewById(R.id.x_update_id_check);
            okButton = (Button) activity.findViewById(R.id.x_update_id_ok);
            cancelButton = (Button) activity.findViewById(R.id.x_update_id_cancel);
        }

        public void bind(UpdateInfo updateInfo) {
            // The fields are joined into HTML with <br/> line breaks and rendered by
            // Html.fromHtml; updateContent is inserted as is, so any markup it holds is rendered
            // too.
            String temp = String.format("最新版本：%s<br/>" +
                            "版本大小：%s<br/>" +
                            "发布时间：%s<br/> <br/>" +
                            "更新内容%s",
                    updateInfo.versionName, updateInfo.fileSize, updateInfo.publishTime, updateInfo.updateContent);
            contentView.setText(Html.fromHtml(temp));

            checkBox.setVisibility(updateInfo.forceUpdate ? View.GONE : View.VISIBLE);
        }
    }
}
