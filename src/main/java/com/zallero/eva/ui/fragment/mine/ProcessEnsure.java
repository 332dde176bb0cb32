/*
 * Shows the signed-in user's confirmed reservations in a paged list with pull-to-refresh, and lets
 * the user cancel one with a reason. starthttp fetches one page, and setInfo turns each item into
 * a string map and appends it to successList, which the adapter displays. Refresh, load-more and
 * the reload text all change the shared pageNum before calling starthttp. Tapping an item's cancel
 * control stores its ID and opens a bottom dialog, built on first use, whose radio buttons come
 * from reasons fetched in initData. Confirming sends the cancellation, then after a delay reloads
 * page one and posts an event.
 */
package com.zallero.eva.ui.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.CenterToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetSuccessForLCSBean;
import com.zallero.eva.bean.ReservationReasonBean;
import com.zallero.eva.common.manager.ReasonManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.mine.ReservationDetailsActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.adapter.ProcessEnsureAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ProcessEnsure extends BaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout srl_fpe;
    private RecyclerView rv_pensure;
    private LinearLayout noNetTip;
    private LinearLayout errorTip;
    /**
     * Backing list handed to the adapter in initrecyclerview; a refresh clears it and setInfo
     * appends to it, so the rows on screen are this list.
     */
    private List<Map<String, String>> successList = new ArrayList<>();
    private ProcessEnsureAdapter processEnsureAdapter;
    private Dialog dialogBottmoView;
    /**
     * ID of the reservation whose cancel control was tapped last, sent by httpAnchorRefuseUser.
     */
    private String reserveId = "";
    private TextView requestText;
    private EditText refusedET;
    /**
     * Original key listener of the reason field, kept so the "other reason" choice can make the
     * field editable again after a preset reason cleared it.
     */
    private KeyListener myKeyListener;
    private RadioGroup radioGroup;
    private String refusedReason;
    private TextView dialog_tvsize;
    /**
     * 1-based page to request next; LoadMore raises it before the request and a failed load-more
     * lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_ensure, container, false);
    }

    @Override
    public void setListener() {
        Refresh refresh = new Refresh();
        srl_fpe.setOnRefreshListener(refresh);

        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both requests start together and do not wait on each other; the reason list only has to
        // arrive before the cancel dialog is first built.
        starthttp(1);
        getHttpCancelReason();
    }

    @Override
    public void initView(View view) {
        rv_pensure = view.findViewById(R.id.rv_pensure);
        srl_fpe = view.findViewById(R.id.srl_fpe);
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);

        initrecyclerview();
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    private void initrecyclerview() {
        rv_pensure.setHasFixedSize(true);
        rv_pensure.setLayoutManager(new LinearLayoutManager(getActivity()));
        processEnsureAdapter = new ProcessEnsureAdapter(getActivity(), successList);
        processEnsureAdapter.bindToRecyclerView(rv_pensure);
        // Keeps the load-more footer from firing when the first page does not fill the screen.
        processEnsureAdapter.disableLoadMoreIfNotFullPage();
        processEnsureAdapter.setOnLoadMoreListener(new LoadMore(), rv_pensure);
        processEnsureAdapter.setOnItemChildClickListener(new EnsureAdapterClick());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip:
                break;
            case R.id.noNetTip:
                break;
            case R.id.requestText:
                // Load-more stays off during this reload so a page-two request cannot run
                // alongside it; setInfo turns it back on for type 1.
                processEnsureAdapter.setEnableLoadMore(false);
                pageNum = 1;
                starthttp(1);
                break;
        }
    }

    /**
     * 获取进程中已确认预约列表
     *
     * @param type 1 刷新，2 加载更多
     */
    public void starthttp(final int type) {
        User user = User.getCurrentUser(getActivity());
        if (user == null) {
            srl_fpe.setRefreshing(false);
            return;
        }
        // The page number is captured now because pageNum may change before the response arrives.
        // For example, load-more asks for page 3, a pull-to-refresh resets pageNum to 1, and the
        // late page-3 reply then sees 3 != 1 and is ignored.
        final int requestPage = pageNum;
        PostRequest post = OkHttpUtils.post("https://api.example/vcReserveController/getSuccessForLCS")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("anchorid", user.getId())
                .params("pageNum", pageNum + "")
                .params("pageSize", pageSize + "");
        post.execute(new DialogCallback<BaseBean<GetSuccessForLCSBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<GetSuccessForLCSBean> resultBean, Call call, Response response) {
                if (type == 2 && requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        // A refresh replaces the list, so old rows go before setInfo appends page
                        // one; a load-more keeps them and appends.
                        successList.clear();
                        break;
                }
                setInfo(resultBean.getData(), type);
                // The empty layout is set only after a successful response, so it does not show
                // before the first reply.
                processEnsureAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A stale load-more leaves the page number that a reload reset alone.
                if (type == 2 && requestPage != pageNum) return;
                // A response object means the server answered with an error; no response is
                // treated as no network. Error message "4002" also clears the stored user.
                if (response != null) {
                    errorTip.setVisibility(View.VISIBLE);
                    if ("4002".equals(e.getMessage())) {
                        User.clearUser(context);
                    }
                } else noNetTip.setVisibility(View.VISIBLE);
                if (type == 2) {
                    // Undoes LoadMore's increment so the next load-more asks for the same page
                    // again.
                    pageNum--;
                }
                Utils.endFailedLoad(type != 2, srl_fpe, processEnsureAdapter);
            }

        });
    }

    /**
     * 装载数据的方法
     *
     * @param getSuccessForLCSBean 接口返回的数据
     * @param type 1 刷新，2 加载更多
     */
    private void setInfo(GetSuccessForLCSBean getSuccessForLCSBean, int type) {

        // Each server item becomes a map keyed by fixed uppercase strings, which the adapter and
        // the click handler read back, for example "ID" and "ORIGINALTIME".
        for (int i = 0; i < getSuccessForLCSBean.getList().size(); i++) {

            Map<String, String> map1 = new HashMap<>();
            map1.put("NOTE1", getSuccessForLCSBean.getList().get(i).getNote1());
            map1.put("NOTE2", getSuccessForLCSBean.getList().get(i).getNote2());
            map1.put("NOTE3", getSuccessForLCSBean.getList().get(i).getNote3());
            map1.put("RESERVEQUESSION", getSuccessForLCSBean.getList().get(i).getReserveQuession());
            map1.put("ID", getSuccessForLCSBean.getList().get(i).getId());
            map1.put("COUNT", getSuccessForLCSBean.getList().get(i).getCount());
            map1.put("RESERVESTATUS", getSuccessForLCSBean.getList().get(i).getReserveStatus());
            map1.put("CREATEAT", getSuccessForLCSBean.getList().get(i).getCreateAt());
            map1.put("UPDATEAT", getSuccessForLCSBean.getList().get(i).getUpdateAt());
            map1.put("ORIGINALTIME", getSuccessForLCSBean.getList().get(i).getOriginalTime());

            // MODIFIEDTIME is copied only when a leaving message exists; otherwise both keys hold
            // the literal text "NULL", not a null value.
            if (getSuccessForLCSBean.getList().get(i).getLeavingMessage() != null) {
                map1.put("MODIFIEDTIME", getSuccessForLCSBean.getList().get(i).getModifiedTime());
                map1.put("LEAVINGMESSAGE", getSuccessForLCSBean.getList().get(i).getLeavingMessage());
            } else {
                map1.put("MODIFIEDTIME", "NULL");
                map1.put("LEAVINGMESSAGE", "NULL");
            }
            successList.add(map1);
        }
        switch (type) {
            case 1:
                // setNewData gets the same list the adapter already holds, so the call mainly
                // makes it redraw with the rows just added.
                processEnsureAdapter.setNewData(successList);
                srl_fpe.setRefreshing(false);
                // Turns load-more back on after the reload text switched it off; if there is no
                // next page, loadMoreEnd then shows the end-of-list state.
                processEnsureAdapter.setEnableLoadMore(true);
                if (!getSuccessForLCSBean.isHasNextPage()) {
                    processEnsureAdapter.loadMoreEnd();
                }
                break;
            case 2:
                processEnsureAdapter.setNewData(successList);
                // Turns pull-to-refresh back on after a load-more.
                srl_fpe.setEnabled(true);
                if (!getSuccessForLCSBean.isHasNextPage()) {
                    processEnsureAdapter.loadMoreEnd();
                }
                break;
        }

    }

    /**
     * 进程中已确认预约点击的adapter子条目
     */
    private class EnsureAdapterClick implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.ll_cancelbtnensure:
                    // position indexes successList directly, so it must match the adapter's data,
                    // which is the same list.
                    reserveId = successList.get(position).get("ID");
                    showRefusedView();
                    break;
                case R.id.ll_qinfoensure:
                    // Opens details with the item's ID, its original time and the "PENSURE" source
                    // tag.
                    ReservationDetailsActivity.startActivity(getActivity(), successList.get(position).get("ID"), successList.get(position).get("ORIGINALTIME"), "PENSURE");
                    break;
            }
        }
    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Moves to the next page before the request; starthttp reads pageNum when building its
            // parameters.
            pageNum++;
            starthttp(2);

        }
    }

    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull-to-refresh always starts again from page one.
            pageNum = 1;
            starthttp(1);

        }
    }

    /**
     * 提交取消预约请求
     */
    private void httpAnchorRefuseUser() {
        User user = User.getCurrentUser(getActivity());
        if (user == null) {
            // Without a signed-in user nothing is sent and the login screen opens.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        PostRequest post = OkHttpUtils.post("https://api.example/vcReserveController/anchorRefuseUser")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("reserveId", reserveId)
                .params("leavingMessage", refusedReason);
        post.execute(new DialogCallback<BaseBean<Object>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<Object> resultBean, Call call, Response response) {
                /**
                 * 弹出成功取消预约文字提示
                 */
                ToastUtils.showShortSafe(getString(R.string.appointment_cancel_appointment));

                // After one second the list reloads from page one and an APPOINTMENT_PROCESS event
                // with "1" is posted; the reload therefore runs after the success toast.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageNum = 1;
                        starthttp(1);
                        EventBus.getDefault().post(new EventCenter<>(EventConstants.APPOINTMENT_PROCESS,"1"));
                    }

                }, 1000);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe(e.getMessage());
            }
        });
    }

    /**
     * 拒绝接诊初始化
     */
    private void initDialogBottomView() {
        View dialogBottomView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_reservation_view2, null);
        refusedET = dialogBottomView.findViewById(R.id.dialog_et);
        dialog_tvsize = dialogBottomView.findViewById(R.id.dialog_tvsize);
        radioGroup = dialogBottomView.findViewById(R.id.dialog_reason_radio_group);
        // Each radio button's view ID is its index in localReasons, and the last reason is treated
        // as "other". For example, with four reasons the IDs are 0 to 3 and other_id becomes 3.
        // With no reasons other_id stays 101. Buttons are added only here, when the dialog is
        // first built.
        if (localReasons != null && localReasons.size() > 0) {
            for (int i = 0; i < localReasons.size(); i++) {
                addRadioButton(i, localReasons.get(i).getReason());
            }
            other_id = localReasons.size() - 1;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Choosing "other" makes the field editable again and takes its current text as
                // the reason. Choosing a preset clears the key listener so typing is blocked, uses
                // that reason's text and hides the keyboard.
                if (checkedId == other_id) {//其他原因
                    refusedReason = refusedET.getText().toString();
                    refusedET.setKeyListener(myKeyListener);
                } else {
                    if (checkedId >= 0 && checkedId < localReasons.size()) {
                        refusedET.setKeyListener(null);
                        refusedReason = localReasons.get(checkedId).getReason();
                        KeyboardUtils.hideSoftInput(getActivity());
                    }
                }
            }
        });
        refusedET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Input longer than 80 characters is cut to 80 and written back. Pasting 90
                    // characters, for example, leaves 80, and the setText call runs this listener
                    // again with the shortened text.
                    if (text.length() > 80) {
                        text = s.toString().substring(0, 80);
                        refusedET.setText(text);
                    }
                    dialog_tvsize.setText(text.length() + "");
                    refusedReason = refusedET.getText().toString();
                } else {
                    dialog_tvsize.setText("0");
                    refusedReason = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialogBottomView.findViewById(R.id.dialog_consent)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the request when the reason is empty. This can happen with "other"
                        // selected and no text, since the reason then comes only from the field.
                        if (TextUtils.isEmpty(refusedReason)) {
                            ToastUtils.showShort("请输入其他原因");
                            return;
                        }
                        if (dialogBottmoView.isShowing()) {
                            dialogBottmoView.dismiss();
                        }
                        /**
                         * 取消原因接口
                         */
                        httpAnchorRefuseUser();
                    }
                });
        // Must run before radioGroup.check below: checking a preset reason clears the field's key
        // listener, so reading it afterward could store null.
        myKeyListener = refusedET.getKeyListener();
        // 底部默认选中第一个
        if (localReasons.size() > 0) {
            // Selecting ID 0 or other_id fires the change listener, so refusedReason is set before
            // the user does anything. With no reasons, ID 101 equals other_id and the free-text
            // path applies.
            radioGroup.check(0);
        } else {
            radioGroup.check(other_id);
        }
        dialogBottmoView = CustomDialogUtil.getCustomDialog(getActivity(), dialogBottomView, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }

    private void addRadioButton(int viewid, String viewtext) {
        // The button is inflated without a parent, so its margins and size are set after addView.
        // The layout params the group gives it are then a LinearLayout.LayoutParams, which the
        // cast relies on.
        RadioButton childbtn = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_single_radiobutton, null);
        // Using the index as the view ID lets onCheckedChanged map a checked ID straight back to a
        // localReasons index.
        childbtn.setId(viewid);
        childbtn.setText(viewtext);
        radioGroup.addView(childbtn);
        int height = (int) getResources().getDimension(R.dimen.default_50dp);
        int margin = (int) getResources().getDimension(R.dimen.default_12dp);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childbtn.getLayoutParams();
        params.setMargins(margin, 0, margin, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        childbtn.setLayoutParams(params);
    }

    /**
     * 拒绝接诊原因
     */
    int other_id = 101;
    /**
     * Filled by getHttpCancelReason and read when the dialog is built and when a radio button is
     * checked.
     */
    private List<ReservationReasonBean> localReasons = new ArrayList<>();

    private void showRefusedView() {
        // The dialog is built once, on first use, and reused; its reason buttons reflect
        // localReasons as it was then.
        if (dialogBottmoView == null) {
            initDialogBottomView();
        }
        if (dialogBottmoView != null && !dialogBottmoView.isShowing()) {
            dialogBottmoView.show();
        }
    }

    private void getHttpCancelReason() {
        ReasonManager.getRefrusedReason(getActivity(), "1", new ReasonManager.ReasonCallBack() {
            @Override
            public void callBack(List<ReservationReasonBean> reasons) {
                // Replaces the whole list, so a repeated callback does not duplicate reasons.
                localReasons.clear();
                localReasons.addAll(reasons);
            }
        });
    }

    /**
     * Shows a centered custom toast: "ENSURE" shows the confirmation text and "CANCEL" shows the
     * cancellation text; any other value shows nothing.
     */
    private void showToast(String type) {
        switch (type) {
            case "ENSURE":
                View viewtoast = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center, null);
                TextView textView = viewtoast.findViewById(R.id.tv_dc);
                textView.setText(getString(R.string.ensure_reservation));
                CenterToastUtils.setView(viewtoast);
                CenterToastUtils.show();
                break;
            case "CANCEL":
                // Here the TextView alone, not its inflated parent, becomes the toast view.
                TextView textToast = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center, null).findViewById(R.id.tv_dc);
                textToast.setText(getString(R.string.appointment_cancel_appointment));
                CenterToastUtils.setView(textToast);
                CenterToastUtils.show();
                break;
        }
    }
}
