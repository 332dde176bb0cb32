/*
 * Shows the result screen for account association, using an optional title and prompt passed as
 * Intent extras. onCreate reads both extras before building the title bar and the body, because
 * those steps read the fields. The back arrow finishes only this screen, while the bottom button
 * calls finishAllActivity. Both then report success with an empty string through the helper
 * singleton's callback, when one is registered.
 */
package com.brarivio.pay.sdk.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarivio.pay.sdk.BangfubaoHelper;
import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.base.BaseActivity;

public class ResultAccountAssociation extends BaseActivity{
	
	private String titlebarText;
	private String promptHint;
	private TextView tvPromptHint;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bfbpay_activity_result_account_association);
		titlebarText = getIntent().getStringExtra("titlebarText");
		promptHint = getIntent().getStringExtra("promptHint");
		// This must come after the two getStringExtra calls. A missing extra leaves its field
		// null, which the isEmpty checks below treat the same as an empty string.
		initTitlebar();
		initViews();
	}
	
	private void initTitlebar(){
		TextView tvTitle = (TextView)findViewById(R.id.tv_title_text);
		
		if (!TextUtils.isEmpty(titlebarText)) {
			tvTitle.setText(titlebarText);
		} else {
			tvTitle.setText("账户关联");
		}
		
        ImageButton ibBackArrow = (ImageButton)findViewById(R.id.iv_back_arrow);
       
        ibBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if(BangfubaoHelper.getInstance().callback != null){
                	BangfubaoHelper.getInstance().callback.doSuccess("");
				}
                
            }
        });
	}
	
	private void initViews(){
		btnBack = (Button) findViewById(R.id.btn_result_account_association_back_button);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAllActivity();
				if(BangfubaoHelper.getInstance().callback != null){
					BangfubaoHelper.getInstance().callback.doSuccess("");
				}
			}
		});
		tvPromptHint = (TextView)findViewById(R.id.tv_result_account_association_msg);
		
		// If no hint is supplied, the message view keeps whatever text the layout defines.
		if(!TextUtils.isEmpty(promptHint)){
			tvPromptHint.setText(promptHint);
		}
	}

}
