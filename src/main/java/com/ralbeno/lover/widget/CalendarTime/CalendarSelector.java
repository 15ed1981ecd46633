/*
 * Keeps one Gregorian Calendar as the single selected date and treats the three NumberPicker
 * wheels as a view of it in either calendar system: fill writes the date into the wheels, and read
 * turns the wheels back into the date. Every wheel change runs read and then fill, so day limits
 * and cross-calendar values stay consistent. The OK button runs read once more before building the
 * result. The mode lives in a static flag, so a new dialog opens in whichever mode was chosen
 * last. show must run before the other instance methods, because it creates the wheels and tabs.
 */
package com.ralbeno.lover.widget.CalendarTime;

import android.app.Activity;
import android.app.Dialog;
import android.icu.util.ChineseCalendar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 生日选择：底部弹框里年/月/日三个滚轮，可在公历和农历之间切换；确定后把公历日期和对应的农历月日交给回调。
 * 结果键：year、month、day(公历，月日补两位) 和 lunar_month、lunar_day(农历)。
 */
public class CalendarSelector {
    /**
     * 农历纪年 = 公历年 + 2637 (ChineseCalendar 的 EXTENDED_YEAR)
     */
    private static final int LUNAR_OFFSET = 2637;
    /**
     * Static, so it is shared by every instance and outlives a dismissed dialog; switchMode is its
     * only writer.
     */
    private static boolean lunar;

    private final Activity activity;
    private final ICalendarSelectorCallBack callBack;
    private final int type;
    /**
     * The one source of truth for the selection, always held as a Gregorian date; the wheels only
     * mirror it.
     */
    private final Calendar date = Calendar.getInstance();
    private NumberPicker yearPicker, monthPicker, dayPicker;
    private TextView solarTab, lunarTab;

