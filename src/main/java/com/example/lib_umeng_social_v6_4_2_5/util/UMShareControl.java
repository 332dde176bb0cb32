/*
 * Builds and opens the share SDK's share board for one activity, then turns the user's platform
 * choice into a link, image or text share taken from a UMShareBean. Builder creates an instance
 * and registers the platform keys. The setters for the bean and the two listeners return this for
 * chaining, and open, openDynamic or open(boolean) then shows the board. Taps on the board go to
 * shareBoardlistener, which reads the current shareAction and bean at tap time.
 * setOnActivityResult passes activity results on to the SDK.
 */
package com.example.lib_umeng_social_v6_4_2_5.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.lib_umeng_social_v6_4_2_5.bean.UMConstant;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

/**
 * 默认内容为文字的分享
 */
public class UMShareControl {
    /**
     * Last action built by open, openDynamic or open(true); read by the board listener and reused
     * by open(true).
     */
    private ShareAction shareAction;
    /**
     * Read when a platform is tapped, not when the board opens, so it can still change while the
     * board is showing.
     */
    private UMShareBean umShareBean;
    /**
     * Strong copy filled by isCanGo; once set, it is kept even if the weak reference clears.
     */
    private Activity mActivity;
    /**
     * Stays null unless setmShareListener is called, in which case a null callback is set on the
     * action.
     */
    private CustomShareListener mShareListener;
    private WeakReference<Activity> weakReferenceContext;
    /**
     * Called when the board's extra EVA_SHARE_SIGN button is tapped.
     */
    EvaClickListener evaClickListener;

    public interface EvaClickListener {
        void callBack();
    }

    public enum UMSharePosition {
        BOTTOM, CENTER
    }

