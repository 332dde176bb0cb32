/*
 * Shows a guide layout on a plain Activity, outside the shared base activity, and closes when its
 * close text view is tapped. onCreate sets the layout, finds the view, then attaches the listener.
 */
package com.zallero.eva.ui.activity.eva;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallero.eva.R;

public class LCSFragmentGuideActivity extends Activity{
    private TextView activity_lcsfragment_guide_close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcsfragment_guide);
        // The view lookup must come before listener setup; otherwise setOnClickListener would be
        // called on null.
        initview();
        setonclicklistener();
    }

    private void setonclicklistener() {
        LCSFragmentGuideClick lcsFragmentGuideClick=new LCSFragmentGuideClick();
        activity_lcsfragment_guide_close.setOnClickListener(lcsFragmentGuideClick);
    }

    private void initview() {
        activity_lcsfragment_guide_close=findViewById(R.id.activity_lcsfragment_guide_close);
    }
    private void chickshowornot(){
    }
    private class LCSFragmentGuideClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Only the close view carries this listener, and tapping it finishes the activity.
            switch (view.getId()){
                case R.id.activity_lcsfragment_guide_close:
                    finish();
                    break;
            }
        }
    }
}
