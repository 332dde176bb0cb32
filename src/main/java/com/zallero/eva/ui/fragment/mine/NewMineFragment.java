/*
 * Builds the personal-centre screen: a header with the stored user's name, phone and avatar, plus
 * a three-column grid of option tiles backed by a list of string maps. Each tile map holds
 * BACKGROUND, OPTION (label) and INFO (subtitle), and both tile clicks and count updates find a
 * tile by comparing OPTION with a string resource, not by position. On first data load, on every
 * resume, on becoming visible and on pull-to-refresh, the token is refreshed first and then a POST
 * to the mine-info endpoint rewrites the INFO values through setAppCount. Header and tile clicks
 * send a logged-out user to LoginActivity before anything else. The planner entry either opens
 * planner settings or asks the server for the application status and routes by the returned code.
 */
package com.zallero.eva.ui.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.AppConstants;
import com.ab.base.common.util.CircleImageView;
import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.callback.JsonCallback;
import com.ab.base.ui.fragment.base.BaseFragment;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.lib_umeng_social_v6_4_2_5.util.UMShareControl;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zallero.eva.R;
import com.zallero.eva.bean.MineInfoBean;
import com.zallero.eva.bean.QueryResultBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.mine.EditDataActivity;
import com.zallero.eva.ui.activity.mine.MyAdviceActivity;
import com.zallero.eva.ui.activity.mine.MyCollectionActivity;
import com.zallero.eva.ui.activity.mine.MyPlannerActivity;
import com.zallero.eva.ui.activity.mine.MyReservationActivity;
import com.zallero.eva.ui.activity.mine.RecommendActivity;
import com.zallero.eva.ui.activity.mine.SetPlannerActivity;
import com.zallero.eva.ui.activity.mine.SettingsActivity;
import com.zallero.eva.ui.activity.mine.wallet.MyWalletActivity;
import com.zallero.eva.ui.activity.planner.PlannerEditActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerEnterActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerResyltsQueryActivity;
import com.zallero.eva.ui.activity.policy.PolicyStateActivity;
import com.zallero.eva.ui.activity.qa.MyQuesAskActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;
import com.zallero.eva.ui.activity.web.PublicActivity;
import com.zallero.eva.ui.adapter.NewMineAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class NewMineFragment extends BaseFragment{
	private RecyclerView rv_mineoption;
	private TextView tv_becomeplanner, tv_namemine, tv_yinsi,tv_phonemine,tv_xieyi;
	private LinearLayout ll_editinfo,ll_becomeplanner;
	private CircleImageView ciview_photo;
	private ImageView imv_minesettings;
	private SwipeRefreshLayout srl_refresh;
	private UMShareControl umShareControl;
	private NewMineAdapter adapter;
	/**
	 * Backing list shared by reference with the adapter; InitOption only appends to it, so it must
	 * be cleared before InitOption runs again or every tile would appear twice, which initmineview
	 * does on its logged-out branch.
	 */
	private List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();
	private Map<String, String> mapwallet;
	private Map<String, String> mapservice;
	private Map<String, String> mapplanner;
	private Map<String, String> mapinfriends;
	private Map<String, String> mapmycollection;
	private Map<String, String> mapreservation;
	private Map<String, String> mapquestion;
	private Map<String, String> mapadvice;
	/**
	 * Built in InitOption but not put in mylist there; it enters the grid only through
	 * showVip(true).
	 */
	private Map<String, String> mapmyvip;
	private Map<String, String> mapprojectinfo;
	/**
	 * Cached by initmineview; the planner click reads its usertype, so it reflects the user as of
	 * the last header refresh, not the live stored user.
	 */
	private User user;

	@Override
	public View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_newmine, container, false);
	}

	@Override
	public void initView(View view) {
		rv_mineoption = (RecyclerView) view.findViewById(R.id.rv_mineoption);
		tv_becomeplanner = (TextView) view.findViewById(R.id.tv_becomeplanner);
		ll_editinfo = (LinearLayout) view.findViewById(R.id.ll_editinfo);
		ciview_photo = (CircleImageView) view.findViewById(R.id.ciview_photo);
		imv_minesettings = (ImageView) view.findViewById(R.id.imv_minesettings);
		tv_namemine = (TextView) view.findViewById(R.id.tv_namemine);
		tv_phonemine= (TextView) view.findViewById(R.id.tv_phonemine);
		srl_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
		ll_becomeplanner = (LinearLayout) view.findViewById(R.id.ll_becomeplanner);
		tv_yinsi= (TextView) view.findViewById(R.id.tv_yinsi);
		tv_xieyi= (TextView) view.findViewById(R.id.tv_xieyi);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Order matters: InitOption fills mylist before InitRecyclerView hands that list to the
		// adapter, and startHttp then overwrites the tiles' INFO once the server answers.
		InitOption();
		InitRecyclerView();
		startHttp();
	}

	@Override
	public void setListener() {
		NewMineClick listener = new NewMineClick();
		NewMineRefreshListener refreshListener = new NewMineRefreshListener();
		ll_becomeplanner.setOnClickListener(listener);
		ll_editinfo.setOnClickListener(listener);
		ciview_photo.setOnClickListener(listener);
		imv_minesettings.setOnClickListener(listener);
		srl_refresh.setOnRefreshListener(refreshListener);
		tv_yinsi.setOnClickListener(listener);
		tv_xieyi.setOnClickListener(listener);
	}

	@Override
	public void getBundleExtras(Bundle extras) {
	}

	@Override
	public void onEventComing(EventCenter center) {
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	private void InitRecyclerView() {
		rv_mineoption.setHasFixedSize(true);
		// Three spans laid out vertically, so the six tiles from InitOption fill two rows of
		// three.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		rv_mineoption.setLayoutManager(staggeredGridLayoutManager);
		// The adapter receives mylist itself, so later in-place edits to the maps are what
		// adapter.update redraws.
		adapter=new NewMineAdapter(getActivity(),mylist);
		rv_mineoption.setAdapter(adapter);
		adapter.SetMineOnItemClickListener(new NewMineAdapterClick());
	}
	private void InitOption() {
		mapreservation = new HashMap<>();
		// The map is String-valued, so the mipmap resource id is stored as its decimal text.
		mapreservation.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_reservation));
		mapreservation.put("OPTION", getActivity().getResources().getString(R.string.my_reservation));
		// INFO starts as the label itself; setAppCount replaces it with a count for the
		// reservation, question and advice tiles after mine-info returns.
		mapreservation.put("INFO", getActivity().getResources().getString(R.string.my_reservation));


		mapquestion = new HashMap<>();
		mapquestion.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_question));
		mapquestion.put("OPTION", getActivity().getResources().getString(R.string.my_question));
		mapquestion.put("INFO", getActivity().getResources().getString(R.string.my_question));

		mapadvice = new HashMap<>();
		mapadvice.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_advice));
		mapadvice.put("OPTION", getActivity().getResources().getString(R.string.my_advice));
		mapadvice.put("INFO", getActivity().getResources().getString(R.string.my_advice));

		mapplanner = new HashMap<>();
		mapplanner.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_planner));
		mapplanner.put("OPTION", getActivity().getResources().getString(R.string.my_planner));
		// setAppCount has no branch for this label, so the planner tile keeps this fixed subtitle.
		mapplanner.put("INFO", getActivity().getResources().getString(R.string.set_exclusiveplanner));

		mapinfriends = new HashMap<>();
		mapinfriends.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_invite));
		mapinfriends.put("OPTION", getActivity().getResources().getString(R.string.inviting_friends));
		mapinfriends.put("INFO", getActivity().getResources().getString(R.string.get_gift));

		mapmycollection = new HashMap<>();
		mapmycollection.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_collection));
		mapmycollection.put("OPTION", getActivity().getResources().getString(R.string.my_collection));
		mapmycollection.put("INFO", getActivity().getResources().getString(R.string.my_collectionsee));

		mapmyvip =new HashMap<>();
		mapmyvip.put("BACKGROUND", String.valueOf(R.mipmap.mine_bg_vip));
		mapmyvip.put("OPTION", getActivity().getResources().getString(R.string.my_vip));
		mapmyvip.put("INFO", getActivity().getResources().getString(R.string.my_vipno));

		// Insertion order here is the grid order; the VIP map is deliberately not added.
		mylist.add(mapreservation);
		mylist.add(mapquestion);
		mylist.add(mapadvice);
		mylist.add(mapplanner);
		mylist.add(mapinfriends);
		mylist.add(mapmycollection);
	}
	//用来判断是否有打电话的权限
	private void getpermissions() {
		RxPermissions rxPermissions = new RxPermissions(getActivity());
		rxPermissions
				.request(AppConstants.PHONEPermission)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						// Only when the phone permission is granted does it open the dialer with a
						// fixed number; ACTION_DIAL fills in the dialer without placing the call,
						// and a refusal only shows a toast.
						if(aBoolean){
							Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + "95569"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else {
							ToastUtils.showShortSafe(R.string.callpermission);
						}
					}
				});
	}

	//刷新个人中心的View
	private void initmineview(){
		// Re-reads the stored user on each call so the header follows logins and logouts made in
		// other screens.
		user = User.getCurrentUser(context);
		if (user==null) {
			tv_namemine.setText(getString(R.string.login));
			ll_editinfo.setClickable(true);
			tv_phonemine.setText(getString(R.string.logininfo));
			ciview_photo.setImageResource(R.mipmap.mine_photonew);
			tv_becomeplanner.setText(getString(R.string.become_planner));
			// Clearing and rebuilding gives fresh maps whose INFO equals the label again, wiping
			// counts left by a previous logged-in session, and InitRecyclerView attaches a new
			// adapter to the refilled list.
			mylist.clear();
			InitOption();
			InitRecyclerView();
		}else{
			// A null nickname falls back to the mobile number, so the name line is never left
			// unset for a logged-in user.
			String  str =user.getNickname()==null?user.getMobphone():user.getNickname();
			tv_namemine.setText(str);
			ll_editinfo.setClickable(false);
			tv_phonemine.setText(user.getMobphone());
			// An empty avatar URL skips loading, leaving whatever image the view already shows.
			if (!StringUtils.isEmpty(user.getHeadurl())){
				ImageLoader.load(user.getHeadurl(),ciview_photo,R.mipmap.mine_photonew);
			}
			// Usertype "2" is the value queryResult stores when the application status is 4, so
			// such users see the manager label instead of the become-planner label.
			if (user.getUsertype().equals("2")){
				tv_becomeplanner.setText(getString(R.string.managermentplanner));
			}else {
				tv_becomeplanner.setText(getString(R.string.become_planner));
			}
		}
	}

	private void queryResult() {
		// Refreshes the token first and only then sends the status request with the fresh access
		// token and user id; a failed refresh does nothing and gives no feedback.
		TokenManager.refreshToken(context, new TokenCallback() {
			@Override
			public void onSuccess(final User user) {
				OkHttpUtils.post("https://api.eva.example/anchor/apply/result")
						.headers("X-Version", "1.0")
						.headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
						.headers("X-ReqId", user.getId())
						.headers("Authorization", user.getAccessToken())
						.headers("Accept", "application/json;charset=UTF-8")
						.params("userid", user.getId())
						.execute(new DialogCallback<BaseBean<QueryResultBean>>(getActivity()) {
							@Override
							public void onSuccess(BaseBean<QueryResultBean> baseBean, Call call, Response response) {
								// Status routing: 99 and 0 open the entry form, 1 opens the edit
								// screen with flag "22", 2 and 3 open the result page carrying
								// that state and the server message, 4 promotes the user; any
								// other code does nothing.
								if (baseBean.getData().getStatus() == 99) {
									startActivity(new Intent(context, PlannerEnterActivity.class));
								} else if (baseBean.getData().getStatus() == 0) {
									startActivity(new Intent(context, PlannerEnterActivity.class));
								} else if (baseBean.getData().getStatus() == 1) {
									Intent intent = new Intent(context, PlannerEditActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("flag", "22");
									intent.putExtras(bundle);
									context.startActivity(intent);
								} else if (baseBean.getData().getStatus() == 2) {
									Intent intent = new Intent(context, PlannerResyltsQueryActivity.class);
									intent.putExtra("state", "2");
									intent.putExtra("msg", baseBean.getData().getMsg());
									startActivity(intent);
								} else if (baseBean.getData().getStatus() == 3) {
									Intent intent = new Intent(context, PlannerResyltsQueryActivity.class);
									intent.putExtra("state", "3");
									intent.putExtra("msg", baseBean.getData().getMsg());
									startActivity(intent);
								} else if (baseBean.getData().getStatus() == 4) {
									// 4 审核已通过
									user.setUsertype("2");
									User.saveUser(context,user);
									SetPlannerActivity.startActivity(getActivity());
								}
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								// Error handling is delegated entirely to the shared helper,
								// unlike httpInfo which handles its own errors.
								Utils.errorCallBack(context, response, e);
							}
						});
			}

			@Override
			public void onFailed() {
			}
		});
	}
	private void gotoOcr(int position) {
		RxPermissions rxPermissions = new RxPermissions(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so header and counts follow changes made in the
		// activities launched from it.
		initmineview();
		startHttp();
	}

	private void startHttp() {
		refreshToken();
	}
	/**
	 * Uses the user handed over by the token refresh, not the cached field, so the request carries
	 * the newest access token.
	 */
	private void httpInfo(User user) {
		OkHttpUtils.post("https://api.eva.example/mine/info")
				.headers("Content-Type", "application/json")
				.headers("Accept", "application/json;charset=UTF-8")
				.headers("Authorization", user.getAccessToken())
				.params("userid", user.getId())
				.execute(new JsonCallback<BaseBean<MineInfoBean>>() {
					@Override
					public void onSuccess(BaseBean<MineInfoBean> baseBean, Call call, Response response) {
						try {
							// Null data leaves the tiles unchanged, and any exception thrown while
							// applying counts is caught and printed rather than escaping the
							// callback.
							if(baseBean.getData()!=null){
								setAppCount(baseBean.getData());
							}
						}catch (Exception e){
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// With a response and error message "4003", the stored user is cleared and
						// login opens; other errors that have a response are ignored; a null
						// response shows the network-error toast.
						if (response != null) {
							if ("4003".equals(e.getMessage())) {
								User.clearUser(context);
								context.startActivity(new Intent(context, LoginActivity.class));
							}
						} else
							ToastUtils.showShort(R.string.eva_net_error);
					}
				});
	}

	/**
	 * 设置appcount状态
	 *
	 * @param mineInfoBean
	 */
	private void setAppCount(MineInfoBean mineInfoBean) {
		// Matching by label keeps this correct whatever order the tiles are in and whether or not
		// the VIP tile is present.
		for (int i = 0; i < mylist.size(); i++) {
			String option = mylist.get(i).get("OPTION");
			if (option.equals(getString(R.string.my_reservation))) {
				// E.g. reserves 3 becomes "3" followed by the user_appnumber text.
				mylist.get(i).put("INFO", mineInfoBean.getReserves() + getString(R.string.user_appnumber));
			}
			if (option.equals(getString(R.string.my_question))) {
				mylist.get(i).put("INFO", mineInfoBean.getAnswers() + getString(R.string.new_answer));
			}
			if (option.equals(getString(R.string.my_advice))) {
				mylist.get(i).put("INFO", mineInfoBean.getAdvisorys() + getString(R.string.new_advisorys));
			}
			if (option.equals(getString(R.string.my_vip))) {
				try {//ifMember为1代表是会员,显示剩余天数
					// Members see the remaining days: an expiration value of "15" shows 15, while
					// "-2" or "0" is shown as "0"; a value that is not numeric throws, and the
					// catch below sets the fixed placeholder text instead.
					if ("1".equals(mineInfoBean.getIfMember())) {
						String s = mineInfoBean.getExpirationDate();
						if (Double.parseDouble(mineInfoBean.getExpirationDate()) <= 0) {
							s ="0";
						}
						mylist.get(i).put("INFO", getString(R.string.my_vipsurplus) + s + getString(R.string.day));
					}else {
						mylist.get(i).put("INFO", getString(R.string.my_vipbuy));
					}
				} catch (Exception e) {
					e.printStackTrace();
					mylist.get(i).put("INFO", "敬请期待");
				}
			}
			// Sits inside the loop, so six tiles cause six update calls, each over the whole list.
			adapter.update(mylist);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches whenever the fragment becomes visible; together with onResume, this can request
		// the same data twice.
		if (isVisibleToUser){
			startHttp();
		}
	}

	private void refreshToken() {

		TokenManager.refreshToken(context, new TokenCallback() {
			@Override
			public void onSuccess(final User user) {
				// The info request is only sent after a successful token refresh; a failed refresh
				// leaves the tiles as they were.
				httpInfo(user);
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * True adds the VIP tile once if no tile already carries the VIP label; false removes tiles
	 * with that label by index; either way the adapter is told to redraw.
	 */
	private void showVip(boolean flag) {
		if (flag) {
			boolean isAdd = true;
			for (int i = 0; i < mylist.size(); i++) {
				if (mylist.get(i).get("OPTION").equals(getString(R.string.my_vip))) {
					isAdd = false;
				}
			}
			if (isAdd) {//如果没有vip先添加vip
				mylist.add(mapmyvip);
			}
		}else {
			for (int i = 0; i < mylist.size(); i++) {
				if (mylist.get(i).get("OPTION").equals(getString(R.string.my_vip))) {
					mylist.remove(i);
				}
			}
		}
		adapter.update(mylist);
	}
	//点击监听,未登录时先去登录
	private class NewMineClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Checks the stored user, not the cached field, so a logout made elsewhere is caught
			// even before initmineview runs again.
			if (User.getCurrentUser(context)==null){
				startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			switch (v.getId()){
				case R.id.ll_becomeplanner:
					// A null cached user makes this click do nothing.
					if (user!=null) {
						if (user.getUsertype().equals("2")){
							SetPlannerActivity.startActivity(getActivity());
							return;
						}else {
						queryResult();//查询专家审核状态
						}
					}
					break;
				case R.id.ll_editinfo:
					startActivity(new Intent(context, LoginActivity.class));
					break;
				case R.id.ciview_photo:
					if (user==null)
						return;
					EditDataActivity.startActivity(getActivity());
					break;
				case R.id.imv_minesettings:
					SettingsActivity.startActivity(getActivity());
					break;
				case R.id.tv_yinsi:
					// PublicActivity receives type 2 from tv_yinsi and type 1 from tv_xieyi.
					startActivity(new Intent(getActivity(), PublicActivity.class).putExtra("type", 2));
					break;
				case R.id.tv_xieyi:
					startActivity(new Intent(getActivity(), PublicActivity.class).putExtra("type", 1));
					break;
			}
		}
	}
	//recyview的点击监听
	private class NewMineAdapterClick implements NewMineAdapter.MineOnItemClickListener {
		@Override
		public void OnItemClick(int position) {
			if (User.getCurrentUser(context)==null){
				startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			// Routing compares the tapped tile's label with each string resource; a branch only
			// fires if a tile with that label is actually in mylist.
			String str = mylist.get(position).get("OPTION");
			if (str.equals(getString(R.string.my_wallet))) {
				MyWalletActivity.startActivity(getActivity());
			}
			if (str.equals(getString(R.string.my_advice))) {
				MyAdviceActivity.startActivity(getActivity());
			}
			if (str.equals(getString(R.string.my_question))) {
				ActivityUtils.startActivity(getActivity(),MyQuesAskActivity.class);
			}
			if (str.equals(getString(R.string.my_planner))) {
				MyPlannerActivity.startActivity(getActivity());
			}
			if (str.equals(getString(R.string.inviting_friends))) {
				context.startActivity(new Intent(context,RecommendActivity.class));
			}
			if (str.equals(getString(R.string.my_reservation))) {
				MyReservationActivity.startActivity(getActivity());
			}
			if (str.equals(getString(R.string.project_pinfo))) {
				context.startActivity(new Intent(context, PolicyStateActivity.class));
			}
			if (str.equals(getString(R.string.my_collection))) {
				MyCollectionActivity.startActivity(getActivity());
			}
			if (str.equals(getString(R.string.my_vip))) {
				Intent intent = new Intent(getActivity(), EVAWebActivity.class);
				Bundle bundle = new Bundle();
				// The VIP tile opens a web page whose URL is passed under the "url" key.
				bundle.putString("url", "https://api.eva.example/vcVipMember/myMember");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	private class NewMineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			initmineview();
			startHttp();
			// The spinner is stopped at once, without waiting for the asynchronous token refresh
			// and info request to finish.
			srl_refresh.setRefreshing(false);
		}
	}
}