    /**
     * Platform keys are registered at construction, so an instance is configured before any open
     * call.
     */
    private UMShareControl(Activity context) {
        weakReferenceContext = new WeakReference<>(context);
        initConfig();
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static UMShareControl Builder(Activity context) {
        return new UMShareControl(context);
    }


    /**
     * 初始化
     */
    private void initConfig() {
        if (!isCanGo()) {
            return;
        }
        PlatformConfig.setWeixin(UMConstant.WX_APPID, UMConstant.WX_APPSECRET);
        PlatformConfig.setQQZone(UMConstant.QQ_APPID, UMConstant.QQ_APPKAY);
        PlatformConfig.setSinaWeibo(UMConstant.SINA_KEY, UMConstant.SINA_SECRET, UMConstant.SINA_URL);
        // Called only for its effect; the returned API object is not kept.
        UMShareAPI.get(mActivity);
    }

    public UMShareControl setUMShareBean(UMShareBean bean) {
        this.umShareBean = bean;
        return this;
    }

    /**
     * Does nothing if no activity can be obtained.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (isCanGo()) {
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        }
    }

    public UMShareControl setEvaClickListener(EvaClickListener listener) {
        this.evaClickListener = listener;
        return this;
    }

    public UMShareControl setmShareListener(CustomShareListener mShareListener) {
        this.mShareListener = mShareListener;
        return this;
    }

    /**
     * The first successful call copies the weak referent into mActivity, and later calls return
     * true without reading the weak reference.
     */
    private boolean isCanGo() {
        if (mActivity == null) {
            if (weakReferenceContext == null) {
                return false;
            }
            mActivity = weakReferenceContext.get();
            if (mActivity == null) return false;
        }
        return true;
    }

    /**
     * 打开普通分享dialog
     */
    public void open() {
        if (!isCanGo()) {
            return;
        }
        // Each call builds a fresh action, replacing any earlier one the board listener would
        // read.
        shareAction = defaultShareAction();
        shareAction.setCallback(mShareListener);
        shareAction.open();
    }

    private ShareAction defaultShareAction() {
        // The board lists only WEIXIN and WEIXIN_CIRCLE.
        ShareAction action = new ShareAction(mActivity).setDisplayList(
                SHARE_MEDIA.WEIXIN
                , SHARE_MEDIA.WEIXIN_CIRCLE);
        // Taps are routed to shareBoardlistener, which picks the media and calls share.
        action.setShareboardclickCallback(shareBoardlistener);
        return action;
    }

    /**
     * 云友圈分享
     */
    public void openDynamic() {
        if (!isCanGo()) {
            return;
        }
        shareAction = new ShareAction(mActivity).setDisplayList(
                SHARE_MEDIA.WEIXIN
                , SHARE_MEDIA.WEIXIN_CIRCLE);
        // The extra button's keyword is EVA_SHARE_SIGN, which the board listener matches.
        shareAction.addButton(UMConstant.EVA_SHARE_SIGN,UMConstant.EVA_SHARE_SIGN,"share_eva","share_eva");
        shareAction.setShareboardclickCallback(shareBoardlistener);
        shareAction.setCallback(mShareListener);
        shareAction.open();
    }

    /**
     * 弹窗打开位置控制
     * @param isCenter 为true 则打开dialog位置居中且无背景 false按照默认处理
     */
    public void open(boolean isCenter) {
        // Reuses the shareAction from an earlier open() or openDynamic(), or creates the default one.
        if (isCenter) {
            // The isCanGo check runs only when no action exists yet.
            if (shareAction == null) {
                if (!isCanGo()) {
                    return;
                }
                shareAction = defaultShareAction();
            }
            // Centres the board and draws no background shape behind its items.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            // The callback is set again, so a listener changed since an earlier open still
            // applies.
            shareAction.setCallback(mShareListener).open(config);
        } else {
            // open() rebuilds the default board, so a board built by openDynamic is not reused
            // here.
            open();
        }
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null media means a custom button was tapped rather than a platform.
            if (share_media != null) {
                if (shareAction != null) {
                    shareAction.setPlatform(share_media);
                    // With no bean set, a platform tap only records the platform and shares
                    // nothing.
                    if (umShareBean != null) {
                        if (!isCanGo()){
                            return;
                        }
                        // A link share is chosen when shareUrl is non-empty; for the thumbnail, a
                        // non-zero local resource takes priority over an image URL.
                        if (!TextUtils.isEmpty(umShareBean.getShareUrl())) {
                            //链接
                            if (umShareBean.getImageLocal() != 0) {
                                UMImage thumb = new UMImage(mActivity, umShareBean.getImageLocal());
                                // Prefixing with "" turns a null value into the text null instead
                                // of passing null.
                                UMWeb web = new UMWeb(""+umShareBean.getShareUrl(), ""+umShareBean.getTittle(), ""+umShareBean.getDestric(), thumb);
                                shareAction.withMedia(web).share();
                            } else if (!TextUtils.isEmpty(umShareBean.getImageUrl())) {
                                UMImage thumb = new UMImage(mActivity, umShareBean.getImageUrl());
                                UMWeb web = new UMWeb(""+umShareBean.getShareUrl(), ""+umShareBean.getTittle(), ""+umShareBean.getDestric(), thumb);
                                web.setTitle(""+umShareBean.getTittle());
                                web.setDescription(""+umShareBean.getDestric());
                                shareAction.withMedia(web).share();
                            } else {
                                // No image is set in this branch, so the link is shared without a
                                // thumbnail.
                                UMWeb web = new UMWeb(""+umShareBean.getShareUrl());
                                web.setTitle(""+umShareBean.getTittle());
                                web.setDescription(""+umShareBean.getDestric());
                                shareAction.withMedia(web).share();
                            }
                        } else {
                            //图片分享
                            if (!TextUtils.isEmpty(umShareBean.getImageUrl())) {
                                // Without a link, an image URL takes priority over a local
                                // resource, the reverse of the thumbnail order above.
                                UMImage image = new UMImage(mActivity, umShareBean.getImageUrl());
                                image.setTitle(umShareBean.getTittle());
                                image.setDescription(umShareBean.getDestric());
                                // Image shares call share(), like the other branches.
                                shareAction.withMedia(image).share();
                            } else if (umShareBean.getImageLocal() != 0) {
                                // Runs when imageUrl is empty and the resource id is non-zero.
                                UMImage image = new UMImage(mActivity, umShareBean.getImageLocal());
                                image.setTitle(umShareBean.getTittle());
                                image.setDescription(umShareBean.getDestric());
                                shareAction.withMedia(image).share();
                            } else {
                                //文字分享
                                shareAction.withText(umShareBean.getTittle())
                                        .withSubject(umShareBean.getSubjectStr())
                                        .share();
                            }
                        }
                    }
                }
            }else{
                // Any other custom button with a null media is ignored.
                if (snsPlatform.mKeyword.equals(UMConstant.EVA_SHARE_SIGN)) {
                    if(evaClickListener!=null){
                        evaClickListener.callBack();
                    }
                    if (shareAction != null) {
                        // The board is closed after the callback runs; the same return applies
                        // whether or not a listener is set.
                        shareAction.close();
                    }
                    return;
                }
            }
        }

    };
}
