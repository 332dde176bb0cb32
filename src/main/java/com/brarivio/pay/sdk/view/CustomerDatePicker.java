/*
 * A year-and-month dialog in the Holo Light theme. The day is pinned to 1, and the title is
 * rebuilt on every change.
 */
package com.brarivio.pay.sdk.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 只选年月的日期对话框（信用卡有效期）：使用滚轮样式，标题显示 "yyyy年MM月"。
 * 日固定为 1 日，调用者可隐藏日的滚轮。
 */
public class CustomerDatePicker extends DatePickerDialog {

    public CustomerDatePicker(Context context, OnDateSetListener callBack, int year,
                              int monthOfYear) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, 1);
        updateTitle(year, monthOfYear);
    }

    /**
     * 年月变化时更新标题。日不参与选择，总是按 1 日处理，所以传入 0 等无效的日也不会改变月份。
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Pins the day to 1 before the dialog handles the change.
        super.onDateChanged(view, year, month, 1);
        updateTitle(year, month);
    }

    private void updateTitle(int year, int month) {
        // Months are 0-based: month 2 becomes "03", and month 9 becomes "10" with no zero pad.
        setTitle(year + "年" + (month < 9 ? "0" : "") + (month + 1) + "月");
    }
}
