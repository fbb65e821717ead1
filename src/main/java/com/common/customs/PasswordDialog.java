/*
 * Shows a dialog with an optional title, a PasswordInputView, confirm and cancel buttons and an
 * optional extra view. It is configured through setters or the nested PasswordBuilder, and the
 * settings are applied once, in onCreate. As in CommonDialog2, the fields are read only during
 * onCreate, so all setters must run before the first show. Each button dismisses the dialog and
 * then calls its PasswordListener. The confirm button dismisses only when dismissOnConfirm is
 * true, which lets a confirm listener read getPassword() while the input is still on screen.
 */
package com.common.customs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.R;

public class PasswordDialog extends Dialog {
    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * Colour fields are colour resource ids passed to ContextCompat.getColor; 0 keeps the layout's
     * colour.
     */
    private int titleColor;
    private int messageColor;
    private int confirmColor;
    private int cancelColor;
    private TextView titleView;
    /**
     * Bound in onCreate; null until then.
     */
    private PasswordInputView passwordInput;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout contentLayout;
    
    private PasswordListener cancelListener;
    private PasswordListener confirmListener;
    private Context context;
    
    /**
     * Appended to contentLayout in onCreate, so it must not already have a parent view.
     */
    private View customView;
    private LinearLayout backgroundLayout;
    private int backgroundRes;
    /**
     * Defaults to true; set it to false to keep the dialog open after confirm, for example while
     * checking the entered password.
     */
    private boolean dismissOnConfirm = true;
    private boolean messageLeftAligned;
    /**
     * Drawable resource ids drawn above the button; a positive value clears the button's text.
     */
    private int confirmIcon;
    private int cancelIcon;
    
    public PasswordDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * PasswordBuilder.build() uses this constructor with R.style.Dialog.
     */
    public PasswordDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each id looked up below must exist in this layout; the results are used without null
        // checks.
        setContentView(R.layout.pay_dialog_custom_view);
        titleView = (TextView) findViewById(R.id.common_dialog_tv_title);
        passwordInput = (PasswordInputView) findViewById(R.id.getPayPwdWord);
        cancelButton = (TextView) findViewById(R.id.common_dialog_bt_Cancel);
        confirmButton = (TextView) findViewById(R.id.common_dialog_bt_Confirm);
        contentLayout = (LinearLayout) findViewById(R.id.common_dialog_ll_view);
        backgroundLayout = (LinearLayout) findViewById(R.id.common_dialog_bgview);
        
        // A positive id replaces the layout's background; 0 keeps it.
        if (backgroundRes > 0) {
            backgroundLayout.setBackgroundResource(backgroundRes);
        }
        
        // A null or empty title hides the title view.
        if(TextUtils.isEmpty(title))
            titleView.setVisibility(View.GONE);
        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if(titleColor > 0)
                titleView.setTextColor(ContextCompat.getColor(context, titleColor));
        }
    
        // The builder's cancelText starts non-empty, so this hides the button only after
        // hideCancelButton(true) or an empty label.
        if(TextUtils.isEmpty(cancelText))
            cancelButton.setVisibility(View.GONE);
        else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            if(cancelColor > 0)
                cancelButton.setTextColor(ContextCompat.getColor(context, cancelColor));
        }
        // The icon is applied even when the button was hidden above. It sets a fixed 20-pixel top
        // padding and zero on the other sides.
        if (cancelIcon > 0) {
            cancelButton.setText("");
            cancelButton.setPadding(0, 20, 0, 0);
            cancelButton.setCompoundDrawablesWithIntrinsicBounds(0, cancelIcon, 0, 0);
        }
    
        // The confirm button always stays visible; without text it keeps the label from the
        // layout.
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
    
        // contentLayout becomes visible only when a view was supplied.
        if(customView != null) {
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.addView(customView);
        }
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, and the listener still receives this dialog and the clicked
                // view.
                dismiss();
                if(cancelListener != null)
                    cancelListener.onClick(PasswordDialog.this, v);
            }
        });
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When dismissOnConfirm is false, the listener runs with the dialog still showing
                // and must call dismiss() itself.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if(confirmListener != null)
                    confirmListener.onClick(PasswordDialog.this, v);
            }
        });
    }
    
    public void setCancelListener(PasswordListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Reads passwordInput's current text, so it can only be called after onCreate has run, for
     * example from inside a listener. It returns "" when the text is empty and the text itself
     * otherwise.
     */
    public String getPassword(Context context) {
        if (TextUtils.isEmpty(passwordInput.getText().toString())){
            return  "";
        }
        else {
            return passwordInput.getText().toString();
        }
    }


    public void setConfirmListener(PasswordListener confirmListener) {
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
     * Shared callback type for both buttons; it receives the dialog and the clicked view.
     */
    public interface PasswordListener {
        void onClick(PasswordDialog actionSheet, View v);
    }
    
    /**
     * Collects options through chained setters; build() copies them onto a new PasswordDialog with
     * the Dialog style each time it is called.
     */
    public static class PasswordBuilder {
        private String title;
        private String message;
        private String confirmText;
        /**
         * This default label keeps the cancel button visible unless hideCancelButton(true) or an
         * empty setCancelText clears it.
         */
        private String cancelText = "取消";
        private int titleColor;
        private int messageColor;
        private int confirmColor;
        private int cancelColor;
    
        private Context context;
        private PasswordListener cancelListener;
        private PasswordListener confirmListener;
        private View customView;
        private int backgroundRes;
        private boolean dismissOnConfirm = true;
        private boolean messageLeftAligned;
        private int confirmIcon;
        private int cancelIcon;
    
        public PasswordBuilder(Context context) {
            this.context = context;
        }
        
        public PasswordBuilder setCancelListener(PasswordListener cancelHandler) {
            this.cancelListener = cancelHandler;
            return this;
        }
        
        public PasswordBuilder setConfirmListener(PasswordListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
        
        public PasswordBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public PasswordBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }
        
        public PasswordBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public PasswordBuilder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }
        
        public PasswordBuilder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }
        
        public PasswordBuilder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }
        
        public PasswordBuilder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }
        
        /**
         * false leaves cancelText unchanged instead of restoring the default label.
         */
        public PasswordBuilder hideCancelButton(boolean hide) {
            if(hide)
                this.cancelText = null;
            return this;
        }
        
        public PasswordBuilder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }
        
        public PasswordBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }
        
        public PasswordBuilder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }
        
        public PasswordBuilder setMessageLeftAligned(boolean messageLeftAligned) {
            this.messageLeftAligned = messageLeftAligned;
            return this;
        }
    
        public PasswordBuilder setConfirmIcon(int icon) {
            this.confirmIcon = icon;
            return this;
        }
    
        public PasswordBuilder setCancelIcon(int icon) {
            this.cancelIcon = icon;
            return this;
        }
    
        public PasswordBuilder setDismissOnConfirm(boolean dismissOnConfirm) {
            this.dismissOnConfirm = dismissOnConfirm;
            return this;
        }
        
        /**
         * Creates a separate dialog per call. Listeners and customView are passed by reference, so
         * dialogs built from one builder share them.
         */
        public PasswordDialog build() {
            PasswordDialog dialog = new PasswordDialog(context, R.style.Dialog);
            dialog.setCancelColor(cancelColor);
            dialog.setCancelText(cancelText);
            dialog.setCancelListener(cancelListener);
            dialog.setConfirmColor(confirmColor);
            dialog.setConfirmText(confirmText);
            dialog.setConfirmListener(confirmListener);
            dialog.setCustomView(customView);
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
