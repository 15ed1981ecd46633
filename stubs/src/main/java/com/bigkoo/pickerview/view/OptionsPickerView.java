// Stand-in for Android-PickerView 4.x (not served): a dialog with one or two linked NumberPickers and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker picker1, picker2;
    private List<T> options1;
    private List<? extends List<?>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textColor, int textSizeSp) {
        // Always shown as a Dialog here; by default the library instead adds the picker to the
        // bottom of the activity's window content and uses a dialog only when configured to.
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, -2, 1));
        Button ok = new Button(context);
        ok.setText("确定");
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        picker1 = new NumberPicker(context);
        picker2 = new NumberPicker(context);
        for (NumberPicker p : new NumberPicker[]{picker1, picker2}) {
            p.setTextColor(textColor);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
            p.setWrapSelectorWheel(false);
            wheels.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(wheels);
        dialog.setContentView(root);
        picker1.setOnValueChangedListener((p, oldVal, newVal) -> fillSecond(0));
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0, v);
        });
    }

    /** 有 getPickerViewText() 的条目用它显示，否则用 toString() */
    private static String label(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }

    private static void fill(NumberPicker p, List<?> items, int selected) {
        String[] labels = new String[Math.max(1, items == null ? 0 : items.size())];
        labels[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            labels[i] = label(items.get(i));
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    private void fillSecond(int selected) {
        int i = picker1.getValue();
        fill(picker2, options2 != null && i < options2.size() ? options2.get(i) : null, selected);
    }

    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
        picker2.setVisibility(options2Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        fill(picker1, options1, 0);
        fillSecond(0);
    }

    public void setSelectOptions(int option1, int option2) {
        fill(picker1, options1, option1);
        fillSecond(option2);
    }

    public void show() {
        dialog.show();
    }
}
