/*
 * Lets the signed-in user compose a post of up to 300 characters with images and a chosen business
 * category, then uploads it as one multipart request. The image picker and the category screen are
 * started for results, and onActivityResult routes request code 100 to compression and 1010 to
 * setting tagId and its label. Compressed files flow from a background thread into the adapter,
 * and its getDatas() list is what sendNewDynamic uploads. Publishing is refused until tagId is
 * set, and it closes the screen only when the server reports success.
 */
package com.zallero.eva.ui.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.bean.User;
import com.ab.base.common.util.GlideImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.ab.base.common.util.ok.request.PostRequest;
import com.ab.base.ui.activity.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.dynamic.adapter.AddDynamicAdapter;
import com.zallero.eva.ui.activity.user.LoginActivity;
import com.zallero.eva.ui.widget.view.CustomGridView;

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

public class AddDynamicActivity extends BaseActivity implements View.OnClickListener {

    private CustomGridView gridView;

    private AddDynamicAdapter mAdapter;
    private List<File> images;
    private EditText add_edit;

    private View set_class;
    private TextView set_value;
    /**
     * Id of the chosen business category; empty means none is chosen yet, which blocks
     * sendNewDynamic. It is set only from the category screen's result.
     */
    private String tagId = "";
    private TextView tv_count;
    /**
     * Single cap shared by the input filter set in initData and the counter text, so the counter
     * can show at most 300/300.
     */
    int maxLength=300;
    @Override
    public void bindLayout() {
        // The toolbar's right-side button is the publish action.
        setContentViewWithToolBar(R.layout.activity_add_dynamic, true, "发表动态", "发表", new OnRightClickListener() {
            @Override
            public void rightClick() {
                sendNewDynamic();
            }
        });
    }


    /**
     * Checks run in order: a category first, then a signed-in user (otherwise the login screen
     * opens), then a token refresh, and only then the upload. Nothing happens if the token refresh
     * fails.
     */
    private void sendNewDynamic() {
        if (TextUtils.isEmpty(tagId)) {
            ToastUtils.showShort("请选择业务类型");
            return;
        }

        User user = User.getCurrentUser(this);
        if (user == null) {
            gotoActivity(LoginActivity.class);
            return;
        }
        TokenManager.refreshToken(this, new TokenCallback() {
            // The refreshed user here shadows the outer one, so the request carries the token
            // returned by the refresh.
            @Override
            public void onSuccess(User user) {
                // The files uploaded are whatever the adapter holds at this moment, sent under a
                // single file field along with the text and category.
                List<File> datas = mAdapter.getDatas();
                PostRequest request = OkHttpUtils.post("https://api.example/dynamic/newDynamic")
                        .headers("Authorization", user.getAccessToken())
                        .headers("Accept", "application/json")
                        .params("title",""+add_edit.getText().toString())
                        .params("businessCategory",""+tagId)
                        .addFileParams("pirList", datas);
                request.execute(new DialogCallback<BaseBean<String>>(AddDynamicActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<String> stringBaseBean, Call call, Response response) {
                       // Failures go to the shared error handler, and the screen stays open with
                       // its input.
                       finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Utils.errorCallBack(context, response, e);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void initView() {
        gridView = findViewById(R.id.dynamic_gridView);
        add_edit = findViewById(R.id.add_edit);
        set_class = findViewById(R.id.set_class);
        set_value = findViewById(R.id.set_value);
        tv_count=findViewById(R.id.tv_count);
        images = new ArrayList<>();
        // The adapter is built over images with a maximum of 9; the grid click handler reads both
        // images.size() and the adapter's limits.
        mAdapter = new AddDynamicAdapter(this, images, 9);
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        add_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               String content=editable.toString();
                // Counter example: typing 12 characters shows 12/300.
                tv_count.setText(content.length()+"/"+maxLength);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on the last attached child view counts as the add-image cell, and
                // the picker opens only while images holds fewer than the adapter's maximum.
                if (position == parent.getChildCount() - 1) {
                    if (images.size() < mAdapter.getMaxCount())
                        showImagePicker(mAdapter.getMaxCheckSize());
                }
            }
        });
        set_class.setOnClickListener(this);
    }

    /**
     * maxCheckSize comes from the adapter and becomes the picker's selection limit; zero means no
     * room is left, so the picker is not opened.
     */
    private void showImagePicker(int maxCheckSize) {
        if (maxCheckSize == 0) {
            return;
        }
        // ImagePicker is a shared singleton, so every setting is applied again before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);   //设置多选模式
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setSelectLimit(maxCheckSize);    //选中数量限制
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setSaveRectangle(true);                   //裁剪后的图片是否是矩形，否则跟随裁剪框的形状
        Intent intent = new Intent(AddDynamicActivity.this, ImageGridActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
         tv_count.setText("0/"+maxLength);
         //设置长度控件
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        add_edit.setFilters( filters);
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

    /**
     * Holds the most recent picker result; only its paths are used, for compression.
     */
    private List<ImageItem> imageItems;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are accepted only with a non-null intent and the picker's own items
        // result code; an empty selection compresses nothing.
        if (requestCode == 100) {
            //添加图片返回
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (!imageItems.isEmpty()) {
                    List<String> compressFilePaths = new ArrayList<>();
                    for (int i = 0; i < imageItems.size(); i++) {
                        compressFilePaths.add(imageItems.get(i).path);
                    }
                    compressImage(compressFilePaths);
                }
                LogUtil.e("mPicList size --- " + imageItems.size());

            }
        } else if (requestCode == 1010) {
            // Without a returned intent the current category is kept; resultCode is not checked on
            // this branch.
            if (data == null) {
                return;
            }
            VcBusinessCodeBean tag = (VcBusinessCodeBean) data.getSerializableExtra("tag");
            set_value.setText(tag.getBusName());
            tagId = tag.getId();
        }
    }

    private void compressImage(List<String> pathLists) {
        // The first observeOn moves the synchronous Luban compression in map onto an io thread,
        // and the second brings the file list back to the main thread before the adapter is
        // touched. If compression throws, the error consumer shows a toast and no files are added.
        Flowable.just(pathLists)
                .observeOn(Schedulers.io())

                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        return Luban.with(AddDynamicActivity.this).load(list).get(); // 同步方法
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        mAdapter.addNewFile(files);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("图片处理失败");
                    }
                });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_class) {
            // Request code 1010 brings the chosen category back through onActivityResult.
            startActivityForResult(new Intent(this, CheckBasinessTagActivity.class), 1010);
        }
    }
}
