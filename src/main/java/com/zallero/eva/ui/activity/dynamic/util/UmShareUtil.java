/*
 * Fetches share content for questions, planners, dynamics, the app itself and invitations from a
 * share-config service and opens a share panel with it. Every public method follows the same path:
 * build a UMShareControl, refresh the login token, send an authorized request, map the returned
 * InterShareBean into a UMShareBean, then open the panel. A missing user sends the person to
 * LoginActivity instead. The methods that take a ShareEVACallBack also register a click listener
 * and open the panel through openDynamic, so the caller receives the built bean when that option
 * is clicked.
 */
package com.zallero.eva.ui.activity.dynamic.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.User;
import com.ab.base.common.util.ok.OkHttpUtils;
import com.ab.base.common.util.ok.callback.DialogCallback;
import com.example.lib_umeng_social_v6_4_2_5.bean.UMShareBean;
import com.example.lib_umeng_social_v6_4_2_5.util.CustomShareListener;
import com.example.lib_umeng_social_v6_4_2_5.util.UMShareControl;
import com.zallero.eva.bean.InterShareBean;
import com.zallero.eva.common.manager.TokenCallback;
import com.zallero.eva.common.manager.TokenManager;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.activity.user.LoginActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds only static methods and no state; each call builds its own UMShareControl and share bean,
 * so concurrent shares do not share data.
 */
public class UmShareUtil {

  /**
   * Shares a question and lets the caller react to the panel's EVA option through callBack, which
   * receives the same bean the panel shows.
   */
  public static void shareQuestion(Activity context, String questionId, ShareEVACallBack callBack) {
    // The control is built before the token refresh so that the async callbacks below can capture
    // it. It gets a CustomShareListener bound to the same activity.
    UMShareControl umShareControl = UMShareControl.Builder(context).setmShareListener(new CustomShareListener(context));
    // The share request runs only after the token refresh reports a user, because the request
    // needs that user's access token.
    TokenManager.refreshToken(context, new TokenCallback() {
      @Override
      public void onSuccess(User user) {
        // The request posts the fixed remark "answerinfo" and the question id, and sends the fresh
        // access token as the Authorization header.
        OkHttpUtils.post(
                "https://api.share-config.example/vcShareConfig/getAQConfig")
            .headers("Accept", "application/json;charset=UTF-8")
            .headers("Authorization", user.getAccessToken())
            .params("shareRemark", "answerinfo")
            .params("questionId", questionId)
            .execute(new DialogCallback<BaseBean<InterShareBean>>(context) {
              @Override
              public void onSuccess(BaseBean<InterShareBean> data, Call call, okhttp3.Response response) {
                // A null body or a null data field ends the flow with no panel and no message, so
                // an empty server reply looks like nothing happened.
                if (data == null) return;
                InterShareBean dataBean = data.getData();
                if (dataBean == null) return;
                String shareUrl = dataBean.getShareUrl();
                // Copies title, text, picture and link from the server bean. Subject and text are
                // set to empty strings rather than left unset.
                UMShareBean shareBean = new UMShareBean();
                shareBean.setTittle(dataBean.getShareTitle());
                shareBean.setDestric(dataBean.getShareText());
                shareBean.setImageUrl(dataBean.getSharePicUrl());
                shareBean.setShareUrl(shareUrl);
                shareBean.setSubjectStr("");
                shareBean.setText("");
                // setEvaClickListener returns the control, so the listener, the bean and
                // openDynamic are chained on that one instance.
                umShareControl.setEvaClickListener(new UMShareControl.EvaClickListener() {
                  @Override
                  public void callBack() {
                    // Runs only when the panel's EVA option is clicked, not when the panel opens.
                    // A null callBack would throw a NullPointerException at that point.
                    callBack.callBack(shareBean);
                  }
                }).setUMShareBean(shareBean).openDynamic();
              }

              @Override
              public void onError(Call call, okhttp3.Response response, Exception e) {
                // Request failures are handed to Utils.errorCallBack along with the activity and
                // the response, which may be null.
                Utils.errorCallBack(context, response, e);
              }
            });
      }

      @Override
      public void onNoUser() {
        // With no stored user, the login screen is started instead. The share is not retried after
        // login; the caller has to call again.
        context.startActivity(new Intent(context, LoginActivity.class));
      }

      @Override
      public void onFailed() {
      }
    });
  }

