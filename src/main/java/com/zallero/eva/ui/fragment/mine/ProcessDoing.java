/*
 * Shows the current user's in-progress reservations as a paged, pull-to-refresh list, and lets the
 * user agree to, reschedule or refuse each one. Each page is fetched by POST and flattened into
 * string maps in alllist, which the adapter and the click handlers share. A refresh (pull, retry
 * text or onResume) resets pageNum to 1 and clears the list. A load-more increments pageNum and
 * appends, and replies to a load-more that a newer refresh has overtaken are dropped. Row taps
 * store the chosen row in pos or reserveId, which the bottom dialogs later read when sending
 * consent or refusal requests.
 */
package com.zallero.eva.ui.fragment.mine;

import android.app.Dialog;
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
import com.zallero.eva.bean.GetReservingsForLCSBean;
import com.zallero.eva.bean.ReservationReasonBean;
import com.zallero.eva.common.manager.ReasonManager;
import com.zallero.eva.ui.activity.mine.ChangeReservationTimeActivity;
import com.zallero.eva.ui.activity.mine.ReservationDetailsActivity;
import com.zallero.eva.ui.adapter.ProcessDoingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ProcessDoing extends BaseFragment implements View.OnClickListener {
    private RecyclerView rv_process_doing;
    private SwipeRefreshLayout srl_fpd;
    /**
     * Bottom dialog holding the agree, change-time and cancel text views; built once in initDialog
     * and shown by showOkView.
     */
    private Dialog PDialog;
    private TextView tv_agedae;
    private TextView tv_canceldae;
    private TextView tv_changedae;
    private ProcessDoingAdapter processDoingAdapter;
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;
    /**
     * ID of the reservation being refused; set by the refuse tap or the cancel button just before
     * showRefusedView, and sent by httpAnchorRefuseUser.
     */
    private String reserveId = "";
    /**
     * Shared with the adapter; one map per reservation, with the upper-case keys filled in
     * makeShowInfo, accumulated across pages until a refresh clears it.
     */
    private List<Map<String, String>> alllist = new ArrayList<>();
    private ProcessDoingClick processClick;
    private int pos = 0;//点击同意的pos
    /**
     * 1-based page number sent with each list request; a refresh sets it to 1, a load-more
     * increments it before sending, and a failed load-more decrements it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private Dialog dialogBottmoView;//点击拒绝的输入原因的View 填原因
    private EditText refusedET;//拒绝输入原因
    private TextView dialog_tvsize;
    private String refusedReason;//拒绝原因
    private KeyListener myKeyListener;
    private RadioGroup radioGroup;
    /**
     * Radio id that switches the refusal dialog to free text. It stays 101 when no reasons are
     * loaded; otherwise it becomes the last index, so with three reasons (ids 0, 1, 2) the third
     * one acts as the free-text choice.
     */
    int other_id = 101;
    /**
     * Filled asynchronously by getHttpCancelReason and read only when the refusal dialog is first
     * built, so reasons arriving after that are not shown.
     */
    private List<ReservationReasonBean> localReasons = new ArrayList<>();

    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_doing, container, false);
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void initView(View view) {
        rv_process_doing = view.findViewById(R.id.rv_process_doing);
        srl_fpd = view.findViewById(R.id.srl_fpd);
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);
        // Both the list and the action dialog are created here, so setListener can attach click
        // listeners to the dialog's text views.
        initrecycleriew();
        initDialog();
    }

    private void initDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_actime, null);
        tv_agedae = view.findViewById(R.id.tv_agedae);
        tv_changedae = view.findViewById(R.id.tv_changedae);
        tv_canceldae = view.findViewById(R.id.tv_canceldae);
        PDialog = CustomDialogUtil.getCustomDialog(getActivity(), view, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getHttpCancelReason();
    }

    @Override
    public void setListener() {
        processClick = new ProcessDoingClick();
        srl_fpd.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
        tv_agedae.setOnClickListener(processClick);
        tv_changedae.setOnClickListener(processClick);
        tv_canceldae.setOnClickListener(processClick);
    }

    private void initrecycleriew() {
        // The adapter is bound to alllist itself, so mutating the list and calling
        // setNewData(alllist) refreshes what is shown.
        rv_process_doing.setHasFixedSize(true);
        rv_process_doing.setLayoutManager(new LinearLayoutManager(getActivity()));
        processDoingAdapter = new ProcessDoingAdapter(getActivity(), alllist);
        processDoingAdapter.bindToRecyclerView(rv_process_doing);
        processDoingAdapter.disableLoadMoreIfNotFullPage();
        processDoingAdapter.setOnLoadMoreListener(new LoadMore(), rv_process_doing);
        processDoingAdapter.setOnItemChildClickListener(new DoingAdapterClick());

    }

    /**
     * 正在进行的
     *
     * @param type 1 刷新，2 加载更多
     */
    private void startGetReservingsForLCS(final int type) {
        // With no logged-in user, the spinner is stopped and no request is sent.
        User user = User.getCurrentUser(getActivity());
        if (user == null) {
            srl_fpd.setRefreshing(false);
            return;
        }
        // Snapshot of the page this request asks for. If a load-more sends page 3 and the user
        // then refreshes, pageNum becomes 1, so the late page-3 reply sees 3 != 1 and is ignored.
        final int requestPage = pageNum;
        PostRequest request = OkHttpUtils
                .post("https://api.reservation.example/vcReserveController/getReservingsForLCS")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("anchorid", user.getId())
                .params("pageNum", pageNum)
                .params("pageSize", pageSize);
        request.execute(new DialogCallback<BaseBean<GetReservingsForLCSBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<GetReservingsForLCSBean> getReservingsForLCSBeanBaseBean, Call call, Response response) {
                // Only load-more replies are checked for staleness; a refresh reply is always
                // applied.
                if (type == 2 && requestPage != pageNum) return;
                errorTip.setVisibility(View.GONE);
                noNetTip.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        // A refresh drops the old rows before the new page is appended, so page 1
                        // replaces the list rather than being added to it.
                        alllist.clear();
                        break;
                }
                makeShowInfo(getReservingsForLCSBeanBaseBean.getData(), type);
                // The empty placeholder is attached only after a successful response, so it never
                // shows before the first data arrives.
                processDoingAdapter.setEmptyView(R.layout.include_empty_layout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A stale load-more leaves the page number that a reload reset alone.
                if (type == 2 && requestPage != pageNum) return;
                srl_fpd.setRefreshing(false);
                // Rolling back the page means the next load-more asks for the same page again:
                // pageNum 3 fails, becomes 2, and the next LoadMore raises it to 3.
                if (type == 2) {
                    pageNum--;
                    processDoingAdapter.loadMoreFail();
                }
                // A non-null response means the server answered, so the error tip is shown; a null
                // response shows the no-network tip. A "4002" error message also clears the stored
                // user.
                if (response != null) {
                    errorTip.setVisibility(View.VISIBLE);
                    if ("4002".equals(e.getMessage())) {
                        User.clearUser(ProcessDoing.this.context);
                    }
                } else {
                    noNetTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 数据封装
     *
     * @param reservings
     * @param type
     */
    private void makeShowInfo(GetReservingsForLCSBean reservings, int type) {
        // Copies each reservation into a map under fixed upper-case keys that the adapter and the
        // click handlers read back as strings.
        for (int i = 0; i < reservings.getList().size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("NOTE1", reservings.getList().get(i).getNote1());
            map.put("NOTE2", reservings.getList().get(i).getNote2());
            map.put("NOTE3", reservings.getList().get(i).getNote3());
            map.put("RESERVEQUESSION", reservings.getList().get(i).getReserveQuession());
            map.put("ID", reservings.getList().get(i).getId());
            map.put("COUNT", reservings.getList().get(i).getCount());
            map.put("RESERVESTATUS", reservings.getList().get(i).getReserveStatus());
            map.put("CREATEAT", reservings.getList().get(i).getCreateAt());
            map.put("UPDATEAT", reservings.getList().get(i).getUpdateAt());
            map.put("ORIGINALTIME", reservings.getList().get(i).getOriginalTime());
            // MODIFIEDTIME is kept only when a leaving message exists; otherwise both keys hold
            // the literal string "NULL", which the agree tap tests for.
            if (reservings.getList().get(i).getLeavingMessage() != null) {
                map.put("MODIFIEDTIME", reservings.getList().get(i).getModifiedTime());
                map.put("LEAVINGMESSAGE", reservings.getList().get(i).getLeavingMessage());
            } else {
                map.put("MODIFIEDTIME", "NULL");
                map.put("LEAVINGMESSAGE", "NULL");
            }
            alllist.add(map);
        }
        // Both branches hand the whole accumulated list to the adapter. A refresh also stops the
        // spinner and re-enables load-more, which the retry text disables. In both branches
        // loadMoreEnd marks the last page when the server reports no next page.
        switch (type) {
            case 1:
                processDoingAdapter.setNewData(alllist);
                srl_fpd.setRefreshing(false);
                processDoingAdapter.setEnableLoadMore(true);
                if (!reservings.isHasNextPage()) {
                    processDoingAdapter.loadMoreEnd();
                }
                break;
            case 2:
                processDoingAdapter.setNewData(alllist);
                srl_fpd.setEnabled(true);
                if (!reservings.isHasNextPage()) {
                    processDoingAdapter.loadMoreEnd();
                }
                break;
        }
    }

    /**
     * 正在进行的适配器点击事件
     */
    private class DoingAdapterClick implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes alllist directly, matching the order in which makeShowInfo
            // appended the rows.
            switch (view.getId()) {
                case R.id.ll_qinfodoing:
                    // Opens the details screen with the row's ID, its original time and the
                    // "PDOING" marker.
                    ReservationDetailsActivity.startActivity(getActivity(), alllist.get(position).get("ID"), alllist.get(position).get("ORIGINALTIME"), "PDOING");
                    break;
                case R.id.ll_agreebtn:
                    // Agreeing is allowed only for rows whose MODIFIEDTIME is the "NULL" marker,
                    // meaning no leaving message came back; other rows get a toast instead.
                    if (alllist.get(position).get("MODIFIEDTIME").equals("NULL")) {
                        pos = position;
                        showOkView();
                    } else {
                        ToastUtils.showShortSafe(getString(R.string.onlyones_change));
                    }
                    break;
                case R.id.ll_defayltbtn:
                    // Refusing straight from the row takes its ID directly, without touching pos.
                    reserveId = alllist.get(position).get("ID");
                    showRefusedView();
                    break;
            }
        }
    }

    /**
     * 上拉加载更多
     */
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The page is advanced before the request, so the request and its requestPage snapshot
            // carry the new number.
            pageNum++;
            startGetReservingsForLCS(2);
        }
    }

    /**
     * 下拉刷新
     */
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            pageNum = 1;
            startGetReservingsForLCS(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.requestText:
                // Load-more is switched off during the manual retry; the refresh branch of
                // makeShowInfo turns it back on once data arrives.
                processDoingAdapter.setEnableLoadMore(false);
                pageNum = 1;
                startGetReservingsForLCS(1);
                break;
        }
    }

    private class ProcessDoingClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Dismiss first, then send the consent for the row at pos recorded by the agree
                // tap.
                case R.id.tv_agedae:
                    if (PDialog.isShowing()) {
                        PDialog.dismiss();
                    }
                    httpEnsure();
                    break;
                case R.id.tv_changedae:
                    if (PDialog.isShowing()) {
                        PDialog.dismiss();
                    }
                    // Opens the reschedule screen with the original time and the ID of the row at
                    // pos.
                    ChangeReservationTimeActivity.startActivity(getActivity(),
                            alllist.get(pos).get("ORIGINALTIME"), alllist.get(pos).get("ID"));
                    break;
                case R.id.tv_canceldae:
                    // reserveId is taken from the row recorded by the last agree tap.
                    reserveId = alllist.get(pos).get("ID");
                    showRefusedView();
                    break;
            }
        }
    }

    /**
     * 确定预约
     */
    private void httpEnsure() {
        User user = User.getCurrentUser(getActivity());
        if (user == null) {
            return;
        }
        // Unlike the refusal request, this one sends the row ID as a long parsed from the stored
        // string.
        PostRequest request = OkHttpUtils
                .post("https://api.reservation.example/vcReserveController/consent")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("reserveId", Long.parseLong(alllist.get(pos).get("ID")));
        request.execute(new DialogCallback<BaseBean<Object>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                // After the success toast, the APPOINTMENT_PROCESS event with "0" is posted one
                // second later on the default EventBus.
                ToastUtils.showShortSafe(getString(R.string.ensure_reservation));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventCenter(EventConstants.APPOINTMENT_PROCESS, "0"));
                    }
                }, 1000);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures only show the exception message; the list is left as it is.
                ToastUtils.showShortSafe(e.getMessage());
            }
        });
    }

    /**
     * 拒绝预约
     */
    private void httpAnchorRefuseUser() {
        User user = User.getCurrentUser(getActivity());
        if (user == null) {
            return;
        }
        // Sends the reserveId and refusedReason values that the refusal dialog left in the fields.
        PostRequest request = OkHttpUtils
                .post("https://api.reservation.example/vcReserveController/anchorRefuseUser")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("reserveId", reserveId)
                .params("leavingMessage", refusedReason);
        request.execute(new DialogCallback<BaseBean<Object>>(getActivity()) {
            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
                ToastUtils.showShortSafe(getString(R.string.appointment_cancel_appointment));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventCenter(EventConstants.APPOINTMENT_PROCESS, "0"));
                    }
                }, 1000);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShortSafe(e.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list as a refresh from page 1, including when coming back from
        // the details or change-time screens.
        pageNum = 1;
        startGetReservingsForLCS(1);
    }

    private void showOkView() {
        if (PDialog != null && !PDialog.isShowing()) {
            PDialog.show();
        }
    }

    /**
     * 拒绝的弹出框
     */
    private void initDialogBottomView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_reservation_view2, null);
        refusedET = (EditText) view.findViewById(R.id.dialog_et);
        dialog_tvsize = (TextView) view.findViewById(R.id.dialog_tvsize);
        radioGroup = view.findViewById(R.id.dialog_reason_radio_group);

        // One radio button per loaded reason, with the button id equal to the reason's index.
        if (localReasons != null && localReasons.size() > 0) {
            for (int i = 0; i < localReasons.size(); i++) {
                addRadioButton(i, localReasons.get(i).getReason());
            }
            other_id = localReasons.size() - 1;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The free-text choice makes the field editable again by restoring the saved key
                // listener, and takes the reason from the typed text.
                if (checkedId == other_id) {
                    refusedReason = refusedET.getText().toString();
                    refusedET.setKeyListener(myKeyListener);
                } else if (checkedId >= 0 && checkedId < localReasons.size()) {
                    refusedET.setKeyListener(null);
                    refusedReason = localReasons.get(checkedId).getReason();
                    KeyboardUtils.hideSoftInput(getActivity());
                }
            }
        });
        refusedET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    // Text over 80 characters is cut to its first 80 and written back, which fires
                    // this method again with the shortened text. For example, pasting 95
                    // characters leaves 80 and the counter shows 80.
                    if (str.length() > 80) {
                        StringBuilder newStr = new StringBuilder();
                        newStr.append(s.toString().substring(0, 80));
                        str = newStr.toString();
                        refusedET.setText(str);
                    }
                    dialog_tvsize.setText(str.length() + "");
                    // This runs for every edit whichever radio is checked, so typed text overrides
                    // the reason held in refusedReason.
                    refusedReason = refusedET.getText().toString();
                } else {
                    dialog_tvsize.setText("0");
                    refusedReason = "";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.dialog_consent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason, from an empty free-text field, blocks the refusal with a toast
                // and keeps the dialog open.
                if (TextUtils.isEmpty(refusedReason)) {
                    ToastUtils.showShort("请输入其他原因");
                    return;
                }

                if (dialogBottmoView.isShowing()) {
                    dialogBottmoView.dismiss();
                }
                httpAnchorRefuseUser();
            }
        });

        // The original key listener must be captured before the initial check below, because
        // checking a preset reason sets the key listener to null.
        myKeyListener = refusedET.getKeyListener();
        if (localReasons.size() > 0) {
            // The first reason is preselected when any exist. Otherwise id 101 is checked, which
            // matches no button but still fires the listener, so the field starts in free-text
            // mode.
            radioGroup.check(0);
        } else {
            radioGroup.check(other_id);
        }
        dialogBottmoView = CustomDialogUtil.getCustomDialog(getActivity(), view, CustomDialogUtil.SHOW_POSITION.BOTTOM);
    }

    private void addRadioButton(int index, String reason) {
        RadioButton button = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_single_radiobutton, null);
        // Ids start at 0 so the change listener can map a checked id straight back into
        // localReasons.
        button.setId(index);
        button.setText(reason);
        radioGroup.addView(button);
        int height = (int) getResources().getDimension(R.dimen.default_50dp);
        int margin = (int) getResources().getDimension(R.dimen.default_12dp);
        // The layout params exist only after addView, since the button was inflated without a
        // parent; the group supplies LinearLayout params, which the cast relies on.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.setMargins(margin, 0, margin, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        button.setLayoutParams(params);
    }

    private void showRefusedView() {
        // The refusal dialog is built lazily on first use, so its reason list is fixed to whatever
        // localReasons held at that moment.
        if (dialogBottmoView == null) {
            initDialogBottomView();
        }
        if (dialogBottmoView != null && !dialogBottmoView.isShowing()) {
            dialogBottmoView.show();
        }
    }

    private void getHttpCancelReason() {
        // The callback replaces the whole reason list rather than appending to it.
        ReasonManager.getRefrusedReason(getActivity(), "1", new ReasonManager.ReasonCallBack() {
            @Override
            public void callBack(List<ReservationReasonBean> list) {
                localReasons.clear();
                localReasons.addAll(list);
            }
        });
    }


    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Shows a centered custom toast for the "ENSURE" or "CANCEL" key; any other key does nothing.
     */
    private void showToast(String type) {
        View view;
        TextView toastView;
        switch (type) {
            case "ENSURE":
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center, null);
                toastView = view.findViewById(R.id.tv_dc);
                toastView.setText(getString(R.string.ensure_reservation));
                CenterToastUtils.setView(view);
                CenterToastUtils.show();
                break;
            case "CANCEL":
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center, null);
                toastView = view.findViewById(R.id.tv_dc);
                toastView.setText(getString(R.string.appointment_cancel_appointment));
                CenterToastUtils.setView(toastView);
                CenterToastUtils.show();
                break;

        }
    }

}
