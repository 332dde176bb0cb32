/*
 * Shows the detail screen for one policy entry passed in the intent extras, in one of two modes
 * chosen by the "type" string: "2" for a submitted record with its review and rebate status, "1"
 * for an issued order that may still await payment. getBundleExtras reads the entry and mode
 * first, and bindLayout, initView and initData then pick the title, wire the views and fill them
 * from that entry. The picture URLs feed a three-column grid. The confirm button either reopens
 * the policy submission form after a failed review, or, for an unpaid order, asks for
 * confirmation, refreshes the token, posts the payment, then opens the success screen and
 * broadcasts a payment event.
 */
package com.zallero.eva.ui.activity.policy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.CircleImageView;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;
import com.zallero.eva.bean.PolicyListBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.pay.PaySuccessActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * =====================================================
 * 描    述：出单、记录详情
 * =====================================================
 */
public class PurchaseDetailsActivity extends BaseActivity {
    private LinearLayout llHeadview;
    private RelativeLayout rlAnthorMessage;
    private TextView tvPurchaseState;
    private ImageView imvState;
    private TextView tvPurchaseStateText;
    private CircleImageView imgHeadpic;
    private TextView tvPlannerName;
    private TextView tvPlannerCompany;
    private TextView tvPlannerJob;
    private TextView tvChiname;
    private TextView tvProduction;
    private TextView tvProductType;
    private TextView tvPolicyTime;
    private TextView tvCoast;
    private TextView tvCommissionType;
    private TextView tvCommission;
    private RecyclerView rvPolicyDetails;
    private TextView tvPolicyNumber;
    private TextView tvWithdrawalTime;
    private TextView tvRemark;
    private Button btnConfirm;
    private MyAdapter myAdapter;
    /**
     * Picture URLs split from the entry's semicolon-joined field. listUrls wraps this array as a
     * fixed-size list and stays null when the field is null.
     */
    private String[] pUrls;
    private List<String> listUrls;
    /**
     * Mode string from the extras: "1" means issued-order details and "2" means record details.
     * Every branch in this class compares against only these two values.
     */
    private String type;
    /**
     * Entry shown on screen. It is read in getBundleExtras and dereferenced by every later step
     * without a null check.
     */
    private PolicyListBean.ListBean extra;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void bindLayout() {
        // Both modes share one layout and differ only in the toolbar title, so type must already
        // be set when this runs.
        if ("2".equals(type)) {
            setContentViewWithToolBar(R.layout.activity_purchase_details, true, "记录详情");
        } else if ("1".equals(type)) {
            setContentViewWithToolBar(R.layout.activity_purchase_details, true, "出单详情");
        }
    }

    @Override
    public void initView() {
        llHeadview = findViewById(R.id.ll_purchase_detail_head);
        rlAnthorMessage = findViewById(R.id.rl_anthor_mesage);
        tvPurchaseState = findViewById(R.id.tv_purchase_state);
        tvPurchaseStateText = findViewById(R.id.tv_purchase_state_text);
        imgHeadpic = findViewById(R.id.img_headpic);
        tvPlannerName = findViewById(R.id.tv_planner_name);
        tvPlannerCompany = findViewById(R.id.tv_planner_company);
        tvPlannerJob = findViewById(R.id.tv_planner_job);
        tvChiname = findViewById(R.id.tv_chiname);
        tvProduction = findViewById(R.id.tv_production);
        tvProductType = findViewById(R.id.tv_product_type);
        tvPolicyTime = findViewById(R.id.tv_purchase_time);
        tvCoast = findViewById(R.id.tv_coast);
        tvCommission = findViewById(R.id.tv_commission);
        tvCommissionType = findViewById(R.id.tv_commission_type);
        rvPolicyDetails = findViewById(R.id.rv_purchase_details);
        tvPolicyNumber = findViewById(R.id.tv_policy_number);
        tvWithdrawalTime = findViewById(R.id.tv_withdrawal_time);
        tvRemark = findViewById(R.id.tv_remark);
        btnConfirm = findViewById(R.id.btn_confirm);
        imvState = findViewById(R.id.img_purchase_state);
        // Three columns, so five picture URLs, for example, fill one full row and two cells of a
        // second row.
        rvPolicyDetails.setLayoutManager(new GridLayoutManager(context, 3));
        // Built with listUrls as read in getBundleExtras. No later call replaces this data.
        myAdapter = new MyAdapter(listUrls);
        rvPolicyDetails.setAdapter(myAdapter);
    }

