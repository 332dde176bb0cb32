/*
 * Bare activity that only inflates the activity_fraget_pwd layout; it has no fields, listeners or
 * requests.
 */
package com.zallero.eva.ui.activity.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zallero.eva.R;

public class FragetPwdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fraget_pwd);
    }
}
