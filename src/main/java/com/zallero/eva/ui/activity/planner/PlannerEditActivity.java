/*
 * Lets a planner view and edit a profile shown as a list of menu rows and, when opened with the
 * enter flag, submit it. The rows come from MenuUtil for the current flag and are filled from a
 * PlannerManagerBean, either passed in the intent or fetched after a token refresh. Tapping a row
 * opens a child screen for a result, the photo dialog or a city picker. Results return through
 * onActivityResult and one event-bus event, which write into both the rows and mPlanner and set
 * per-field flags that confirm reads. The head picture and the address are posted to the server at
 * once, while text edits are only copied into mPlanner and the rows here.
 */
package com.zallero.eva.ui.activity.planner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ab.base.bean.BaseBean;
import com.ab.base.common.util.NetUtil;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.CustomDialogUtil;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zallero.eva.R;
import com.zallero.eva.bean.BusinessListSection;
import com.zallero.eva.bean.ConsultInfoSaveBean;
import com.zallero.eva.bean.MenuBean;
import com.zallero.eva.bean.PlannerManagerBean;
import com.zallero.eva.bean.TabBean;
import com.zallero.eva.bean.UpdateHeadpicBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.consult.RongCloudConsultManager;
import com.zallero.eva.ui.activity.planner.adapter.EditMenuAdapter;
import com.zallero.eva.ui.activity.planner.data.MenuUtil;
import com.zallero.eva.ui.activity.planner.edit.AddTabActivity;
import com.zallero.eva.ui.activity.planner.edit.SetPhotosActivity;
import com.zallero.eva.ui.activity.planner.enter.LabelActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerEditInfoActivity;
import com.zallero.eva.ui.activity.planner.enter.PlannerEnterActivity;
import com.zallero.eva.ui.activity.user.LoginActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;

/**
 * Keeps mPlanner and menus in step: most handlers change both and then push menus back into
 * editMenuAdapter.
 */
public class PlannerEditActivity extends BaseActivity {
	/**
	 * Read from the "flag" extra. It picks the menu set and the toolbar, decides whether initData
	 * fetches the planner, and decides whether setBookMark rewrites the tab list.
	 */
	private String flag;//当前的标志值
	/**
	 * Comes from the "planner" extra or from getUserInfo. Most row taps and result handlers do
	 * nothing while it is null.
	 */
	private PlannerManagerBean mPlanner;//当前主播信息
	private List<MenuBean> menus;//菜单
	private EditMenuAdapter editMenuAdapter;
	private RecyclerView recycler;
	/**
	 * Holds the last picker result. Only its first item is compressed, since the picker limit is
	 * one.
	 */
	private ArrayList<ImageItem> imageItemPOp;
	private Dialog photoDialog;
	private ArrayList<ImageItem> imageItemHead;
	/**
	 * Output of compressImage; httpChangePhoto uploads it and does nothing while it is null.
	 */
	private File filePopPic;
	/**
	 * Shared by showCityPicker, the picker callback and upDataAddressHttp. The request reads these
	 * fields at the moment it is built, so they must be assigned before it is called.
	 */
	private String province, city;
	//用于判断是否修改过信息
	private boolean coverSet = false;//主播封面
	private boolean headPicSet = false;//头像
	private boolean schoolSet = false;//高等院校
	private boolean majorSet = false;//专业
	private boolean addressSet = false;//地点
	private boolean workYearSet = false;//工作年限
	private boolean descriptSet = false;//自我介绍
	private boolean selfTagSet = false;//个性标签
	private boolean honorSet = false;//获得荣誉
	private boolean certSet = false;//个人证书
	private boolean priceSet = false;//服务价格

