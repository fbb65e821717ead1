/*
 * A bottom popup that offers two share targets and a cancel button. Picking a target dismisses the
 * popup first and then passes the matching SharePlatform to the listener.
 */
package com.ralledex.myapplication.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.common.framework.BasePopupWindow;
import com.ralledex.myapplication.R;

/**
 * 分享弹窗：微信好友 / 朋友圈，选中后回调 OnShareListener 并关闭
 */
public class SharePopup extends BasePopupWindow {
    /**
     * The listener may stay unset. A choice then just closes the popup, because bindChoice checks
     * for null before calling it.
     */
    private OnShareListener onShareListener;

    public SharePopup(Context context) {
        super(context);
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    /** Shows the popup at the bottom of the window that holds the anchor. */
    public void showAt(View anchor) {
        showAtBottom(anchor);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the popup window supplies the container.
        return inflater.inflate(R.layout.popup_share, null);
    }

    @Override
    protected void bindContentView(View contentView) {
        bindChoice(contentView.findViewById(R.id.share_weixin), SharePlatform.WEIXIN);
        bindChoice(contentView.findViewById(R.id.share_weixinchat), SharePlatform.WEIXINCHAT);
        // Cancel only dismisses the popup and never calls the listener.
        contentView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindChoice(View choice, final SharePlatform platform) {
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so it is already gone if the
                // listener opens another screen.
                dismiss();
                if (onShareListener != null) {
                    onShareListener.onShare(platform);
                }
            }
        });
    }

    public interface OnShareListener {
        void onShare(SharePlatform platform);
    }
}