    @Override
    public void setListener() {
        rlAnthorMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the planner block opens that planner's home page by the entry's anchor
                // id.
                PlannerHomeActivity.startActivity(context, extra.getAnchorid());
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only in the two states where initData makes it visible. Record
                // mode with status "3" (failed review, labelled resubmit) opens the submission
                // form. Order mode with pay status "1" (awaiting payment) starts the payment
                // dialog. Any other combination does nothing.
                if ("2".equals(type) && "3".equals(extra.getStatus())) {
                    gotoActivity(PolicyAddActivity.class);
                } else if ("1".equals(type) && "1".equals(extra.getAnchorPayStatus())) {
                    showDialog();
                }
            }
        });
    }

    /**
     * 弹窗
     */
    private void showDialog() {
        // Message example: if getAnchorPay() returns 50, the prompt reads "确认支付50V币 ？".
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认支付" + extra.getAnchorPay() + "V币 ？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The token is refreshed before paying so the request carries the access token of
                // the User returned here. On failure nothing further happens and no payment is
                // sent.
                TokenManager.refreshToken(context, new TokenCallback() {
                    @Override
                    public void onSuccess(User user) {
                        payMoney(user);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Back press and taps outside the dialog both dismiss it without paying, just like the
        // cancel button.
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 支付
     */
    private void payMoney(User user) {
        // Sends the entry's order number as a form parameter, with the refreshed access token as
        // the Authorization header and a JSON Accept header.
        PostRequest postRequest = OkHttpUtils
                .post("https://api.insurer.example/policy/payOut")
                .headers("Authorization", user.getAccessToken())
                .headers("Accept", "application/json")
                .params("orderno", extra.getOrderno());
        // DialogCallback is given this activity, and the outcome is handled only through the two
        // overrides below.
        postRequest.execute(new DialogCallback<BaseBean<String>>(this) {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                // On success the success screen opens and a POLICY_PAY_SUCCESS event goes out on
                // the default EventBus for other listeners. This screen then finishes, so going
                // back skips it.
                gotoActivity(PaySuccessActivity.class);
                EventBus.getDefault().post(new EventCenter<>(EventConstants.POLICY_PAY_SUCCESS));
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A non-null response means the server answered. In that case the exception
                // message is compared to "4003": a match clears the saved user and opens login,
                // and any other message is shown as a toast. A null response shows the network
                // error string instead.
                if (response != null) {
                    String message = e.getMessage();
                    if ("4003".equals(message)) {
                        User.clearUser(context);
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(message);
                    }
                } else {
                    ToastUtils.showShort(R.string.eva_net_error);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Record mode shows the status header and hides the button, which only the failed-review
        // branch turns back on.
        if ("2".equals(type)) {   //记录详情
            llHeadview.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
            // Status "1" awaits review and uses the waiting icon with a fixed text.
            if ("1".equals(extra.getStatus())) {   //待审核
                tvPurchaseState.setText("待审核");
                imvState.setImageResource(R.mipmap.ic_purchase_state_wait);
                tvPurchaseStateText.setText("将于提交后的2-5个工作日内完成审核，请耐心等待");
            } else if ("3".equals(extra.getStatus())) {   //审核失败
                tvPurchaseState.setText("审核失败");
                imvState.setImageResource(R.mipmap.ic_purchase_state_failed);
                // The rejection reason from the entry replaces the fixed hint text, and the button
                // becomes a resubmit action handled in setListener.
                tvPurchaseStateText.setText(extra.getRejectReason());
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("重新提交");
            } else if ("2".equals(extra.getStatus())) {
                if ("2".equals(extra.getRebateStatus())) {   //已完成
                    tvPurchaseState.setText("已完成");
                    imvState.setImageResource(R.mipmap.ic_purchase_state_compelate);
                    tvPurchaseStateText.setText("返利已充值到您的BIBO账户中，请查收");
                } else if ("1".equals(extra.getRebateStatus())) {   //审核通过，待返利
                    tvPurchaseState.setText("待返利");
                    imvState.setImageResource(R.mipmap.ic_purchase_state_wait);
                    tvPurchaseStateText.setText("恭喜您通过审核，返利将会1-3个工作日内直接充值到您的BIBO 账户中，请注意查收");
                }
            }
        } else if ("1".equals(type)) {   //出单详情
            // Order mode hides the header block. Pay status "1" shows the pay button, and "2"
            // hides it and marks the order as finished.
            llHeadview.setVisibility(View.GONE);
            if ("1".equals(extra.getAnchorPayStatus())) {
                tvPurchaseState.setText("待付款");
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText("付款");
            } else if ("2".equals(extra.getAnchorPayStatus())) {
                tvPurchaseState.setText("已完成");
                btnConfirm.setVisibility(View.GONE);
            }
        }
        // Planner, product and policy fields below are filled the same way in both modes.
        ImageLoader.loadHeadPic(context, extra.getHeadUrl(), imgHeadpic);
        tvPlannerName.setText(extra.getAnchorName());
        tvPlannerJob.setText(extra.getJob());
        tvPlannerCompany.setText(extra.getCompany());
        tvChiname.setText(extra.getInsured());
        tvProduction.setText(extra.getPname());
        tvProductType.setText(extra.getPclass());
        tvPolicyTime.setText(extra.getPtime());
        // Price is prefixed with the yuan sign, so a price of 1200 shows "¥ 1200".
        tvCoast.setText("¥ " + extra.getPrice());
        // Amount label and value depend on mode: the rebate amount for records and the commission
        // paid for orders, both shown in V coins.
        if ("2".equals(type)) {
            tvCommissionType.setText("返利金额");
            tvCommission.setText(extra.getRebateFunds() + " V币");
        } else if ("1".equals(type)) {
            tvCommissionType.setText("佣金金额");
            tvCommission.setText(extra.getAnchorPay() + " V币");
        }
        tvRemark.setText(extra.getPremark());
        tvPolicyNumber.setText(extra.getOrderno());
        // createDt is taken as epoch milliseconds and formatted with TimeUtils' default pattern.
        tvWithdrawalTime.setText(TimeUtils.millis2String(extra.getCreateDt()));
    }

    @Override
    public void getBundleExtras(Bundle extras) {
        // Reads the entry and mode that every later step depends on, so extras must contain a
        // serializable "extra" entry and a "type" string.
        extra = (PolicyListBean.ListBean) extras.getSerializable("extra");
        type = extras.getString("type");
        if (extra.getPirUrl() != null) {
            pUrls = null;
            // For example, "a.jpg;b.jpg" gives two URLs, and since String.split drops trailing
            // empty strings, "a.jpg;" gives one.
            pUrls = extra.getPirUrl().split(";");
            listUrls = Arrays.asList(pUrls);
        }
    }

    /**
     * Binds each URL string to one grid cell inflated from the picture item layout.
     */
    private class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(@Nullable List<String> data) {
            super(R.layout.item_purchase_details_picture, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Loads the URL into the cell's image view, with mContext supplied by
            // BaseQuickAdapter.
            ImageLoader.load(mContext, item, (ImageView) helper.getView(R.id.imv_policy_pic));
        }
    }
}