	@Override
	public void bindLayout() {
		// Only PlannerEnterActivity.FLAG ("22") adds the submit button to the toolbar. Any other
		// value, including null, gets the plain "个人信息" title.
		if (PlannerEnterActivity.FLAG.equals(flag)) {
			setContentViewWithToolBar(R.layout.activity_edit_planner, true, "填写信息", "提交", new OnRightClickListener() {
				@Override
				public void rightClick() {
					// Submitting always refreshes the token first. confirm runs only on success,
					// and a failed refresh leaves the screen as it is.
					TokenManager.refreshToken(context, new TokenCallback() {
						@Override
						public void onSuccess(User user) {
							confirm(user);
						}

						@Override
						public void onFailed() {

						}
					});
				}
			});
		}else {
			setContentViewWithToolBar(R.layout.activity_edit_planner, true, "个人信息");
		}

	}

	/**
	 * Checks the required fields in a fixed order and stops at the first missing one with its
	 * toast. For example, a planner whose headurl is null passes the second check only after a
	 * head upload has set headPicSet. The request itself carries only the user id and token, not
	 * the field values.
	 */
	private void confirm(User user) {
		if (mPlanner==null)return;
		if (mPlanner.getImageList() == null&&!coverSet) {
			ToastUtils.showShort("请设置个人推广图");
			return;
		}
		if (mPlanner.getHeadurl() == null&&!headPicSet) {
			ToastUtils.showShort("请设置个人头像");
			return;
		}
		// Null parts count as empty, so province "广东省" with a null city gives "广东省".
		String address = (mPlanner.getProvince() == null ? "" : mPlanner.getProvince())
				+ (mPlanner.getCity() == null ? "" : mPlanner.getCity());
		if (("".equals(address) || address == null)&&!addressSet) {
			ToastUtils.showShort("请选择工作地点");
			return;
		}
		if (mPlanner.getWorkyear() == null&&!workYearSet) {
			ToastUtils.showShort("请设置工作年限");
			return;
		}
		if (mPlanner.getTabList() == null&&!selfTagSet) {
			ToastUtils.showShort("请选择能力标签");
			return;
		}
		OkHttpUtils.post("https://api.example/anchor/apply/changeStatus")
				.headers("Accept", "application/json")
				.headers("Authorization", user.getAccessToken())
				.params("userid", user.getId())
				.execute(new DialogCallback<BaseBean<Object>>(this) {

					@Override
					public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
						ToastUtils.showShort("提交成功");
						// On success the user is sent to HomeActivity.
						gotoActivity(HomeActivity.class, true);
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						ToastUtils.showShort("提交失败");
						Utils.errorCallBack(context, response, e);
					}

				});

	}

	@Override
	public void initView() {
		// The rows are built here before any planner data is known. setMainView fills in their
		// values later.
		recycler = findViewById(R.id.recycler);
		menus = MenuUtil.getEditMenuList(this, flag);
		editMenuAdapter = new EditMenuAdapter(menus);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		recycler.setAdapter(editMenuAdapter);
		// Dispatches on item view type: type 0 is ignored, type 3 rows are matched by a substring
		// of their name, type 2 opens the photo dialog, and every other type is matched by exact
		// name.
		editMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
			// Taps at positions past the end of menus are ignored, because the branches below
			// index menus directly.
			if (position >= menus.size()) {
				return;
			}
			String s = ((MenuBean) adapter.getItem(position)).getName();
			// The marks are cast to ArrayList so they can be passed into the AddTabActivity
			// intent.
			ArrayList<TabBean> mark = (ArrayList<TabBean>) ((MenuBean) adapter.getItem(position)).getMarks();
			Intent intent;
			// 条目类型：0 不可点击，3 标签，2 头像
			if (adapter.getItemViewType(position) != 0) {
				if (adapter.getItemViewType(position) == 3) {
					if (s.contains(getString(R.string.menu_gexing))) {
						//修改个性标签
						intent = new Intent();
						intent.putExtra("update", true);
						intent.setClass(context, LabelActivity.class);
						startActivityForResult(intent, PlannerEditInfoActivity.RESULT_FROM_LABEL);
					} else if (s.contains(getString(R.string.menu_honour))) {
						//获得荣誉
						intent = AddTabActivity.getStrartBundleIntent(context,
								getString(R.string.menu_honour), true, mark, AddTabActivity.TAB_HONOR_SING);
						startActivityForResult(intent, AddTabActivity.TAB_HONOR_SING);
					} else if (s.contains(getString(R.string.menu_book))) {
						//获得证书
						intent = AddTabActivity.getStrartBundleIntent(context,
								getString(R.string.menu_book), true, mark, AddTabActivity.TAB_BOOK_SING);
						startActivityForResult(intent, AddTabActivity.TAB_BOOK_SING);
					}

				} else if (adapter.getItemViewType(position) == 2) {
					showTakePhoto();
				} else {
					// Rows are told apart by comparing names with string resources, so changing a
					// resource string changes which branch a row reaches.
					if (getString(R.string.menu_tjphoto).equals(menus.get(position).getName())) {
						//推荐照片
						ArrayList<String> imgs = new ArrayList<>();
						if (mPlanner != null) {
							List<PlannerManagerBean.ImageListBean> imageList = mPlanner.getImageList();
							if (imageList!=null){
								for (int i = 0; i < imageList.size(); i++) {
									imgs.add(imageList.get(i).getImageUrl());
								}
							}

						}
						// Request code 1001 is the one handled by the recommended-photo case in
						// onActivityResult.
						startActivityForResult(SetPhotosActivity.getStrartBundleIntent(PlannerEditActivity.this, imgs), 1001);

					} else if (getString(R.string.menu_school).equals(menus.get(position).getName())) {
						if (mPlanner != null) {
							//修改毕业院校
							startActivityForResult(EditTextActivity.getActivityIntent(this,
									mPlanner.getSchool(), "修改" + getString(R.string.menu_school), EditTextActivity.EDIT_SCHOOL), EditTextActivity.EDIT_SCHOOL);

						}
					} else if (getString(R.string.menu_major).equals(menus.get(position).getName())) {
						if (mPlanner != null) {
							//修改专业
							startActivityForResult(EditTextActivity.getActivityIntent(this,
									mPlanner.getMajor(), "修改" + getString(R.string.menu_major), EditTextActivity.EDIT_MAJOR), EditTextActivity.EDIT_MAJOR);

						}
					} else if (getString(R.string.menu_describ).equals(menus.get(position).getName())) {
						if (mPlanner != null) {
							//自我介绍
							startActivityForResult(EditTextActivity.getActivityIntent(this,
									mPlanner.getDescript(), "修改" + getString(R.string.menu_describ), EditTextActivity.EDIT_DESCRIB), EditTextActivity.EDIT_DESCRIB);
						}

					} else if (getString(R.string.menu_address).equals(menus.get(position).getName())) {
						//工作地址
						showCityPicker();
					} else if (getString(R.string.menu_workyear).equals(menus.get(position).getName())) {
						//工作年限
						if (mPlanner != null) {
							startActivityForResult(EditTextActivity.getActivityIntent(this,
									mPlanner.getWorkyear(), "修改" + getString(R.string.menu_workyear), EditTextActivity.EDIT_WORK_YEAR), EditTextActivity.EDIT_WORK_YEAR);

						}
					} else if (getString(R.string.menu_price).equals(menus.get(position).getName())) {
						//服务价格
						if (mPlanner != null && !mPlanner.isPriceStatus()) {
							startActivityForResult(EditTextActivity.getActivityIntent(this,
									mPlanner.getPrice(), "修改" + getString(R.string.menu_price), EditTextActivity.EDIT_PRICE), EditTextActivity.EDIT_PRICE);

						}
					}
				}
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// A planner passed in the intent is shown straight away. Without one, a fetch happens only
		// when flag is non-null, and otherwise the rows keep what MenuUtil built.
		if (mPlanner != null) {
			setMainView(mPlanner);
		} else {
			if (flag != null) {
				TokenManager.refreshToken(context, new TokenCallback() {
					@Override
					public void onSuccess(User user) {
						getUserInfo(user);
					}

					@Override
					public void onFailed() {

					}
				});

			}
		}

	}

	/**
	 * Replaces mPlanner with the response data and redraws the rows. If the data is null, mPlanner
	 * becomes null and the rows stay as they were.
	 */
	private void getUserInfo(User user) {
		OkHttpUtils.post("https://api.example/anchor/getMyInfomation")
				.headers("Authorization", user.getAccessToken())
				.headers("Accept", "application/json")
				.params("userid", user.getId())
				.execute(new DialogCallback<BaseBean<PlannerManagerBean>>(this) {

					@Override
					public void onSuccess(BaseBean<PlannerManagerBean> objectBaseBean, Call call, Response response) {
						//刷新个人信息
						mPlanner = objectBaseBean.getData();
						if (mPlanner != null) {
							setMainView(mPlanner);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						// A null response means no HTTP reply arrived, so a generic network error
						// is shown instead of the server's message.
						if (response != null) {
							Utils.errorCallBack(context, response, e);
						} else {
							ToastUtils.showShort(R.string.eva_net_error);
						}

					}
				});
	}

	@Override
	public void setListener() {

	}

	@Override
	public void getBundleExtras(Bundle extras) {
		// Both extras are optional. The static startActivity below supplies only "planner", which
		// leaves flag null.
		mPlanner = extras.getParcelable("planner");
		flag = extras.getString("flag");
	}

	@Override
	public boolean useEventBus() {
		// Registers the activity for the event bus so that onEventComing receives the cover-photo
		// confirmation.
		return true;
	}

	@Override
	public void onEventComing(EventCenter center) {
		// The cover photo's confirmation arrives over the event bus, not through onActivityResult.
		// Setting coverSet here is what lets confirm accept a planner whose image list is still
		// null.
		if (EventConstants.CONFIRM_PUBLIC_PHOTO_OK == center.getEventCode()) {
			coverSet = true;
		}
	}

	/**
	 * The parameter shadows the field. The rows are rebuilt only if menus is empty, then
	 * syncMenuList copies the planner's values into them for the current flag before the list is
	 * handed to the adapter.
	 */
	private void setMainView(PlannerManagerBean mPlanner) {
		if (mPlanner == null) {
			return;
		}
		if (menus.isEmpty()) {
			menus = MenuUtil.getEditMenuList(this, flag);
		}
		MenuUtil.syncMenuList(this, mPlanner, menus, flag);
		editMenuAdapter.setNewData(menus);

	}

	/**
	 * Opens the gallery picker for one image with an 800×800 circular crop saved as a rectangle.
	 * It uses request code 100, like the camera variant.
	 */
	private void showImagePickerCheckPhoto() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
		imagePicker.setMultiMode(false);
		imagePicker.setShowCamera(false);                      //不显示拍照按钮
		imagePicker.setSelectLimit(1);    //选中数量限制
		imagePicker.setCrop(true);                           //是否裁剪
		imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
		imagePicker.setFocusHeight(800);                     //裁剪框的高度。

		imagePicker.setFocusWidth(800);                    //裁剪框的宽度。
		imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
		imagePicker.setOutPutY(800);                         //保存文件的高度。单位像素
		imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
		Intent intent = new Intent(this, ImageGridActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * Same picker setup as showImagePickerCheckPhoto, plus the "TAKE" extra. Both results are
	 * therefore handled by the same case 100.
	 */
	private void showImagePickerTakePhoto() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
		imagePicker.setMultiMode(false);
		imagePicker.setShowCamera(false);                      //不显示拍照按钮
		imagePicker.setSelectLimit(1);    //选中数量限制
		imagePicker.setCrop(true);                           //是否裁剪
		imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
		imagePicker.setFocusHeight(800);                     //裁剪框的高度。

		imagePicker.setFocusWidth(800);                    //裁剪框的宽度。
		imagePicker.setOutPutX(800);                         //保存文件的宽度。单位像素
		imagePicker.setOutPutY(800);                         //保存文件的高度。单位像素
		imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
		Intent intent = new Intent(this, ImageGridActivity.class);
		intent.putExtra("TAKE", true);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code below updates its own row and flag. Codes not listed are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100://上传图片。获取头像
				if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
					//添加图片返回
					imageItemPOp = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
					// Compression and upload run asynchronously, so this returns before the head
					// picture changes.
					compressImage(imageItemPOp.get(0).path);
				}
				// Zero is the value of Activity.RESULT_CANCELED, so backing out of the picker
				// shows the no-image toast.
				if (resultCode == 0) {
					Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
				}
				break;
			// Both the tag-picker and the label-screen results carry the same "lists" extra and go
			// through setSelfMark.
			case AddTabActivity.TAB_SELF_SING://修改个性标签
				setSelfMark(data);
				break;
			case PlannerEditInfoActivity.RESULT_FROM_LABEL://修改个性标签
				setSelfMark(data);
				break;
			case 1001://推荐照片

				// Request 1001 replaces the whole image list with the returned URLs. A null or
				// empty result keeps the existing list. It does not touch coverSet.
				if (data == null || mPlanner == null) return;
				ArrayList<String> images = data.getStringArrayListExtra("images");
				if (images == null || images.isEmpty()) {
					return;
				}
				// One ImageListBean is built per returned URL, in the same order. Only the URL is
				// set on each.
				List<PlannerManagerBean.ImageListBean> infoList = new ArrayList<>();
				for (int i = 0; i < images.size(); i++) {
					PlannerManagerBean.ImageListBean info = new PlannerManagerBean.ImageListBean();
					info.setImageUrl(images.get(i));
					infoList.add(info);
				}
				mPlanner.setImageList(infoList);
				break;
			case AddTabActivity.TAB_HONOR_SING://修改获得荣誉标签
				setHonorMark(data);
				break;
			case AddTabActivity.TAB_BOOK_SING://修改个人证书标签
				setBookMark(data);
				break;
			// A result carrying data sets schoolSet and writes the value into both the menu row and
			// mPlanner. A result without data clears schoolSet, even if an earlier edit had set it.
			// The EDIT_MAJOR, EDIT_DESCRIB, EDIT_WORK_YEAR, EDIT_PRICE and 150 cases below follow
			// the same pattern with their own flags.
			case EditTextActivity.EDIT_SCHOOL://修改毕业院校
				if (data != null) {
					schoolSet = true;
					String result = data.getStringExtra("value");
					// The loop does not break, so every row with this name is updated. mPlanner is
					// written once for each match.
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).getName().equals(getString(R.string.menu_school))) {
							menus.get(i).setValue("" + result);
							mPlanner.setSchool("" + result);
							editMenuAdapter.setNewData(menus);
						}
					}
				} else {
					schoolSet = false;
				}

				break;
			case EditTextActivity.EDIT_MAJOR://修改专业
				if (data != null) {
					majorSet = true;
					String result = data.getStringExtra("value");
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).getName().equals(getString(R.string.menu_major))) {
							menus.get(i).setValue("" + result);
							mPlanner.setMajor("" + result);
							editMenuAdapter.setNewData(menus);
						}
					}
				} else {
					majorSet = false;
				}
				break;

			case EditTextActivity.EDIT_DESCRIB://自我介绍
				if (data != null) {
					descriptSet = true;
					String result = data.getStringExtra("value");
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).getName().equals(getString(R.string.menu_describ))) {
							menus.get(i).setValue("" + result);
							mPlanner.setDescript("" + result);
							editMenuAdapter.setNewData(menus);
						}
					}
				} else {
					descriptSet = false;
				}
				break;
			case EditTextActivity.EDIT_WORK_YEAR://修改工作年限
				if (data != null) {
					workYearSet = true;
					String result = data.getStringExtra("value");
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).getName().equals(getString(R.string.menu_workyear))) {
							menus.get(i).setValue("" + result);
							mPlanner.setWorkyear("" + result);
							editMenuAdapter.setNewData(menus);
						}
					}
				} else {
					workYearSet = false;
				}
				break;
			case EditTextActivity.EDIT_PRICE://修改服务价格
				if (data != null) {
					priceSet = true;
					String result = data.getStringExtra("value");
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).getName().equals(getString(R.string.menu_price))) {
							menus.get(i).setValue("" + result);
							mPlanner.setPrice("" + result);
							editMenuAdapter.setNewData(menus);
						}
					}
				} else {
					priceSet = false;
				}
				break;
			// Matches any row whose name contains "地点". It stores the combined "address" extra
			// with setAddress rather than setting province and city.
			case 150://修改地址
				if (data != null) {
					addressSet = true;
					String result = data.getStringExtra("address");
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).getName().contains("地点")) {
							menus.get(i).setValue("" + result);
							mPlanner.setAddress("" + result);
							editMenuAdapter.setNewData(menus);
						}
					}
				}else {
					addressSet = false;
				}
				break;
		}
	}

	/**
	 * Updates only the first row whose name contains "荣誉" and leaves mPlanner unchanged. A null
	 * result clears honorSet.
	 */
	private void setHonorMark(Intent data) {
		if (data != null) {
			honorSet = true;
			List<TabBean> lists = (ArrayList<TabBean>) data.getSerializableExtra("lists");
			for (int i = 0; i < menus.size(); i++) {
				if (menus.get(i).getName().contains("荣誉")) {
					menus.get(i).setMarks(lists);
					editMenuAdapter.setNewData(menus);
					break;
				}
			}

		} else {
			honorSet = false;
		}
	}

	/**
	 * Updates the first row whose name contains "证书". When flag is non-null, it also copies the
	 * list into mPlanner's tab list as id/name pairs, and confirm checks that list.
	 */
	private void setBookMark(Intent data) {
		if (data != null) {
			certSet = true;
			List<TabBean> lists = (ArrayList<TabBean>) data.getSerializableExtra("lists");
			for (int i = 0; i < menus.size(); i++) {
				if (menus.get(i).getName().contains("证书")) {
					menus.get(i).setMarks(lists);
					editMenuAdapter.setNewData(menus);
					break;
				}
			}
			if (flag != null) {
				List<PlannerManagerBean.TabListBean> strings = new ArrayList<>();
				for (int i = 0; i < lists.size(); i++) {
					PlannerManagerBean.TabListBean info = new PlannerManagerBean.TabListBean();
					info.setTagId(lists.get(i).getId());
					info.setTagName(lists.get(i).getName());
					strings.add(info);
				}
				mPlanner.setTabList(strings);
			}
		} else {
			certSet = false;
		}
	}

	/**
	 * Turns each BusinessListSection into a selected TabBean with its id as a string, so id 12
	 * becomes "12". Only the first row named exactly like menu_gexing receives the tags.
	 */
	private void setSelfMark(Intent data) {
		if (data != null) {
			selfTagSet = true;
			List<TabBean> mLists = new ArrayList<>();
			List<BusinessListSection> lists = (List<BusinessListSection>) data.getSerializableExtra("lists");
			for (int i = 0; i < lists.size(); i++) {
				mLists.add(new TabBean(lists.get(i).t.getBusName(), true, lists.get(i).t.getId() + ""));
			}
			for (int i = 0; i < menus.size(); i++) {
				if (getString(R.string.menu_gexing).equals(menus.get(i).getName())) {
					menus.get(i).setMarks(mLists);
					editMenuAdapter.setNewData(menus);
					break;
				}
			}
		} else {
			selfTagSet = false;
		}
	}

	/**
	 * Luban compression runs on the io scheduler. The result comes back to the main thread, where
	 * it is stored in filePopPic and uploaded. A compression error shows a toast, and nothing is
	 * uploaded.
	 */
	private void compressImage(String path) {
		Flowable.just(path).observeOn(Schedulers.io())
				.map(new Function<String, File>() {
					@Override
					public File apply(@NonNull String s) throws Exception {
						return Luban.with(PlannerEditActivity.this).load(s).get(s);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<File>() {
					@Override
					public void accept(@NonNull File file) throws Exception {
						filePopPic = file;
						httpChangePhoto();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						ToastUtils.showShort("修改失败");
					}
				});

	}

	//更改头像
	private void httpChangePhoto() {
		// Nothing happens unless compression produced a file. On success headPicSet is set even if
		// the returned URL is empty. A non-empty URL is saved into the stored user and shown on
		// every row of item type 2.
		if (filePopPic != null) {
			// The upload needs a fresh token. If there is no user, the login screen opens instead.
			TokenManager.refreshToken(PlannerEditActivity.this, new TokenCallback() {
				@Override
				public void onSuccess(User user) {
					OkHttpUtils.post("https://api.example/user/headPic")
							.headers("Accept", "application/json;charset=UTF-8")
							.headers("X-Version", "1.0")
							.headers("X-ReqTs", String.valueOf(TimeUtils.getNowMills()))
							.headers("X-ReqId", user.getId())
							.headers("Authorization", user.getAccessToken())
							.params("userid", user.getId())
							.params("headPic", filePopPic)
							.execute(new DialogCallback<BaseBean<UpdateHeadpicBean>>(PlannerEditActivity.this) {
								@Override
								public void onSuccess(BaseBean<UpdateHeadpicBean> baseBean, Call call, Response response) {
									headPicSet = true;
									UpdateHeadpicBean updateHeadpicBean = baseBean.getData();
									// headPicSet is already set at this point, so confirm accepts
									// the head picture even if this URL is empty.
									String headurl = updateHeadpicBean.getHeadurl();
									LogUtil.e(headurl);
									if (!TextUtils.isEmpty(headurl)) {
										user.setHeadurl(headurl);
										User.saveUser(context, user);
										for (int i = 0; i < menus.size(); i++) {
											// Every row of item type 2 shows the new head URL. The
											// adapter is notified once per match.
											if (menus.get(i).getItemType() == 2) {
												menus.get(i).setImgUrl(headurl);
												editMenuAdapter.notifyDataSetChanged();
											}
										}
									}
									ToastUtils.showShort("修改成功");
								}

								@Override
								public void onError(Call call, Response response, Exception e) {
									headPicSet = false;
									Utils.errorCallBack(context, response, e);
									ToastUtils.showShort("修改失败");
								}
							});
				}

				@Override
				public void onNoUser() {
					gotoActivity(LoginActivity.class);
				}

				@Override
				public void onFailed() {

				}
			});
		}
	}

	@Override
	public void onNetChange(int netState) {
		super.onNetChange(netState);
		// Any value other than -1 counts as the network coming back. A saved consult that still
		// has to be ended (CONSULT_END_ERROR) is then ended. One already ended (CONSULT_END_OK) is
		// left alone.
		if (netState != NetUtil.NETWORK_NONE) {
			// The consult record comes from RongCloudConsultManager. The states are checked in
			// order, and a null record ends the handler.
			ConsultInfoSaveBean consultInfoSaveBean = RongCloudConsultManager.getConsultInfo(context);
			if (consultInfoSaveBean == null) return;
			if (consultInfoSaveBean.getState() == ConsultInfoSaveBean.CONSULT_END_OK) {
				return;
			}
			if (consultInfoSaveBean.getState() == ConsultInfoSaveBean.CONSULT_END_ERROR) {
				RongCloudConsultManager.endConsult(PlannerEditActivity.this, User.getCurrentUser(context),
						consultInfoSaveBean.getAdvisoryId(), consultInfoSaveBean.getAdvisoryTime());
			}


		}
	}

	/**
	 * The dialog is built once on first use and then reused. It is shown only if it is not already
	 * showing.
	 */
	private void showTakePhoto() {
		if (photoDialog == null) {
			initTakePhoto();
		}

		if (!photoDialog.isShowing()) {
			photoDialog.show();
		}
	}

	/**
	 * 初始化底部弹出的拍照选择框
	 */
	private void initTakePhoto() {
		// Each option starts its picker and then dismisses the dialog. Cancel only dismisses it.
		View view = getLayoutInflater().inflate(R.layout.dialog_take_photo, null);
		view.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImagePickerTakePhoto();
				closeTakePhoto();
			}
		});
		view.findViewById(R.id.check_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImagePickerCheckPhoto();
				closeTakePhoto();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTakePhoto();
			}
		});

		photoDialog = CustomDialogUtil.getCustomDialog(this, view, CustomDialogUtil.SHOW_POSITION.BOTTOM);
	}

	private void closeTakePhoto() {
		if (photoDialog != null && photoDialog.isShowing()) {
			photoDialog.dismiss();
		}

	}

	/**
	 * 功能描述：跳转
	 */
	public static void startActivity(Context context, PlannerManagerBean mPlanner) {
		// Only "planner" is put into the intent, so flag is null on this path: the plain title is
		// used and initData does not fetch. The cast requires PlannerManagerBean to implement
		// Parcelable.
		Intent intent = new Intent(context, PlannerEditActivity.class);
		intent.putExtra("planner", (Parcelable) mPlanner);
		context.startActivity(intent);

	}

	/**
	 * Starts the picker at the planner's province and city. If either is empty, both fall back to
	 * "北京市". For example, a province with a null city opens at 北京市/北京市.
	 */
	private void showCityPicker() {
		if (mPlanner != null) {
			province = mPlanner.getProvince();
			city = mPlanner.getCity();
		}
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			province = "北京市";
			city = "北京市";
		}
		CityPicker cityPicker = new CityPicker.Builder(context)
				.textSize(20)
				.title("地址选择")
				.backgroundPop(0xa0000000)
				.titleTextColor("#000000")
				.backgroundPop(0xa0000000)
				.confirTextColor("#000000")
				.cancelTextColor("#000000")
				.province(province)
				.city(city)
				.textColor(Color.parseColor("#000000"))
				.provinceCyclic(false)
				.cityCyclic(false)
				.districtCyclic(false)
				.visibleItemsCount(7)
				.itemPadding(10)
				.onlyShowProvinceAndCity(true)
				.build();

		cityPicker.show();

		// The listener is attached after show(). A selection stores province and city and posts
		// them at once.
		cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
			@Override
			public void onSelected(String... citySelected) {
				//省份
				String province = citySelected[0];
				//城市
				String city = citySelected[1];
				//区县（如果设定了两级联动，那么该项返回空）
				String district = citySelected[3];
				// These assignments go to the fields because upDataAddressHttp reads the fields,
				// not these locals.
				PlannerEditActivity.this.province = province;
				PlannerEditActivity.this.city = city;
				upDataAddressHttp();
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Posts the current province and city. Only on success, and only when mPlanner exists, are
	 * they copied into mPlanner, the rows re-synced and addressSet marked. An error leaves
	 * mPlanner unchanged.
	 */
	private void upDataAddressHttp() {
		TokenManager.refreshToken(this, new TokenCallback() {
			@Override
			public void onSuccess(User user) {
				OkHttpUtils.post("https://api.example/anchor/update/address")
						.headers("Authorization", user.getAccessToken())
						.headers("Accept", "application/json;charset=UTF-8")
						.params("userid", user.getId())
						.params("province", province)
						.params("city", city)
						.execute(new DialogCallback<BaseBean<Object>>(PlannerEditActivity.this) {
							@Override
							public void onSuccess(BaseBean<Object> objectBaseBean, Call call, Response response) {
								//更新地址
								if (mPlanner != null) {
									mPlanner.setProvince(province);
									mPlanner.setCity(city);
									// The rows are re-synced from mPlanner so the address row
									// shows the new province and city.
									MenuUtil.syncMenuList(PlannerEditActivity.this, mPlanner, menus, flag);
									editMenuAdapter.setNewData(menus);
									addressSet = true;
								}
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								Utils.errorCallBack(context, response, e);
							}
						});
			}

			@Override
			public void onNoUser() {
				gotoActivity(LoginActivity.class);
			}

			@Override
			public void onFailed() {

			}
		});

	}



}
