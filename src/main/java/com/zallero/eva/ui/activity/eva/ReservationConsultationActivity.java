/*
 * Shows a reservation-consultation form with a question text box, a live character count, a
 * date-time field and a confirm button. setListener attaches one TextWatcher to the text box and
 * one shared click listener to the time field and the confirm button. Tapping the time field
 * builds a new picker in starttimePicker and shows it, and a confirmed choice is formatted by
 * getTime and written back into that same field. The confirm button only shows a toast.
 */
package com.zallero.eva.ui.activity.eva;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.ui.activity.base.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReservationConsultationActivity extends BaseActivity {


    /**
     * Holds the question text whose length is written into tv_length_text after every edit.
     */
    private EditText et_questioninfo;
    private TextView tv_length_text;
    private TextView tv_checktime;
    private TextView tv_ensurebtn;
    /**
     * Assigned only in starttimePicker, so it stays null until the time field is first tapped;
     * each later tap replaces it with a newly built picker.
     */
    private TimePickerView pvCustomTime;




    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
       setContentViewWithToolBar(R.layout.activity_reservation_consultation, true, getString(R.string.reservation_consultation));
    }


    @Override
    public void initView() {
        et_questioninfo = (EditText) findViewById(R.id.et_questioninfo);
        tv_length_text = (TextView)findViewById(R.id.tv_length_text);
        tv_checktime = (TextView)findViewById(R.id.tv_checktime);
        tv_ensurebtn = (TextView)findViewById(R.id.tv_ensurebtn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {




    }

    @Override
    public void setListener() {
        // One listener instance serves both clickable views and tells them apart by view id in
        // onClick.
        et_questioninfo.addTextChangedListener(new ReservationConsultationWaterClick());
        ReservationConsultationClick reservationConsultationClick = new ReservationConsultationClick();
        tv_checktime.setOnClickListener(reservationConsultationClick);
        tv_ensurebtn.setOnClickListener(reservationConsultationClick);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }


    /**
     * Passes no extras, which matches getBundleExtras ignoring its bundle.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,ReservationConsultationActivity.class));
    }


    //字数变化监听 展示
    private class ReservationConsultationWaterClick implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts every character, spaces included; typing "ab c" gives 4, so the label shows 4
            // followed by the edittext_point string.
            int llength = s.length();
            tv_length_text.setText(llength + getString(R.string.edittext_point));
        }
    }

    //点击事件
    private class ReservationConsultationClick implements View.OnClickListener{
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_checktime:
                    // The picker has to exist before show() is called, and starttimePicker is what
                    // assigns pvCustomTime, so these two lines cannot swap.
                    starttimePicker();
                    pvCustomTime.show();
                    break;
                case R.id.tv_ensurebtn:
                    // Only a toast with the ensure string; the question text and chosen time are
                    // not read here.
                    ToastUtils.showShortSafe(getString(R.string.ensure));
                    break;
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    private void starttimePicker(){
        // selectedDate is the current moment, so the wheels open on now. startDate and endDate
        // keep the current time of day, and only their year, month and day are overwritten;
        // Calendar months count from zero.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2017,6,1);
        endDate.set(2027,2,28);


        // When the picker confirms, onTimeSelect receives the chosen Date and getTime formats it
        // into tv_checktime.
        pvCustomTime = new  TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_checktime.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setDate(selectedDate)// 初始选中时间 如果不设默认当前时间
                .setRangDate(startDate,endDate)//可选范围
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish and cancel views, so they have
                        // to call returnData and dismiss on the picker themselves.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel values
                                // before the dialog closes; cancel only dismisses, so the field
                                // keeps its previous text.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .isCenterLabel(false) //是否显示标签
                .setDividerColor(Color.RED)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Gives year-month-day followed by a 24-hour hour and minute, zero-padded. This matches
        // the five wheels enabled in setType, so seconds never appear.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


}