  /**
   * Uses the same request and bean mapping as the three-argument overload, but registers no EVA
   * listener and opens the panel with open() instead of openDynamic().
   */
  public static void shareQuestion(Activity context, String questionId) {
    UMShareControl umShareControl = UMShareControl.Builder(context).setmShareListener(new CustomShareListener(context));
    TokenManager.refreshToken(context, new TokenCallback() {
      @Override
      public void onSuccess(User user) {
        OkHttpUtils.post(
                "https://api.share-config.example/vcShareConfig/getAQConfig")
            .headers("Accept", "application/json;charset=UTF-8")
            .headers("Authorization", user.getAccessToken())
            .params("shareRemark", "answerinfo")
            .params("questionId", questionId)
            .execute(new DialogCallback<BaseBean<InterShareBean>>(context) {
              @Override
              public void onSuccess(BaseBean<InterShareBean> data, Call call, okhttp3.Response response) {
                if (data == null) return;
                InterShareBean dataBean = data.getData();
                if (dataBean == null) return;
                String shareUrl = dataBean.getShareUrl();
                UMShareBean shareBean = new UMShareBean();
                shareBean.setTittle(dataBean.getShareTitle());
                shareBean.setDestric(dataBean.getShareText());
                shareBean.setImageUrl(dataBean.getSharePicUrl());
                shareBean.setShareUrl(shareUrl);
                shareBean.setSubjectStr("");
                shareBean.setText("");
                // The bean must be set before open() so that the panel has content to show.
                umShareControl.setUMShareBean(shareBean);
                umShareControl.open();
              }

              @Override
              public void onError(Call call, okhttp3.Response response, Exception e) {
                Utils.errorCallBack(context, response, e);
              }
            });
      }

      @Override
      public void onNoUser() {
        context.startActivity(new Intent(context, LoginActivity.class));
      }

      @Override
      public void onFailed() {
      }
    });
  }

  /**
   * Shares a planner profile and reports the EVA option click to callBack, as shareQuestion does.
   */
  public static void sharePlanner(Activity context, String anchorId, ShareEVACallBack callBack) {
    UMShareControl umShareControl = UMShareControl.Builder(context).setmShareListener(new CustomShareListener(context));
    TokenManager.refreshToken(context, new TokenCallback() {
      @Override
      public void onSuccess(User user) {
        // Unlike the question request, this one also sends the current user's id as userid, along
        // with the anchor id and the remark "plannerinfo".
        OkHttpUtils.post(
                "https://api.share-config.example/vcShareConfig/getLCSConfig")
            .headers("Accept", "application/json;charset=UTF-8")
            .headers("Authorization", user.getAccessToken())
            .params("shareRemark", "plannerinfo")
            .params("anchorId", anchorId)
            .params("userid", user.getId())
            .execute(new DialogCallback<BaseBean<InterShareBean>>(context) {
              @Override
              public void onSuccess(BaseBean<InterShareBean> data, Call call, okhttp3.Response response) {
                if (data == null) return;
                InterShareBean dataBean = data.getData();
                if (dataBean == null) return;
                String shareUrl = dataBean.getShareUrl();
                UMShareBean shareBean = new UMShareBean();
                shareBean.setTittle(dataBean.getShareTitle());
                String shareText = dataBean.getShareText();
                // An empty or null share text falls back to a fixed profile label. For example, ""
                // becomes that label, while "Hello" is kept as it is.
                shareBean.setDestric(TextUtils.isEmpty(shareText) ? "个人简介" : shareText);
                shareBean.setImageUrl(dataBean.getSharePicUrl());
                shareBean.setShareUrl(shareUrl);
                shareBean.setSubjectStr("");
                shareBean.setText("");
                umShareControl.setEvaClickListener(new UMShareControl.EvaClickListener() {
                  @Override
                  public void callBack() {
                    callBack.callBack(shareBean);
                  }
                }).setUMShareBean(shareBean).openDynamic();
              }

              @Override
              public void onError(Call call, okhttp3.Response response, Exception e) {
                Utils.errorCallBack(context, response, e);
              }
            });
      }

      @Override
      public void onNoUser() {
        context.startActivity(new Intent(context, LoginActivity.class));
      }

      @Override
      public void onFailed() {
      }
    });
  }

  /**
   * Shares the app itself, using a request keyed only by the remark "abouteva", with no id
   * parameter.
   */
  public static void shareAboutApp(Activity context) {
    UMShareControl umShareControl = UMShareControl.Builder(context).setmShareListener(new CustomShareListener(context));
    TokenManager.refreshToken(context, new TokenCallback() {
      @Override
      public void onSuccess(User user) {
        // This endpoint chooses the share config by the shareRemark value alone. shareCommend
        // calls it with a different remark.
        OkHttpUtils.post(
                "https://api.share-config.example/vcShareConfig/getConfigByRemark")
            .headers("Accept", "application/json;charset=UTF-8")
            .headers("Authorization", user.getAccessToken())
            .params("shareRemark", "abouteva")
            .execute(new DialogCallback<BaseBean<InterShareBean>>(context) {
              @Override
              public void onSuccess(BaseBean<InterShareBean> data, Call call, okhttp3.Response response) {
                if (data == null) return;
                InterShareBean dataBean = data.getData();
                if (dataBean == null) return;
                String shareUrl = dataBean.getShareUrl();
                UMShareBean shareBean = new UMShareBean();
                shareBean.setTittle(dataBean.getShareTitle());
                shareBean.setDestric(dataBean.getShareText());
                shareBean.setImageUrl(dataBean.getSharePicUrl());
                shareBean.setShareUrl(shareUrl);
                shareBean.setSubjectStr("");
                shareBean.setText("");
                umShareControl.setUMShareBean(shareBean);
                umShareControl.open();
              }

              // As in the other share methods, a failed request here goes through
              // Utils.errorCallBack.
              @Override
              public void onError(Call call, okhttp3.Response response, Exception e) {
                Utils.errorCallBack(context, response, e);
              }
            });
      }

      @Override
      public void onNoUser() {
        context.startActivity(new Intent(context, LoginActivity.class));
      }

      @Override
      public void onFailed() {
      }
    });

  }

