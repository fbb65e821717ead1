/*
 * Shows a two-button dialog whose title, message, button labels, colours, icons, background and
 * extra content view are stored by setters and applied to the inflated layout only in onCreate.
 * ActionSheetBuilder collects the same options through chained calls, and build() copies each one
 * onto a fresh dialog. In onCreate, the title, message and cancel button are hidden when their
 * text is empty. Both buttons are wired to dismiss and then call the matching ActionSheetListener.
 * The fields are read once, during onCreate, so every setter must run before the dialog is first
 * shown; later calls change nothing on screen.
 */
package com.common.customs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.R;

public class CommonDialog2 extends Dialog {
    private String title;
    private SpannableStringBuilder message;
    private String confirmText;
    private String cancelText;
    /**
     * The four colour fields hold colour resource ids, which onCreate resolves with
     * ContextCompat.getColor, not ARGB values; 0 keeps the colour set in the layout.
     */
    private int titleColor;
    private int messageColor;
    private int confirmColor;
    private int cancelColor;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout contentLayout;
    
    /**
     * Either listener may stay null; a click then only dismisses the dialog, or does nothing at
     * all on confirm when dismissOnConfirm is false.
     */
    private ActionSheetListener cancelListener;
    private ActionSheetListener confirmListener;
    /**
     * Kept so onCreate can resolve colour resource ids against it.
     */
    private Context context;
    
    /**
     * Appended to contentLayout in onCreate; a view can have only one parent, so it must not
     * already be attached to another layout.
     */
    private View customView;
    private LinearLayout backgroundLayout;
    /**
     * Drawable resource for backgroundLayout; 0 or a negative value keeps the layout's own
     * background.
     */
    private int backgroundRes;
    /**
     * Defaults to true; when false, a confirm click leaves the dialog showing and the confirm
     * listener must dismiss it itself.
     */
    private boolean dismissOnConfirm = true;
    private boolean messageLeftAligned;
    /**
     * These two fields are drawable resource ids drawn above their button; a positive value clears
     * the button's label, so the icon replaces the text.
     */
    private int confirmIcon;
    private int cancelIcon;
    
    public CommonDialog2(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Used by ActionSheetBuilder.build() with R.style.Dialog as the theme.
     */
    public CommonDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout, because each is used without a null
        // check.
        setContentView(R.layout.common_dialog_custom_view);
        titleView = (TextView) findViewById(R.id.common_dialog_tv_title);
        messageView = (TextView) findViewById(R.id.common_dialog_tv_message);
        cancelButton = (TextView) findViewById(R.id.common_dialog_bt_Cancel);
        confirmButton = (TextView) findViewById(R.id.common_dialog_bt_Confirm);
        contentLayout = (LinearLayout) findViewById(R.id.common_dialog_ll_view);
        backgroundLayout = (LinearLayout) findViewById(R.id.common_dialog_bgview);
        
        // Only positive ids are applied, since 0 means no background was set.
        if (backgroundRes > 0) {
            backgroundLayout.setBackgroundResource(backgroundRes);
        }
        
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title entirely.
        if(TextUtils.isEmpty(title))
            titleView.setVisibility(View.GONE);
        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if(titleColor > 0)
                titleView.setTextColor(ContextCompat.getColor(context, titleColor));
        }
    
        if(TextUtils.isEmpty(message))
            messageView.setVisibility(View.GONE);
        else {
            messageView.setVisibility(View.VISIBLE);
            // The message is a SpannableStringBuilder, so any spans the caller added are displayed
            // with it.
            messageView.setText(message);
            if(messageColor > 0)
                messageView.setTextColor(ContextCompat.getColor(context, messageColor));
            // The gravity is only changed when the flag is set; otherwise the layout's own message
            // gravity stays.
            if (messageLeftAligned) {
                messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        }
    
        // With the builder, cancelText starts non-empty, so this button is hidden only after
        // hideCancelButton(true) or an empty setCancelText.
        if(TextUtils.isEmpty(cancelText))
            cancelButton.setVisibility(View.GONE);
        else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            if(cancelColor > 0)
                cancelButton.setTextColor(ContextCompat.getColor(context, cancelColor));
        }
        // This runs whether or not the button was hidden above, so a hidden cancel button stays
        // hidden but still gets the icon. The 20 here is in pixels, and the call replaces all four
        // paddings from the layout.
        if (cancelIcon > 0) {
            cancelButton.setText("");
            cancelButton.setPadding(0, 20, 0, 0);
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(0, cancelIcon, 0, 0);
        }
    
        // The confirm button is never hidden; an empty confirmText keeps whatever label the layout
        // defines.
        if(!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
            if(confirmColor > 0)
                confirmButton.setTextColor(ContextCompat.getColor(context, confirmColor));
        }
        if (confirmIcon > 0) {
            confirmButton.setText("");
            confirmButton.setPadding(0, 20, 0, 0);
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(0, confirmIcon, 0, 0);
        }
    
