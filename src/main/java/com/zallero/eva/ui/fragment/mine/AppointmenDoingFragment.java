/*
 * Shows a paged list of the current user's reservations from the getUserReserving endpoint, with
 * pull-to-refresh, load-more and a retry text, and opens a reservation screen for a tapped row.
 * Each trigger adjusts pageNum and calls httpgetUserReserving, which posts the user id and paging
 * values with the stored access token. setInfo turns each returned record into a string map in
 * doinglist and marks the last row of every received page. A row click reads the row's anchor id,
 * reserve id and time count from its map and picks the screen mode from the time count.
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
import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zallero.eva.R;
import com.zallero.eva.bean.GetUserReservingBean;
import com.zallero.eva.ui.activity.eva.ReservationConsultationPlannerlActivity;
import com.zallero.eva.ui.adapter.AppointmentDoingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppointmenDoingFragment extends BaseFragment implements View.OnClickListener{

    private RecyclerView rv_doingappointment;
    private SwipeRefreshLayout srl_fdat;
    private AppointmentDoingAdapter appointmentDoingAdapter;
    /**
     * Backing list the adapter is built on; type-1 responses clear it, setInfo appends to it, and
     * clicks index into it by adapter position.
     */
    private List<Map<String,String>> doinglist = new ArrayList<>();

    private LinearLayout  noNetTip;
    private LinearLayout errorTip;
    private TextView requestText;

    /**
     * Overwritten from the tapped row on each click before the screen is opened, so they hold the
     * last tapped row's values.
     */
    private String anchorid ="";
    private String reserveId = "";
    /**
     * 1-based page to request; refresh and retry set it to 1, load-more raises it first, and a
     * failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page, sent as pageSize.
     */
    private int pageSize = 10;

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public View initContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_doing_appointment,viewGroup,false);
    }

    @Override
    public void initView(View parentView) {

        rv_doingappointment = (RecyclerView)parentView.findViewById(R.id.rv_doingappointment);
        srl_fdat = (SwipeRefreshLayout) parentView.findViewById(R.id.srl_fdat);

        noNetTip = (LinearLayout) parentView.findViewById(R.id.noNetTip);
        errorTip = (LinearLayout) parentView.findViewById(R.id.errorTip);
        requestText = (TextView) parentView.findViewById(R.id.requestText);

        initrecyclerview();


    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The first page is loaded as type 1, which clears the list before filling it.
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
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.noNetTip:
                break;
            case R.id.errorTip:
                break;
            case R.id.requestText:
                // Load-more stays off during the reload until a type-1 success in setInfo enables
                // it again.
                appointmentDoingAdapter.setEnableLoadMore(false);
                pageNum =1;
                httpgetUserReserving(1);
                break;
        }
    }
    private class Refresh implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            // Resetting here makes the request fetch page 1, and it also makes any load-more still
            // in flight see a changed pageNum and discard its result.
            pageNum = 1;
            httpgetUserReserving(1);

        }
    }

    private class LoadMore implements BaseQuickAdapter.RequestLoadMoreListener{
        @Override
        public void onLoadMoreRequested() {
            // Raised before the request so it asks for the next page; after pages 1 and 2 have
            // loaded, this sends pageNum 3.
            pageNum ++;
            httpgetUserReserving(2);

        }
    }

    /**
     * Creates the adapter over doinglist and binds it. Here disableLoadMoreIfNotFullPage is called
     * before the load-more listener is registered, then the empty layout and the click handler are
     * set.
     */
    private void initrecyclerview(){

        rv_doingappointment.setHasFixedSize(true);
        rv_doingappointment.setLayoutManager(new LinearLayoutManager(getActivity()));
        appointmentDoingAdapter = new AppointmentDoingAdapter(doinglist);
        appointmentDoingAdapter.bindToRecyclerView(rv_doingappointment);
        appointmentDoingAdapter.disableLoadMoreIfNotFullPage();
        appointmentDoingAdapter.setEmptyView(R.layout.include_empty_layout);
        appointmentDoingAdapter.setOnLoadMoreListener(new LoadMore(),rv_doingappointment);
        appointmentDoingAdapter.setOnItemClickListener(new AppDoingAdapterClick());


    }

    // TYPE 1 loads the first page and replaces the list, 2 appends the next page
    private void httpgetUserReserving(final int TYPE){
        final User user = User.getCurrentUser(getActivity());
        // Without a stored login no request is made; the refresh spinner is stopped and a
        // pending load-more is reported as failed.
        if (user == null){
            srl_fdat.setRefreshing(false);
            if (TYPE == 2){
                pageNum --;
                appointmentDoingAdapter.loadMoreFail();
            }
        }else {
            // The page this request was sent for, compared with pageNum in the callbacks to detect
            // a reset by refresh or retry.
            final int requestPage = pageNum;
            OkHttpUtils.post("https://api.example/vcReserveController/getUserReserving")
                    .headers("Accept", "application/json;charset=UTF-8")
                    .headers("Authorization",user.getAccessToken())
                    .params("userid",user.getId())
                    .params("pageNum",pageNum)
                    .params("pageSize",pageSize)
                    .execute(new DialogCallback<BaseBean<GetUserReservingBean>>(getActivity()) {

                        @Override
                        public void onSuccess(BaseBean<GetUserReservingBean> s, Call call, Response response) {
                            // A load-more that was overtaken by a reload is ignored, so rows of an
                            // old page are not appended after the list has been cleared for page
                            // 1.
                            if (TYPE == 2 && requestPage != pageNum) return;

                            errorTip.setVisibility(View.GONE);
                            noNetTip.setVisibility(View.GONE);
                            if (TYPE == 1){
                                // Only a reload clears the rows; a load-more keeps them and
                                // appends the new page.
                                doinglist.clear();
                            }
                            setInfo(s.getData(),TYPE);
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A stale load-more leaves the page number that a reload reset alone.
                            if (TYPE == 2 && requestPage != pageNum) return;
                            srl_fdat.setRefreshing(false);
                            if (TYPE == 2){
                                // Undoes the increment made by LoadMore so the failed page is
                                // requested again: pageNum 4 fails, returns to 3, and the next
                                // load-more sends 4.
                                pageNum --;
                                appointmentDoingAdapter.loadMoreFail();
                            }
                            // A reply from the server shows the error tip; with no response at
                            // all, the no-network tip is shown instead.
                            if (response != null) {
                                errorTip.setVisibility(View.VISIBLE);
                                String message = e.getMessage();
                                // error code 4002: the stored login is no longer valid
                                if ("4002".equals(message)){
                                    User.clearUser(context);
                                }else {
                                    // Other error messages are shown as a short toast.
                                    ToastUtils.showShort(message);
                                }
                            } else {
                                noNetTip.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

    }

    /**
     * Builds one map per record under fixed keys, appends it to doinglist, then updates the
     * adapter and the load-more state for the given type. An empty page appends nothing but still
     * refreshes the adapter and may end load-more.
     */
    private void setInfo(GetUserReservingBean getUserReservingBean, int Type){
        for (int i = 0; i < getUserReservingBean.getList().size(); i++) {
            Map<String,String> map = new HashMap<>();
            map.put("MYAPPNAME",getUserReservingBean.getList().get(i).getAnchoeName());
            map.put("MYAPPCOMPANY",getUserReservingBean.getList().get(i).getCompany());
            map.put("POSITION",getUserReservingBean.getList().get(i).getPosition());
            map.put("MYAPPHEADURL",getUserReservingBean.getList().get(i).getTjphoto());
            map.put("MYAPPCREATEAT",getUserReservingBean.getList().get(i).getCreateAt());
            map.put("MYAPPRESERVESTATUS",getUserReservingBean.getList().get(i).getReserveStatus());
            map.put("MYAPPRESERVEQUESSION",getUserReservingBean.getList().get(i).getReserveQuession());
            map.put("MYAPPRESERVETIME",getUserReservingBean.getList().get(i).getReserveTime());
            map.put("MYAPPMODIFYREASON",getUserReservingBean.getList().get(i).getModifyReason());
            map.put("MYAPPCANCELREASON",getUserReservingBean.getList().get(i).getCancelReason());
            map.put("MYAPPSTATUSDESC",getUserReservingBean.getList().get(i).getStatusDesc());
            map.put("MYAPPTIMECOUNT",getUserReservingBean.getList().get(i).getTimeCount());
            // The anchor id is kept per row so the click handler can pass it to the reservation
            // screen.
            map.put("MYAPPANCHORID",getUserReservingBean.getList().get(i).getAnchorid());
            map.put("MYAPPRESERVEID",getUserReservingBean.getList().get(i).getId());
            // Flags the last record of this page: with 10 records, only i = 9 gives size == i + 1
            // and gets TRUE. Each appended page marks its own last row, so earlier pages keep
            // their TRUE rows.
            map.put(AppConstants.THEEND, getUserReservingBean.getList().size() == i+1 ? AppConstants.TRUE : AppConstants.FALSE);
            if(getUserReservingBean.getList().get(i).getModifiedTime() != null ){
                map.put("MYAPPMODIFIEDTIME",getUserReservingBean.getList().get(i).getModifiedTime());
            }else {
                // A null modified time becomes the text NULL, so the key is always present.
                map.put("MYAPPMODIFIEDTIME","NULL");
            }

            doinglist.add(map);
        }

        switch (Type){
            case 1:
                // The adapter receives the full list, and the refresh spinner stops only on this
                // type-1 path.
                appointmentDoingAdapter.setNewData(doinglist);
                srl_fdat.setRefreshing(false);
                appointmentDoingAdapter.setEnableLoadMore(true);
                // No next page means load-more is ended and no more page requests are made on
                // scroll.
                if (!getUserReservingBean.isHasNextPage()){
                    appointmentDoingAdapter.loadMoreEnd();
                }

                break;
            case 2:
                appointmentDoingAdapter.setNewData(doinglist);
                // After an appended page, pull-to-refresh is left enabled.
                srl_fdat.setEnabled(true);
                if (!getUserReservingBean.isHasNextPage()){
                    appointmentDoingAdapter.loadMoreEnd();
                }
                break;
        }
    }

    private class AppDoingAdapterClick implements BaseQuickAdapter.OnItemClickListener{
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Stores the tapped row's ids in the fields before choosing the mode.
            anchorid = doinglist.get(position).get("MYAPPANCHORID");
            String timeCount = doinglist.get(position).get("MYAPPTIMECOUNT");
            reserveId = doinglist.get(position).get("MYAPPRESERVEID");
            // "0" opens WAIT, "1" opens CHANGE and anything else opens CHANGES, always with an
            // empty reserve time.
            switch (timeCount){

                case "0":
                        ReservationConsultationPlannerlActivity.startActivity(getActivity(),"WAIT",anchorid,reserveId,"");

                    break;
                case "1":

                        ReservationConsultationPlannerlActivity.startActivity(getActivity(),"CHANGE",anchorid,reserveId,"");

                    break;
                default:

                        ReservationConsultationPlannerlActivity.startActivity(getActivity(),"CHANGES",anchorid,reserveId,"");

                    break;

            }

        }
    }


}