  /**
   * Shares an invitation link that carries the current user's id, so the link can be traced back
   * to the person who shared it.
   */
  public static void shareCommend(Activity context) {

    UMShareControl umShareControl = UMShareControl.Builder(context).setmShareListener(new CustomShareListener(context));
    TokenManager.refreshToken(context, new TokenCallback() {
      @Override
      public void onSuccess(User user) {
        OkHttpUtils.post(
                "https://api.share-config.example/vcShareConfig/getConfigByRemark")
            .headers("Accept", "application/json;charset=UTF-8")
            .headers("Authorization", user.getAccessToken())
            .params("shareRemark", "invite")
            .execute(new DialogCallback<BaseBean<InterShareBean>>(context) {
              @Override
              public void onSuccess(BaseBean<InterShareBean> data, Call call, okhttp3.Response response) {
                if (data == null) return;
                InterShareBean dataBean = data.getData();
                if (dataBean == null) return;
                String shareUrl = dataBean.getShareUrl() + "?userid=" + user.getId();
                UMShareBean shareBean = new UMShareBean();
                shareBean.setTittle(dataBean.getShareTitle());
                shareBean.setDestric(dataBean.getShareText());
                shareBean.setImageUrl(dataBean.getSharePicUrl());
                shareBean.setShareUrl(shareUrl);
                shareBean.setSubjectStr("");
                shareBean.setText("");
                umShareControl.setUMShareBean(shareBean);
                // Opens the plain panel; this method has no EVA listener.
                umShareControl.open();
              }

              @Override
              public void onError(Call call, okhttp3.Response response, Exception e) {
                Utils.errorCallBack(context, response, e);
              }
            });
      }

      @Override
      public void onNoUser() {
        context.startActivity(new Intent(context, LoginActivity.class));
      }

      @Override
      public void onFailed() {
      }
    });
  }

  /**
   * Shares a dynamic and passes the built bean to callBack when the EVA option is clicked.
   */
  public static void shareDynamic(Activity context, String dynamicId, ShareEVACallBack callBack) {
    UMShareControl umShareControl = UMShareControl.Builder(context).setmShareListener(new CustomShareListener(context));
    TokenManager.refreshToken(context, new TokenCallback() {
      @Override
      public void onSuccess(User user) {
        // This is the only method that uses GET. The headers are the same as in the other methods,
        // just in a different order. dynamicId + "" turns a null id into the text "null".
        OkHttpUtils.get("https://api.share-config.example/vcShareConfig/getDynamicShareConfig")
            .headers("Authorization", user.getAccessToken())
            .headers("Accept", "application/json;charset=UTF-8")
            .params("dynamicId", dynamicId + "")
            .params("shareRemark", "dynamicShare")
            .execute(new DialogCallback<BaseBean<InterShareBean>>(context) {
              @Override
              public void onSuccess(BaseBean<InterShareBean> data, Call call, Response response) {
                if (data == null) return;
                InterShareBean dataBean = data.getData();
                if (dataBean == null) return;
                String shareUrl = dataBean.getShareUrl();
                UMShareBean shareBean = new UMShareBean();
                shareBean.setTittle(dataBean.getShareTitle());
                shareBean.setDestric(dataBean.getShareText());
                shareBean.setImageUrl(dataBean.getSharePicUrl());
                shareBean.setShareUrl(shareUrl);
                shareBean.setSubjectStr("");
                shareBean.setText("");
                umShareControl.setEvaClickListener(new UMShareControl.EvaClickListener() {
                  @Override
                  public void callBack() {
                    callBack.callBack(shareBean);
                  }
                }).setUMShareBean(shareBean).openDynamic();
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                Utils.errorCallBack(context, response, e);
              }
            });
      }

      @Override
      public void onNoUser() {
        context.startActivity(new Intent(context, LoginActivity.class));
      }

      // If the token refresh fails, this flow sends no request and opens no panel.
      @Override
      public void onFailed() {
      }
    });
  }

  /**
   * Implemented by callers that want the built share bean when the user clicks the EVA option in a
   * panel opened by openDynamic.
   */
  public interface ShareEVACallBack {
    void callBack(UMShareBean umShareBean);
  }
}
