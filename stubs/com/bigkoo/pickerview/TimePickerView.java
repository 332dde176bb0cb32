// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview, not served): only the members the app
// calls. A bottom picker with one NumberPicker per field that setType turns on (year, month, day,
// hour, minute, second), kept inside setRangDate's range; returnData() reports the chosen Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener timeSelectListener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    /** year, month (1..12), day, hour, minute, second; hidden fields keep the initial date's value. */
    private final int[] values = new int[6];
    private final Calendar start;
    private final Calendar end;
    private View clickView;

    TimePickerView(Builder builder) {
        super(builder.context, builder.backgroundId);
        timeSelectListener = builder.timeSelectListener;
        start = builder.startDate != null ? builder.startDate : newCalendar(1900, 0, 1, 0, 0, 0);
        end = builder.endDate != null ? builder.endDate : newCalendar(2100, 11, 31, 23, 59, 59);
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        values[0] = date.get(Calendar.YEAR);
        values[1] = date.get(Calendar.MONTH) + 1;
        values[2] = date.get(Calendar.DAY_OF_MONTH);
        values[3] = date.get(Calendar.HOUR_OF_DAY);
        values[4] = date.get(Calendar.MINUTE);
        values[5] = date.get(Calendar.SECOND);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            final int field = i;
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            // NumberPicker wraps from its last value back to its first once the range is long
            // enough, while the library's wheels do not loop unless cyclic is turned on.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (field == 0 ? String.valueOf(value) : String.format("%02d", value)) + label;
                }
            });
            // Below API 29 the wheels keep NumberPicker's own text size here, while the library's
            // drawn wheels take the size on any version.
            if (builder.contentSize > 0 && Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentSize, context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    values[field] = newVal;
                    updateRanges();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        updateRanges();

        if (builder.layoutRes != 0) {
            // The caller's layout; the wheels go into its view with id "timepicker" if it has one.
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = holderId != 0 ? custom.findViewById(holderId) : null;
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).addView(wheels, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                contentContainer.addView(wheels);
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            contentContainer.addView(createTopBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickView = v;
                    returnData();
                }
            }));
            contentContainer.addView(wheels);
        }
    }

    /** Reports the wheels' current date and time to the OnTimeSelectListener. */
    public void returnData() {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                values[i] = pickers[i].getValue();
            }
        }
        if (timeSelectListener != null) {
            Calendar chosen = newCalendar(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
            timeSelectListener.onTimeSelect(chosen.getTime(), clickView);
        }
    }

    /** Keeps every field inside the range and the month's length, and sets the wheels to match. */
    private void updateRanges() {
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH) + 1;
        int endMonth = end.get(Calendar.MONTH) + 1;
        values[0] = clamp(values[0], startYear, endYear);
        int minMonth = values[0] == startYear ? startMonth : 1;
        int maxMonth = values[0] == endYear ? endMonth : 12;
        values[1] = clamp(values[1], minMonth, maxMonth);
        int monthDays = newCalendar(values[0], values[1] - 1, 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = values[0] == startYear && values[1] == startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = values[0] == endYear && values[1] == endMonth ? end.get(Calendar.DAY_OF_MONTH) : monthDays;
        values[2] = clamp(values[2], minDay, maxDay);
        setRange(0, startYear, endYear);
        setRange(1, minMonth, maxMonth);
        setRange(2, minDay, maxDay);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
    }

    private void setRange(int field, int min, int max) {
        NumberPicker picker = pickers[field];
        if (picker != null) {
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(values[field]);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static Calendar newCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;
        private int contentSize;
        private int backgroundId = 0x60000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The caller's panel layout; customListener gets it to wire its own buttons. */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** Labels follow every value on the wheels here, whatever this flag says. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /** NumberPicker draws its own divider; the colour is not applied. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /** Wheel text size in sp (applied from API 29, where NumberPicker can set it). */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** Colour of the mask around the panel. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /** The picker always shows in its own window here; the decor view is not used. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
