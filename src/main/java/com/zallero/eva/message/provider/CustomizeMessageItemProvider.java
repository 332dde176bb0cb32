/*
 * Draws RCImageTextMessage items in an IM conversation and routes taps on them. newView inflates
 * the row once and caches its views in a ViewHolder tag. bindView fills that holder each time a
 * row is reused for a message. getContentSummary gives the one-line text shown for the
 * conversation, and onItemClick picks the target screen from the message type.
 */
package com.zallero.eva.message.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.zallero.eva.R;
import com.zallero.eva.common.manager.ShareToEvaManager;
import com.zallero.eva.message.RCImageTextMessage;
import com.zallero.eva.ui.activity.dynamic.DynamicNewActivity;
import com.zallero.eva.ui.activity.eva.PlannerHomeActivity;
import com.zallero.eva.ui.activity.square.QADetailActivity;
import com.zallero.eva.ui.activity.web.EVAWebActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 图文分享消息在会话里的样式：标题、图片、描述。点击按分享类型打开动态、理财师主页、问答详情，
 * 其余（网页）打开消息里的地址。
 */
@ProviderTag(messageContent = RCImageTextMessage.class, showPortrait = true)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<RCImageTextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rc_image_text_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.title = view.findViewById(R.id.tv_rc_share_title);
        holder.image = view.findViewById(R.id.iv_rc_share_image);
        holder.content = view.findViewById(R.id.tv_rc_share_content);
        // bindView reads this tag back instead of calling findViewById on every bind.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, RCImageTextMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(content.getTitle());
        holder.content.setText(content.getContent());
        // Setting VISIBLE again in the else branch matters because a reused row may have been
        // hidden for an earlier message that had no image.
        if (TextUtils.isEmpty(content.getImageUrl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.load(v.getContext(), content.getImageUrl(), holder.image);
        }
    }

    @Override
    public Spannable getContentSummary(RCImageTextMessage data) {
        // A null title yields just the prefix, not the text null.
        return new SpannableString("[分享]" + (data.getTitle() == null ? "" : data.getTitle()));
    }

    @Override
    public void onItemClick(View view, int position, RCImageTextMessage content, UIMessage message) {
        Context context = view.getContext();
        String type = content.getType();
        // The constant is the receiver of equals, so a null type falls through to the url branch
        // instead of throwing.
        if (ShareToEvaManager.TYPE_DYNAMIC.equals(type)) {
            DynamicNewActivity.startActivity(context, content.getContentId());
        } else if (ShareToEvaManager.TYPE_PLANNER_HOME.equals(type)) {
            PlannerHomeActivity.startActivity(context, content.getContentId());
        } else if (ShareToEvaManager.TYPE_QUESTION_ANSWER.equals(type)) {
            try {
                // Question-answer ids must be numeric. A null or non-numeric id throws
                // NumberFormatException, which is logged, and the tap then does nothing.
                QADetailActivity.startActivity(context, Long.parseLong(content.getContentId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(content.getUrl())) {
            Intent intent = new Intent(context, EVAWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", content.getUrl());
            bundle.putString("title", content.getTitle());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private static class ViewHolder {
        TextView title;
        ImageView image;
        TextView content;
    }
}
