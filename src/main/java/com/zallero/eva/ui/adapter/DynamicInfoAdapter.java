/*
 * Binds each map of strings into an adapter_dynamicinfo row, where the map's "ISEMPTY" value
 * chooses between a placeholder view and a comment row. A comment row shows avatar, nickname, date
 * and comment text. Its reply button is registered as a child-click target, so the owning screen
 * receives those clicks through the base adapter's callback.
 */
package com.zallero.eva.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ab.base.common.util.ImageLoader;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallero.eva.R;

import java.util.List;
import java.util.Map;

public class DynamicInfoAdapter extends BaseQuickAdapter<Map<String,String>,BaseViewHolder> {

    public DynamicInfoAdapter(@Nullable List<Map<String, String>> data) {
        super(R.layout.adapter_dynamicinfo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        // "0" shows only the empty placeholder and "1" shows only the normal row. Any other value
        // changes neither view, so the recycled holder keeps its previous visibility.
        switch (item.get("ISEMPTY")){
            case "0":
                helper.setGone(R.id.ll_normalado,false).setGone(R.id.ll_emptyado,true);
                break;
            case "1":
                // Without a photo URL the default avatar is set explicitly, so a recycled row
                // never keeps another user's picture.
                if (!StringUtils.isEmpty(item.get("PHOTO"))){
                    ImageLoader.load(item.get("PHOTO"),(ImageView) helper.getView(R.id.civ_photoado),R.mipmap.mine_photo);
                }else {
                    helper.setImageResource(R.id.civ_photoado,R.mipmap.mine_photo);
                }
                helper.setText(R.id.tv_nnameado,item.get("NICKNAME")).setText(R.id.tv_dataado,item.get("DATA")).setGone(R.id.ll_normalado,true).setGone(R.id.ll_emptyado,false);
                // "TYPE" "1" shows the comment text as it is. "2" prefixes it with the answered
                // label and the replied-to name, for example "<answerd> <name>:<text>". Any other
                // type leaves the text view unchanged.
                if (item.get("TYPE").equals("1")){//直接评论动态
                    helper.setText(R.id.tv_evaluateado,item.get("EVALUATE"));
                }
                if (item.get("TYPE").equals("2")){//回复评论
                    helper.setText(R.id.tv_evaluateado,mContext.getString(R.string.answerd)+" "+item.get("REPLYUSERNAME")+":"+item.get("EVALUATE"));
                }
                helper.addOnClickListener(R.id.tv_replayado);
                break;
        }
    }
}
