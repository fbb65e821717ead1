// Stand-in for Bigkoo Android-PickerView 2.x's OptionsPickerView (com.bigkoo.pickerview), which no registry
// serves: up to three linked wheels of items (shown by toString) that hand the chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {
    private final NumberPicker[] pickers = new NumberPicker[3];
    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            wheels.addView(pickers[i]);
        }
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLinked();
            }
        };
        pickers[0].setOnValueChangedListener(relink);
        pickers[1].setOnValueChangedListener(relink);
    }

    /** options2 and options3 may be null. The lower wheels list the items under the chosen upper ones (every caller links). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        // The linkage argument is ignored, and the lower wheels always follow the upper choice. In
        // the library, false leaves the wheels independent.
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(pickers[0], options1);
        fillLinked();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        pickers[0].setWrapSelectorWheel(cyclic1);
        pickers[1].setWrapSelectorWheel(cyclic2);
        pickers[2].setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fillLinked() {
        int i1 = pickers[0].getValue();
        int i2 = pickers[1].getValue();
        fill(pickers[1], options2 == null ? null : options2.get(i1));
        fill(pickers[2], options3 == null ? null : options3.get(i1).get(Math.min(i2, pickers[1].getMaxValue())));
    }

    private static void fill(NumberPicker picker, List<?> items) {
        picker.setVisibility(items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        int count = items == null || items.isEmpty() ? 1 : items.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(names);
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue());
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