    /**
     * @param yearIndex 从 1901 年数起的年份序号
     * @param month     初始月份(1-12)
     * @param day       初始日期，超过当月天数时取月末
     * @param type      1 时回调 transmitPeriod，否则回调 transmit
     */
    public CalendarSelector(Activity activity, int yearIndex, int month, int day, ICalendarSelectorCallBack callBack, int type) {
        this.activity = activity;
        this.callBack = callBack;
        this.type = type;
        // clear resets every field, including the time of day, so only year, month and day carry
        // meaning afterwards.
        date.clear();
        // Month is clamped to 1..12 and shifted to Calendar's zero-based month. The day is first
        // set to 1, so getActualMaximum on the next line refers to the chosen month.
        date.set(1901 + yearIndex, Math.max(1, Math.min(month, 12)) - 1, 1);
        // The day is clamped to 1..month end, so yearIndex 99, month 2 and day 31 become
        // 2000-02-29.
        date.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    /**
     * 最近一次选择是否是农历
     */
    public static boolean getLunar() {
        return lunar;
    }

    public void show(View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 15 dp converted to pixels for the tab padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(activity);
        solarTab = tab("公历", pad);
        lunarTab = tab("农历", pad);
        View space = new View(activity);
        TextView ok = tab("确定", pad);
        ok.setTextColor(0xFF7736FF);
        bar.addView(solarTab);
        bar.addView(lunarTab);
        // A zero-width spacer with weight 1 pushes the OK text to the right end of the bar.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        LinearLayout wheels = new LinearLayout(activity);
        // The year wheel spans 1901..2099 in both modes and the month wheel 1..12; fill resets the
        // day wheel's maximum to the current month's length.
        yearPicker = picker(wheels, 1901, 2099);
        monthPicker = picker(wheels, 1, 12);
        dayPicker = picker(wheels, 1, 31);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);

        solarTab.setOnClickListener(v -> switchMode(false));
        lunarTab.setOnClickListener(v -> switchMode(true));
        ok.setOnClickListener(v -> {
            // Reads the wheels once more so that date matches what is shown before it is
            // converted.
            read();
            // The lunar month and day always come from converting the Gregorian date, whichever
            // mode is active.
            ChineseCalendar lunarDate = new ChineseCalendar(date.getTime());
            HashMap<String, String> map = new HashMap<>();
            map.put("year", String.valueOf(date.get(Calendar.YEAR)));
            // The Gregorian month and day are zero-padded with Locale.US digits, so March 5 gives
            // 03 and 05. The lunar values are not padded, and a leap lunar month reports the same
            // number as the regular month.
            map.put("month", String.format(Locale.US, "%02d", date.get(Calendar.MONTH) + 1));
            map.put("day", String.format(Locale.US, "%02d", date.get(Calendar.DAY_OF_MONTH)));
            map.put("lunar_month", String.valueOf(lunarDate.get(ChineseCalendar.MONTH) + 1));
            map.put("lunar_day", String.valueOf(lunarDate.get(ChineseCalendar.DAY_OF_MONTH)));
            dialog.dismiss();
            // type 1 receives this String map itself; any other type receives a copy widened to
            // HashMap<String, Object>.
            if (type == 1) {
                callBack.transmitPeriod(map);
            } else {
                callBack.transmit(new HashMap<>(map));
            }
        });
        // Opens in the mode left by the last selector used; because switchMode calls fill, this is
        // also the first time the wheels are filled.
        switchMode(lunar);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Placed at the bottom and stretched to full width, the dialog acts as a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView tab(String text, int pad) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker picker(LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Without wrapping, scrolling past the last value stops there instead of jumping back to
        // the first.
        picker.setWrapSelectorWheel(false);
        // Keeps the inner text field from taking focus, so values change only by scrolling and not
        // by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // 年月变了当月天数也会变，先按当前滚轮算出日期再回填
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            // In lunar mode, for example, moving from day 30 into a 29-day month makes read store
            // the 29th, and fill then shrinks the day wheel to match.
            read();
            fill();
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void switchMode(boolean toLunar) {
        // Switching converts nothing by itself: date stays the same, and fill re-expresses it in
        // the new calendar.
        lunar = toLunar;
        solarTab.setTextColor(toLunar ? 0xFF999999 : 0xFF121214);
        lunarTab.setTextColor(toLunar ? 0xFF121214 : 0xFF999999);
        fill();
    }

    /**
     * 选中的公历日期 → 滚轮(按当前历法)
     */
    private void fill() {
        int y, m, d, max;
        if (lunar) {
            ChineseCalendar c = new ChineseCalendar(date.getTime());
            // EXTENDED_YEAR minus the offset gives the year number shown on the wheel; a Gregorian
            // date that falls before the lunar new year shows the previous year.
            y = c.get(ChineseCalendar.EXTENDED_YEAR) - LUNAR_OFFSET;
            // ChineseCalendar.MONTH is zero-based and does not mark leap months, so a leap month
            // shows the plain month number on the wheel.
            m = c.get(ChineseCalendar.MONTH) + 1;
            d = c.get(ChineseCalendar.DAY_OF_MONTH);
            // Lunar months have 29 or 30 days, so in lunar mode the day wheel never reaches 31.
            max = c.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        } else {
            y = date.get(Calendar.YEAR);
            m = date.get(Calendar.MONTH) + 1;
            d = date.get(Calendar.DAY_OF_MONTH);
            max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        yearPicker.setValue(y);
        monthPicker.setValue(m);
        // The maximum is set before the value, so a day like 30 is not clamped against the
        // previous, shorter month's limit.
        dayPicker.setMaxValue(max);
        dayPicker.setValue(d);
    }

    /**
     * 滚轮(按当前历法) → 选中的公历日期；日期超过当月天数时取月末
     */
    private void read() {
        int y = yearPicker.getValue(), m = monthPicker.getValue(), d = dayPicker.getValue();
        if (lunar) {
            ChineseCalendar c = new ChineseCalendar(date.getTime());
            // No wheel selects a leap month. The leap flag is kept only while the wheels still
            // show the year and month of the leap month the current date is in; otherwise the
            // regular month with that number is used.
            boolean leap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1
                    && c.get(ChineseCalendar.EXTENDED_YEAR) == y + LUNAR_OFFSET
                    && c.get(ChineseCalendar.MONTH) == m - 1;
            // clear resets all fields so that only the year, month, leap flag and day set below
            // decide the result.
            c.clear();
            c.set(ChineseCalendar.EXTENDED_YEAR, y + LUNAR_OFFSET);
            c.set(ChineseCalendar.MONTH, m - 1);
            c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
            c.set(ChineseCalendar.DAY_OF_MONTH, 1);
            // Starts at day 1 and adds d − 1 days, with d first clamped to the month's length, so
            // the result stays inside the chosen month.
            c.add(ChineseCalendar.DAY_OF_MONTH, Math.min(d, c.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) - 1);
            // Writes back through setTime, so date stays a Gregorian Calendar whatever the mode.
            date.setTime(c.getTime());
        } else {
            // Day 1 first, so getActualMaximum refers to the new month, then the wheel day is
            // clamped; year 2001, month 2, day 31 gives the 28th.
            date.set(y, m - 1, 1);
            date.set(Calendar.DAY_OF_MONTH, Math.min(d, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Receives the result map. The type passed to the constructor decides which method fires, once
     * per OK press, after the dialog has been dismissed.
     */
    public interface ICalendarSelectorCallBack {
        void transmit(HashMap<String, Object> map);

        void transmitPeriod(HashMap<String, String> map);
    }
}
