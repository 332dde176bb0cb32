/*
 * A screen where the user writes a reply to a comment on a dynamic post and sends it to the
 * server. startActivity puts three ids into the launch intent, and initView copies them into
 * fields through getInfo. setListener then wires the back and send buttons and a text watcher that
 * keeps a character counter current. Sending first refreshes the token through TokenManager. It
 * then posts a JSON body built from the refreshed user, the fixed type, the trimmed text and the
 * three ids. On success the screen shows a toast and closes; on error it shows a toast and stays
 * open with the text intact.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zallero.eva.R;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Each toolbar field is looked up in initToolbar, and each editor field in initView, so they are
 * all null until initView has run.
 */
public class CommentAnsweredActivity extends BaseActivity {
    private LinearLayout ll_baceback;
    private FrameLayout llall_btr;
    private TextView tv_sharebase, tv_titlebase, tv_rtextbase, show_numacs;
    private ImageView iv_backbase;
    private EditText editacs;
    /**
     * Used only as the denominator of the counter text; no code in this class limits how much can
     * be typed.
     */
    private static final int maxLength = 100;
    /**
     * Sent as the "type" field after string concatenation, so the body carries the string "2", not
     * a number.
     */
    private static final int httptype = 2;
    /**
     * These three keys are shared by startActivity and getInfo; a change to one side alone would
     * leave the fields unset.
     */
    private static final String DYNAMICID = "DYNAMICID";
    private static final String REPLYID = "REPLYID";
    private static final String REPLYUSERID = "REPLYUSERID";
    /**
     * getInfo overwrites these defaults with Intent.getStringExtra, which returns null when an
     * extra is absent, so these may end up null and be put into the request map as null.
     */
    private String dynamicId = "";//动态id
    private String replyId = "";//回复id
    private String replyUserid = "";//被回复者id

    @Override
    public void bindLayout() {
        setContentView(R.layout.activity_commentans);
    }

    @Override
    public void initView() {
        editacs = (EditText) findViewById(R.id.editacs);
        show_numacs = (TextView) findViewById(R.id.show_numacs);
        initToolbar();
        getInfo();
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void setListener() {
        // One listener instance serves both clickable toolbar views and tells them apart by view
        // id. setListener depends on initView having already found editacs, ll_baceback and
        // tv_rtextbase.
        CAClick caClick = new CAClick();
        editacs.addTextChangedListener(new EditWatch());
        ll_baceback.setOnClickListener(caClick);
        tv_rtextbase.setOnClickListener(caClick);
    }

    /**
     * Static launcher that keeps the extra keys private; the caller passes the ids, and getInfo
     * reads them back after the screen starts.
     */
    public static void startActivity(Context context, String dynamicId, String replyId, String replyUserId) {
        Intent intent = new Intent(context, CommentAnsweredActivity.class);
        intent.putExtra(DYNAMICID, dynamicId);
        intent.putExtra(REPLYID, replyId);
        intent.putExtra(REPLYUSERID, replyUserId);
        context.startActivity(intent);
    }

    private class CAClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_baceback://返回
                    finish();
                    break;
                case R.id.tv_rtextbase://发送
                    // length() counts raw characters before any trimming, so any input of two or
                    // more characters passes, whitespace included. For example, "a" is rejected
                    // with a toast, while "ab" is sent.
                    if (editacs.length() > 1) {
                        startCommentdynamic();//发送
                    } else {
                        ToastUtils.showShortSafe(getString(R.string.need_write_leaveinfo));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class EditWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Despite its name, this holds the text after the change, since onTextChanged receives
            // the updated sequence.
            String beforeText = s.toString();
            if (!TextUtils.isEmpty(beforeText)) {
                int existTextNum = beforeText.length();
                // Shows the current length against maxLength, e.g. 37 characters gives "37/100".
                show_numacs.setText(existTextNum + "/" + maxLength);
            } else {
                // An empty field resets the counter to "0/100" and never shows a stale count.
                show_numacs.setText("0/" + maxLength);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Restyles the shared toolbar for this screen: it hides the share view, sets the title, uses a
     * black back icon and turns the right-hand text into the red send button. It also assigns
     * ll_baceback and tv_rtextbase, which setListener needs.
     */
    private void initToolbar() {
        llall_btr = (FrameLayout) findViewById(R.id.llall_btr);
        llall_btr.setBackgroundResource(R.color.white_bg);
        ll_baceback = (LinearLayout) findViewById(R.id.ll_baceback);
        tv_sharebase = (TextView) findViewById(R.id.tv_sharebase);
        tv_sharebase.setVisibility(View.GONE);
        tv_titlebase = (TextView) findViewById(R.id.tv_titlebase);
        tv_titlebase.setText(getString(R.string.answerd));
        tv_titlebase.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tv_titlebase.setVisibility(View.VISIBLE);
        iv_backbase = (ImageView) findViewById(R.id.iv_backbase);
        iv_backbase.setImageResource(R.mipmap.ic_back_black);
        tv_rtextbase = (TextView) findViewById(R.id.tv_rtextbase);
        tv_rtextbase.setText(getString(R.string.send));
        tv_rtextbase.setTextColor(ContextCompat.getColor(this, R.color.color_ff4338));
        tv_rtextbase.setVisibility(View.VISIBLE);
    }

    private void getInfo() {
        Intent intent = getIntent();
        // Only when an intent exists are the fields replaced; otherwise they keep their
        // empty-string defaults.
        if (intent != null) {
            dynamicId = intent.getStringExtra(DYNAMICID);
            replyId = intent.getStringExtra(REPLYID);
            replyUserid = intent.getStringExtra(REPLYUSERID);
        }
    }

    private void startCommentdynamic() {
        // The request is built inside the refresh callback, so the user id and the Authorization
        // header come from the refreshed User and not from any cached value.
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User newUser) {
                Map<String, String> maps = new HashMap<>();
                maps.put("userid", newUser.getId());
                maps.put("type",  httptype + "");
                // Trimming happens here, after the length check on the untrimmed text, so leading
                // and trailing spaces counted by that check are not sent.
                maps.put("content", editacs.getText().toString().trim());
                maps.put("dynamicId", dynamicId);
                maps.put("replyId",replyId);
                maps.put("replyUserid", replyUserid);
                // The map becomes the JSON request body through upJson, matching the JSON
                // Content-Type header set just below.
                JSONObject jsonObject = new JSONObject(maps);
                PostRequest request = OkHttpUtils.post("https://api.service.example/dynamic/commentDynamic")
                        .headers("Authorization", newUser.getAccessToken())
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Content-Type", "application/json")
                        .upJson(jsonObject);
                request.execute(new DialogCallback<BaseBean<String>>(CommentAnsweredActivity.this) {

                    @Override
                    public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                        ToastUtils.showShortSafe("回复成功");
                        // The screen is closed only after a successful reply; on error the typed
                        // text stays so the user can press send again.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShortSafe("回复失败");
                    }
                });
            }

            // When the token refresh fails, no request is sent and no message is shown.
            @Override
            public void onFailed() {

            }
        });
    }
}
