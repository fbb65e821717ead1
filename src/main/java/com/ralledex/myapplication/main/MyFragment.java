/*
 * Abstract base fragment that builds one loading Dialog in onCreate and exposes it to subclasses
 * through a public field. Subclasses must call super.onCreate before using the dialog and must
 * implement handleTouchEvent.
 */
package com.ralledex.myapplication.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralledex.myapplication.R;

public abstract class MyFragment extends Fragment {

    /**
     * Created in onCreate; subclasses show and dismiss it directly.
     */
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so the dialog exists before any of their own code
        // uses it.
        initLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null; subclasses supply the real view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initLoadingDialog() {
        // A repeat call reuses the existing dialog and only reapplies its settings.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.mydialog);
        }

        Window mWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        loadingDialog.setContentView(R.layout.dialog_loading);
        mWindow.setAttributes(lp);
        mWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // On a repeat call while the dialog is visible, it is hidden before being reconfigured.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setCancelable(true);
        // The back key cancels the dialog, but a tap outside it does not.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public abstract boolean handleTouchEvent(MotionEvent event);
}
