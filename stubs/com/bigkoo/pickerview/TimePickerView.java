// Stand-in for Bigkoo Android-PickerView 2.x's TimePickerView (com.bigkoo.pickerview), which no registry serves:
// a date picker that hands the chosen day (at midnight) to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PickerDialog {
    public enum Type { YEAR_MONTH_DAY }

    private final DatePicker datePicker;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        datePicker = new DatePicker(context);
        wheels.addView(datePicker);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onTimeSelect(day.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