        // contentLayout is only made visible when there is something to show in it.
        if(customView != null) {
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.addView(customView);
        }
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, but the listener still
                // receives this dialog and the clicked view.
                dismiss();
                if(cancelListener != null)
                    cancelListener.onClick(CommonDialog2.this, v);
            }
        });
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismissOnConfirm false, the dialog stays up so the listener can keep it
                // open, for example to show an error.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if(confirmListener != null)
                    confirmListener.onClick(CommonDialog2.this, v);
            }
        });
    }
    
    public void setCancelListener(ActionSheetListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    
    public void setConfirmListener(ActionSheetListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    
    public void setConfirmIcon(int confirmIcon) {
        this.confirmIcon = confirmIcon;
    }
    
    public void setCancelIcon(int cancelIcon) {
        this.cancelIcon = cancelIcon;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
    
    /**
     * This stores the reference as given; build() passes a new copy each time, so dialogs made by
     * the same builder never share message text.
     */
    public void setMessage(SpannableStringBuilder message) {
        this.message = message;
    }
    
    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }
    
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
    
    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }
    
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }
    
    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }
    
    public void setCustomView(View customView) {
        this.customView = customView;
    }
    
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
    
    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }
    
    public void setMessageLeftAligned(boolean messageLeftAligned) {
        this.messageLeftAligned = messageLeftAligned;
    }
    
    /**
     * One callback type serves both buttons; it gets the dialog and the view that was clicked.
     */
    public interface ActionSheetListener {
        void onClick(CommonDialog2 actionSheet, View v);
    }
    
    /**
     * Collects options and copies them into a new dialog on each build(). The dialog uses the
     * Dialog style from R.
     */
    public static class ActionSheetBuilder {
        private String title;
        private SpannableString message;
        private String confirmText;
        /**
         * This is a non-empty default label, so builder-made dialogs show a cancel button unless
         * it is cleared.
         */
        private String cancelText = "取消";
        private int titleColor;
        private int messageColor;
        private int confirmColor;
        private int cancelColor;
    
        private Context context;
        private ActionSheetListener cancelListener;
        private ActionSheetListener confirmListener;
        private View customView;
        private int backgroundRes;
        private boolean dismissOnConfirm = true;
        private boolean messageLeftAligned;
        private int confirmIcon;
        private int cancelIcon;
    
        public ActionSheetBuilder(Context context) {
            this.context = context;
        }
        
        public ActionSheetBuilder setCancelListener(ActionSheetListener cancelHandler) {
            this.cancelListener = cancelHandler;
            return this;
        }
        
        public ActionSheetBuilder setConfirmListener(ActionSheetListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
        
        public ActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public ActionSheetBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }
        
        public ActionSheetBuilder setMessage(SpannableString message) {
            this.message = message;
            return this;
        }
        
        public ActionSheetBuilder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }
        
        public ActionSheetBuilder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }
        
        public ActionSheetBuilder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }
        
        public ActionSheetBuilder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }
        
        /**
         * Passing false leaves cancelText as it is rather than restoring the default; a later
         * setCancelText call can bring the button back.
         */
        public ActionSheetBuilder hideCancelButton(boolean hide) {
            if(hide)
                this.cancelText = null;
            return this;
        }
        
        public ActionSheetBuilder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }
        
        public ActionSheetBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }
        
        public ActionSheetBuilder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }
        
        public ActionSheetBuilder setMessageLeftAligned(boolean messageLeftAligned) {
            this.messageLeftAligned = messageLeftAligned;
            return this;
        }
    
        public ActionSheetBuilder setConfirmIcon(int icon) {
            this.confirmIcon = icon;
            return this;
        }
    
        public ActionSheetBuilder setCancelIcon(int icon) {
            this.cancelIcon = icon;
            return this;
        }
    
        public ActionSheetBuilder setDismissOnConfirm(boolean dismissOnConfirm) {
            this.dismissOnConfirm = dismissOnConfirm;
            return this;
        }
        
        /**
         * Each call creates a new dialog and copies every option, so the builder can be reused.
         * Listeners and customView are shared by reference, though, and one custom view cannot sit
         * in two shown dialogs at once.
         */
        public CommonDialog2 build() {
            CommonDialog2 dialog = new CommonDialog2(context, R.style.Dialog);
            dialog.setCancelColor(cancelColor);
            dialog.setCancelText(cancelText);
            dialog.setCancelListener(cancelListener);
            dialog.setConfirmColor(confirmColor);
            dialog.setConfirmText(confirmText);
            dialog.setConfirmListener(confirmListener);
            dialog.setCustomView(customView);
            // A null message stays null, which hides the message view; otherwise the spans are
            // copied into a builder the dialog owns.
            dialog.setMessage(message == null ? null : new SpannableStringBuilder(message));
            dialog.setMessageColor(messageColor);
            dialog.setTitle(title);
            dialog.setTitleColor(titleColor);
            dialog.setBackgroundRes(backgroundRes);
            dialog.setDismissOnConfirm(dismissOnConfirm);
            dialog.setConfirmIcon(confirmIcon);
            dialog.setCancelIcon(cancelIcon);
            dialog.setMessageLeftAligned(messageLeftAligned);
            return dialog;
        }
    }
}
