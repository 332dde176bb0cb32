/*
 * Lets the user fill a four-column grid of promotional photo slots, upload each picked picture,
 * and save the resulting list of image URLs. A tap on a slot stores clickPosition and opens the
 * image picker with request code 200. The picked paths go into imgFiles, and message 1314 on
 * mHandler starts Luban compression off the main thread. The compressed files land in outFiles,
 * and message 1315 uploads the first one, placing the returned URL at the top slot or appending
 * it, depending on clickPosition. Save posts all adapter URLs, posts an EventBus event and returns
 * the URLs with result code 1001.
 */
package com.zallero.eva.ui.activity.planner.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.model.HttpParams;
import com.ab.base.ui.activity.base.BaseActivity;
import com.ab.base.view.MyPhotDecoration;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zallero.eva.R;
import com.zallero.eva.bean.PhotoBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.planner.adapter.SetPhotoAdapter;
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

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/*
 * 推广图片编辑
 * */
public class SetPhotosActivity extends BaseActivity {
    private RecyclerView recycler;
    /**
     * Local paths of the images picked in the latest picker result; the list is cleared and
     * rebuilt on each result and read by compressImage.
     */
    private List<String> imgFiles = new ArrayList<>();
    /**
     * Compressed files produced by Luban; only index 0 is ever uploaded, and the list is cleared
     * after an upload with the success code.
     */
    private List<File> outFiles = new ArrayList<>();
    private ArrayList<ImageItem> imageItemPOp;
    private SetPhotoAdapter mAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            switch (requestCode) {
                case 200:
                    imageItemPOp = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    imgFiles.clear();
                    for (int i = 0; i < imageItemPOp.size(); i++) {
                        imgFiles.add(imageItemPOp.get(i).path);
                    }
                    // Compression is not run inline; it is queued on mHandler, whose 1314 case
                    // calls compressImage.
                    mHandler.sendEmptyMessage(1314);
                    break;
            }
        }
    }

    /**
     * Grid slot the user last tapped; 0 means the top slot, which limits the picker to one image
     * and makes the upload replace the top image rather than add one.
     */
    private int clickPosition;
    /**
     * Selection limit passed to the picker, recomputed on every showImagePopPicker call.
     */
    private int imgSize;

    /**
     * Slot models handed to the adapter; if getBundleExtras has already filled them with incoming
     * URLs, initView keeps them instead of building a new template.
     */
    private List<PhotoBean> photoList = new ArrayList<>();
    @Override
    public void bindLayout() {
        // Toolbar with a right-hand "保存" button that runs saveImages.
        setContentViewWithToolBar(R.layout.activity_planner_set_photo, true, "选择推广图", "保存", new OnRightClickListener() {
            @Override
            public void rightClick() {
                saveImages();
            }
        });
    }

    /**
     * Sends the adapter's current URL list to the save endpoint after a token refresh; an empty
     * list only shows a toast and sends nothing.
     */
    private void saveImages() {
        ArrayList<String> imgUrls = mAdapter.getImgUrls();
        if (imgUrls.size()==0) {
            ToastUtils.showShort("请选择推广图片后再保存");
            return;
        }
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                HttpParams params = new HttpParams("usrid",user.getId());
                for (int i = 0; i < imgUrls.size(); i++) {
                    // The same "imageUrl" key is put once per URL, with the extra false flag, so
                    // there is one put per selected image.
                    params.put("imageUrl", imgUrls.get(i), false);
                }
                OkHttpUtils.post("https://api.example/anchor/saveImage")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization", user.getAccessToken())
                        .params(params)
                        .execute(new DialogCallback<BaseBean<Object>>(SetPhotosActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<Object> mBaseBean, Call call, Response response) {
                                // Other screens learn of the save through this EventBus event
                                // before this screen finishes with the same URL list.
                                EventBus.getDefault().post(new EventCenter(EventConstants.CONFIRM_PUBLIC_PHOTO_OK));
                                gotoFinish(imgUrls);
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                Utils.errorCallBack(context, response, e);
                            }
                        });
            }

            @Override
            public void onNoUser() {
                // When no logged-in user is available, the login screen is opened and nothing is
                // saved.
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onFailed() {

            }
        });

    }


    @Override
    public void initView() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        // Four columns; the default template from TabDataUtil holds five slots, so the fifth wraps
        // onto a second row.
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        if (photoList.isEmpty()) {
            photoList = TabDataUtil.getPhotoList();
        }
        mAdapter = new SetPhotoAdapter(context, photoList);
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(new MyPhotDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        // Only add-image taps are handled; the position must be stored before the picker opens,
        // because onActivityResult and upDataImage read clickPosition later.
        mAdapter.setClickListener(new SetPhotoAdapter.PhotoClickListener() {
            @Override
            public void onAddImageClick(int position) {
                clickPosition = position;
                showImagePopPicker();
            }

        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void getBundleExtras(Bundle bundle) {
        // URLs supplied by startActivity or getStrartBundleIntent under the "images" key; the
        // extra may be absent.
        ArrayList<String> images = bundle.getStringArrayList("images");
        if (photoList == null || photoList.isEmpty()) {
            photoList = TabDataUtil.getPhotoList();
        }
        if (images != null) {
            // Copies incoming URLs into slots in order; extra URLs beyond the slot count are
            // dropped, and missing ones leave slots untouched. With three URLs and the five-slot
            // template, slots 0 to 2 get URLs and slots 3 and 4 keep an empty URL.
            for (int i = 0; i < photoList.size(); i++) {
                if (i < images.size()) {
                    photoList.get(i).setImgUrl(images.get(i));
                }
            }
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    private void showImagePopPicker() {
        // The adapter reports how many more images can be chosen; the top slot overrides this to
        // exactly one.
        imgSize = mAdapter.getCanChoiceImg();
        if (clickPosition==0) {
            imgSize = 1;
        }
        // ImagePicker is a shared instance, so every option is set again on each call instead of
        // relying on earlier settings.
        ImagePicker pickerSingle = ImagePicker.getInstance();
        pickerSingle.setImageLoader(new GlideImageLoader());   //设置图片加载器
        pickerSingle.setMultiMode(false);   //设置为单选模式
        pickerSingle.setShowCamera(true);  //显示拍照按钮
        pickerSingle.setSelectLimit(imgSize);    //选中数量限制
        pickerSingle.setCrop(true);        //允许裁剪
        pickerSingle.setStyle(CropImageView.Style.RECTANGLE);
        // The crop frame spans the screen width with height width/1.7; on a 1080 px wide screen
        // that is (int)(1080/1.7) = 635 px, and the output size below uses the same pair.
        pickerSingle.setFocusHeight((int) (ScreenUtils.getScreenWidth() / 1.7));
        pickerSingle.setFocusWidth(ScreenUtils.getScreenWidth());
        pickerSingle.setOutPutX(ScreenUtils.getScreenWidth());
        pickerSingle.setOutPutY((int) (ScreenUtils.getScreenWidth() / 1.7));
        pickerSingle.setSaveRectangle(true);
        Intent intentPhoto = new Intent(this, ImageGridActivity.class);
        // Request code 200 must match the case in onActivityResult or the picked images are
        // ignored.
        startActivityForResult(intentPhoto, 200);
    }

    /**
     * Compresses all picked images in one Luban batch; with no picked paths it returns without
     * posting 1315.
     */
    private void compressImage() {
        if (imgFiles.size() <= 0) {
            return;
        }
        // observeOn(Schedulers.io()) moves the blocking Luban get() call off the main thread, and
        // the second observeOn brings the result back to the main thread before outFiles is
        // touched.
        Flowable.just(imgFiles)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(SetPhotosActivity.this)
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // The previous batch is replaced, not appended to, so the upload always
                        // takes the first file of this batch.
                        outFiles.clear();
                        outFiles.addAll(files);
                        mHandler.sendEmptyMessage(1315);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a log line and a toast are produced; message 1315 is not
                        // sent, so no upload happens.
                        LogUtil.i("压缩失败");
                        ToastUtils.showShort("图片压缩失败");
                    }
                });
    }

    /**
     * Created without an explicit Looper during field initialisation on the main thread, so both
     * cases run on the main thread and chain compression into upload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1314:
                    LogUtil.i("开始压缩");
                    compressImage();
                    break;
                case 1315:
                    LogUtil.i("压缩完毕");
                    // Uploads only when compression produced at least one file.
                    if (outFiles.size() > 0) {
                        upDataImage();
                    }
                    break;
            }
        }
    };

    /**
     * Uploads outFiles.get(0) as the "image" part after a token refresh; the server's data string
     * is treated as the new image URL.
     */
    private void upDataImage() {
        TokenManager.refreshToken(this, new TokenCallback() {
            @Override
            public void onSuccess(User user) {
                OkHttpUtils.post("https://api.example/anchor/uploadImage")
                        .headers("Accept", "application/json;charset=UTF-8")
                        .headers("Authorization",user.getAccessToken())
                        .params("image", outFiles.get(0))
                        .execute(new DialogCallback<BaseBean<String>>(SetPhotosActivity.this) {
                            @Override
                            public void onSuccess(BaseBean<String> mBaseBean, Call call, Response response) {
                                // Only error code SUCCESS_CODE ("0000") updates the grid and
                                // clears outFiles. On any other code the compressed file stays in
                                // outFiles.
                                if (BaseBean.SUCCESS_CODE.equals(mBaseBean.getErrorCode())) {
                                    // clickPosition still holds the slot tapped before the picker
                                    // opened, deciding between replacing the top image and adding
                                    // a new one.
                                    if (clickPosition == 0) {
                                        mAdapter.upDataTop(mBaseBean.getData());
                                    } else {
                                        mAdapter.addImg(mBaseBean.getData());
                                    }
                                    outFiles.clear();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Upload failures go to the shared error handler; outFiles keeps
                                // the file.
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

    /**
     * Starts the screen directly with initial URLs; no result is received this way.
     */
    public static void startActivity(Context context, ArrayList<String> imgList) {
        Intent intent = new Intent(context, SetPhotosActivity.class);
        intent.putStringArrayListExtra("images", imgList);
        context.startActivity(intent);
    }

    /**
     * Same intent as startActivity but returned unstarted, so a caller can use
     * startActivityForResult and receive result code 1001 with the saved URLs.
     */
    public static Intent getStrartBundleIntent(Context context, ArrayList<String> imgList) {
        Intent intent = new Intent(context, SetPhotosActivity.class);
        intent.putStringArrayListExtra("images", imgList);
        return intent;
    }


    /**
     * Returns the saved URLs under "images" with result code 1001 and closes the screen.
     */
    private void gotoFinish(ArrayList<String> imgUrls) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("images", imgUrls);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onEventComing(EventCenter center) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

}
