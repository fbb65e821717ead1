// Part of the stand-in for Bigkoo Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves:
// the dialog both pickers share, a title over the wheels and a confirm button that hands the choice on.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class PickerDialog extends Dialog {
    protected final LinearLayout wheels;
    private final TextView titleView;

    PickerDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Hands the chosen values to the listener. */
    abstract void onConfirm();
}
