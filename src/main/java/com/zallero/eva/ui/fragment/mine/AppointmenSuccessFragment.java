/*
 * Shows the signed-in user's successful reservations as a paged list with pull-to-refresh and
 * load-more. Reloads use request type 1: the first load, a pull-to-refresh and a tap on the retry
 * text reset pageNum to 1. Load-more uses type 2 and raises pageNum first. Each response is
 * flattened into string maps in doinglist, the list the adapter displays; a type 1 response clears
 * it first. Tapping a row opens the reservation detail screen in a mode chosen by that row's time
 * count.
 */
package com.zallero.eva.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetUserReservingBean;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.eva.ReservationConsultationPlannerlActivity;
import com.zallero.eva.ui.adapter.AppointmentDoingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppointmenSuccessFragment extends BaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout srl_fdat;
    private RecyclerView rv_doingappointment;
    /**
     * One map per row, with the keys written in setInfo; the adapter is built on this list and
     * setNewData is passed it again after each response.
     */
    private List<Map<String, String>> doinglist = new ArrayList<>();
    private AppointmentDoingAdapter appointmentDoingAdapter;
    private LinearLayout noNetTip, errorTip;
    private TextView requestText;
    /**
     * pageNum is the 1-based page sent with the next request; pageSize stays at 10 rows per
     * request.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Overwritten from the tapped row just before the detail screen is opened.
     */
    private String anchorid = "", reserveId = "";

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doing_appointment, container, false);
    }

    @Override
    public void initView(View view) {
        rv_doingappointment = view.findViewById(R.id.rv_doingappointment);
        srl_fdat = view.findViewById(R.id.srl_fdat);
        noNetTip = view.findViewById(R.id.noNetTip);
        errorTip = view.findViewById(R.id.errorTip);
        requestText = view.findViewById(R.id.requestText);
        // Must run after the lookups above, because it configures rv_doingappointment.
        initrecyclerview();
    }

    @Override
    public void getBundleExtras(Bundle bundle) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // pageNum still holds its initial 1 here, so the first page replaces the list.
        httpgetUserReserving(1);
    }

    @Override
    public void setListener() {
        srl_fdat.setOnRefreshListener(new Refresh());
        noNetTip.setOnClickListener(this);
        errorTip.setOnClickListener(this);
        requestText.setOnClickListener(this);
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {
    }

    private void initrecyclerview() {
        rv_doingappointment.setHasFixedSize(true);
        rv_doingappointment.setLayoutManager(new LinearLayoutManager(getActivity()));
        appointmentDoingAdapter = new AppointmentDoingAdapter(doinglist);
        appointmentDoingAdapter.bindToRecyclerView(rv_doingappointment);
        // disableLoadMoreIfNotFullPage keeps load-more from firing when the first page of at most
        // 10 rows does not fill the screen.
        appointmentDoingAdapter.setOnLoadMoreListener(new LoadMore(), rv_doingappointment);
        appointmentDoingAdapter.disableLoadMoreIfNotFullPage();
        appointmentDoingAdapter.setEmptyView(R.layout.include_empty_layout);
        appointmentDoingAdapter.setOnItemClickListener(new AppDoingAdapterClick());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorTip: {
            }
            break;
            case R.id.noNetTip: {
            }
            break;
            // Load-more is switched off so it cannot run during the reload; setInfo turns it back
            // on when a type 1 response arrives.
            case R.id.requestText:
                appointmentDoingAdapter.setEnableLoadMore(false);
                pageNum = 1;
                httpgetUserReserving(1);
                break;
        }
    }

    /**
     * 分页加载更多
     */
    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Raised before the request. If the request fails, onError lowers it again, for
            // example 2 to 3 and back to 2, so the next attempt asks for the same page.
            pageNum++;
            httpgetUserReserving(2);
        }
    }

    /**
     * 下拉刷新
     */
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Unlike the retry text, a refresh leaves load-more enabled; a load-more answer that
            // arrives later is dropped by the page check in the callbacks.
            pageNum = 1;
            httpgetUserReserving(1);
        }
    }

    private class AppDoingAdapterClick implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes doinglist directly, so the row shown and the map read are the
            // same. A time count of "0" opens the SUCCESS mode and any other value opens
            // SUCCESSES.
            String timeCount = doinglist.get(position).get("MYAPPTIMECOUNT");
            reserveId = doinglist.get(position).get("MYAPPRESERVEID");
            anchorid = doinglist.get(position).get("MYAPPANCHORID");
            switch (timeCount) {
                case "0": {
                    //预约详情
                    ReservationConsultationPlannerlActivity.startActivity(getActivity(), "SUCCESS", anchorid, reserveId, "");
                }
                break;
                default: {
                    //预约详情
                    ReservationConsultationPlannerlActivity.startActivity(getActivity(), "SUCCESSES", anchorid, reserveId, "");
                }
                break;
            }
        }
    }

    private void httpgetUserReserving(final int Type) {
        User user = User.getCurrentUser(getActivity());
        // Without a user no request is sent; the refresh spinner is only stopped.
        if (user == null) {
            srl_fdat.setRefreshing(false);
            return;
        }
        // Records the page this request asks for. If a reload resets pageNum to 1 while a page 3
        // load-more is in flight, the answer then sees 3 != 1 and is ignored, so stale rows are
        // not added to the fresh list.
        final int requestPage = pageNum;
        PostRequest request = OkHttpUtils.post("https://eva-api.example/vcReserveController/getUserReserved")
                .headers("Accept", "application/json;charset=UTF-8")
                .headers("Authorization", user.getAccessToken())
                .params("userid", user.getId())
                .params("pageNum", pageNum)
                .params("pageSize", pageSize);
        request.execute(new DialogCallback<BaseBean<GetUserReservingBean>>(getActivity()) {
            public void onSuccess(BaseBean<GetUserReservingBean> responsebean, Call call, Response response) {
                // Only type 2 answers can be stale; a type 1 answer is always applied.
                if (Type == 2 && requestPage != pageNum) return;
                if (Type == 1) {
                    // The list is cleared only when the reload answer arrives, so the old rows
                    // stay visible while the refresh is running.
                    doinglist.clear();
                }
                setInfo(responsebean.getData(), Type);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A stale load-more leaves the page number that a reload reset alone.
                if (Type == 2 && requestPage != pageNum) return;
                if (Type == 2) {
                    // Undoes the increment made in onLoadMoreRequested.
                    pageNum--;
                }
                // The first argument is true for a failed reload and false for a failed load-more.
                Utils.endFailedLoad(Type != 2, srl_fdat, appointmentDoingAdapter);
            }
        });

    }

    /**
     * @param responsebean 预约列表数据
     * @param Type         1下拉刷新，2加载更多
     */
    private void setInfo(GetUserReservingBean responsebean, int Type) {
        // Copies every item's fields into a fresh map under the keys that the adapter and the
        // click listener read.
        for (int i = 0; i < responsebean.getList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("MYAPPNAME", responsebean.getList().get(i).getAnchoeName());
            map.put("MYAPPCOMPANY", responsebean.getList().get(i).getCompany());
            map.put("POSITION", responsebean.getList().get(i).getPosition());
            map.put("MYAPPHEADURL", responsebean.getList().get(i).getTjphoto());
            map.put("MYAPPCREATEAT", responsebean.getList().get(i).getCreateAt());
            map.put("MYAPPRESERVESTATUS", responsebean.getList().get(i).getReserveStatus());
            map.put("MYAPPRESERVEQUESSION", responsebean.getList().get(i).getReserveQuession());
            map.put("MYAPPRESERVETIME", responsebean.getList().get(i).getReserveTime());
            map.put("MYAPPMODIFYREASON", responsebean.getList().get(i).getModifyReason());
            map.put("MYAPPCANCELREASON", responsebean.getList().get(i).getCancelReason());
            map.put("MYAPPSTATUSDESC", responsebean.getList().get(i).getStatusDesc());
            map.put("MYAPPTIMECOUNT", responsebean.getList().get(i).getTimeCount());
            map.put("MYAPPANCHORID", responsebean.getList().get(i).getAnchorid());
            map.put("MYAPPRESERVEID", responsebean.getList().get(i).getId());
            if (responsebean.getList().get(i).getModifiedTime() != null) {
                map.put("MYAPPMODIFIEDTIME", responsebean.getList().get(i).getModifiedTime());
            } else {
                // A missing modified time is stored as the text "NULL", so every map carries this
                // key.
                map.put("MYAPPMODIFIEDTIME", "NULL");
            }
            doinglist.add(map);
        }
        switch (Type) {
            case 1:
                // After a reload the spinner stops and load-more is switched back on. loadMoreEnd
                // marks the list as complete when the server reports no next page.
                appointmentDoingAdapter.setNewData(doinglist);
                srl_fdat.setRefreshing(false);
                appointmentDoingAdapter.setEnableLoadMore(true);
                if (!responsebean.isHasNextPage()) {
                    appointmentDoingAdapter.loadMoreEnd();
                }
                break;
            case 2:
                appointmentDoingAdapter.setNewData(doinglist);
                // The layout is enabled again here; the load-more footer is closed only when there
                // is no next page.
                srl_fdat.setEnabled(true);
                if (!responsebean.isHasNextPage()) {
                    appointmentDoingAdapter.loadMoreEnd();
                }
                break;
        }
    }
}
