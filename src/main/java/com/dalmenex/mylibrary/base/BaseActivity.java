package com.dalmenex.mylibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dalmenex.mylibrary.mvp.BasePresenter;
import com.dalmenex.mylibrary.mvp.BaseView;
import com.dalmenex.mylibrary.mvp.CreatePresenter;
import com.dalmenex.mylibrary.mvp.PresenterVariable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP 界面基类
 * <p>
 * onCreate sets the layout from getLayoutId, binds the ButterKnife views (the checked-in
 * *_ViewBinding classes), creates the presenters named in the class's @CreatePresenter, attaches
 * this activity to them when it is a BaseView and puts each into the fields marked
 * &#64;PresenterVariable of its type, then calls init and requestData. onDestroy detaches the
 * presenters and unbinds the views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;
    private final List<BasePresenter> mPresenters = new ArrayList<>();

    /**
     * @return 布局资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面，视图已绑定
     */
    public abstract void init(Bundle savedInstanceState);

    /**
     * 请求数据，在 init 之后调用
     */
    protected abstract void requestData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        createPresenters();
        init(savedInstanceState);
        requestData();
    }

    @SuppressWarnings("unchecked")
    private void createPresenters() {
        CreatePresenter annotation = getClass().getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return;
        }
        for (Class<?> clazz : annotation.presenter()) {
            BasePresenter presenter;
            try {
                presenter = (BasePresenter) clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create presenter " + clazz.getName(), e);
            }
            if (this instanceof BaseView) {
                presenter.attachView((BaseView) this);
            }
            mPresenters.add(presenter);
            injectPresenter(presenter);
        }
    }

    /**
     * Sets presenter into every @PresenterVariable field of this class or its superclasses whose
     * type accepts it.
     */
    private void injectPresenter(BasePresenter presenter) {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PresenterVariable.class) && field.getType().isInstance(presenter)) {
                    field.setAccessible(true);
                    try {
                        field.set(this, presenter);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("Cannot set presenter field " + field.getName(), e);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
