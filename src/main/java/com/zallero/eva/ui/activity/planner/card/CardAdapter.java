/*
 * Feeds planner cards from a list of ListBean to an AdapterView. getView reuses views through a
 * tag-held ViewHolder and fills in text, tag chips and online status. It sizes the background
 * image from a screen width and card height that must be set before binding. The first list
 * element is treated as the current planner by the attention and id accessors.
 */
package com.zallero.eva.ui.activity.planner.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.common.util.ImageLoader;
import com.ab.base.common.util.LogUtil;
import com.ab.base.view.WarpLinearLayout;
import com.zallero.eva.R;
import com.zallero.eva.bean.ChoicePlannerActivityBean;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor, held by reference. getCount and getItem treat null as
     * empty.
     */
    private List<ChoicePlannerActivityBean.MatchListBean.ListBean> data;
    /**
     * 设定卡片的宽度
     */
    private int screenWidth = 0;


    /**
     * 设定卡片的高度
     */
    private int cardHeight = 0;


    /**
     * Zero, the default, means no height limit. The image height then comes from the width alone.
     */
    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    /**
     * Must be set before views are bound. With the default 0, the computed width is negative.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private Context context;
    private LayoutInflater mInflater;

    public CardAdapter(Context context, List<ChoicePlannerActivityBean.MatchListBean.ListBean> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public List<ChoicePlannerActivityBean.MatchListBean.ListBean> getData() {
        return data;
    }

    public int getCount() {
        // Null and empty lists both give a count of 0.
        return data==null||data.isEmpty()?0:data.size();
    }

    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or an index past the end.
        return data==null||data.isEmpty()||data.size()<=position?null:data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;
        // A new view gets its children looked up once and stored as its tag. Recycled views reuse
        // that holder.
        if (convertView == null) {
            vh = new ViewHolder();
            v = mInflater.inflate(R.layout.item_card_planner, parent, false);
            //标签
            vh.mark = (TextView) v.findViewById(R.id.card_planner_mark);
            //是否在线
            vh.iv_state = (ImageView) v.findViewById(R.id.iv_state);
            vh.tv_state = (TextView) v.findViewById(R.id.tv_state);
            //背景
            vh.iv_bg = (ImageView) v.findViewById(R.id.iv_planner_bg);
            //人数
            vh.count = (TextView) v.findViewById(R.id.card_planner_count);
            //时间
            vh.time = (TextView) v.findViewById(R.id.card_planner_time);
            //粉丝人数
            vh.fans = (TextView) v.findViewById(R.id.card_planner_fans);
            //名字
            vh.name = (TextView) v.findViewById(R.id.card_planner_name);
            //所属公司
            vh.company = (TextView) v.findViewById(R.id.card_planner_company);
            //职位
            vh.position = (TextView) v.findViewById(R.id.card_planner_position);
            //简介
            vh.districpt = (TextView) v.findViewById(R.id.card_planner_districpt);
            //标签
            vh.marks = (WarpLinearLayout) v.findViewById(R.id.card_planner_marks);
            //价格
            vh.price = (TextView) v.findViewById(R.id.card_planner_price);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mark.setText(data.get(position).getMark());
        vh.name.setText(data.get(position).getAnchorName());
        vh.company.setText(data.get(position).getCompany());
        vh.position.setText(data.get(position).getPosition());
        vh.districpt.setText(data.get(position).getDescript());
        choicelabinfo(vh,position);
        vh.count.setText(data.get(position).getNomber());
        vh.time.setText(data.get(position).getAdvisorTime());
        vh.fans.setText(data.get(position).getFansCount());
        ViewGroup.LayoutParams layoutParams = vh.iv_bg.getLayoutParams();
        // Width is screenWidth minus twice the default_33dp dimension, and height is 1.02 times
        // that. For example, 1080 px with 99 px dimensions gives 882 wide and 899 tall.
        int wi = (int) (screenWidth - context.getResources().getDimension(R.dimen.default_33dp)*2);
        int he = (int) (wi * 1.02);
        int setHeight = he;
        // A nonzero card height caps the image at cardHeight minus default_230dp. For example,
        // 1500 minus 690 gives 810, and carH takes the smaller of 899 and 810.
        if (cardHeight!=0){
            setHeight = (int) (cardHeight - context.getResources().getDimension(R.dimen.default_230dp));
        }
        int carH = he>setHeight?setHeight:he;
        LogUtil.i("planner screen width:"+screenWidth+"cardHeight:"+cardHeight+"wi:"+wi+"he:"+he+"setHeight:"+setHeight+"carH:"+carH);
        layoutParams.width = wi;
        layoutParams.height = carH;
        vh.iv_bg.setLayoutParams(layoutParams);
        // Only the status string "2" shows as online. Any other value, null included, shows as
        // offline.
        if ("2".equals(data.get(position).getOnLineStatus())) {
            vh.iv_state.setBackgroundResource(R.drawable.bg_circle_green);
            vh.tv_state.setText("在线");
        } else {
            vh.iv_state.setBackgroundResource(R.drawable.bg_circle_333333);
            vh.tv_state.setText("离线");
        }
        ImageLoader.load(context, data.get(position).getHeadUrl(), vh.iv_bg);
        return v;
    }
    /**
     * Clears the chips left from a recycled view, then inflates one chip per tab. getTabList must
     * not return null.
     */
    private void choicelabinfo(ViewHolder vh, int position) {
        vh.marks.removeAllViews();
        List<ChoicePlannerActivityBean.MatchListBean.ListBean.TabListBean> tabList = data.get(position).getTabList();
        for (int i=0;i<tabList.size();i++){
            TextView textView= (TextView) LayoutInflater.from(context).inflate(R.layout.overlaycard_item_tab_tv,null);
            textView.setText(tabList.get(i).getTagName());
            vh.marks.addView(textView);
        }

    }

    /**
     * 让当前的关注状态可以局部改变
     * @param attentStatus
     */
    public void setAttentStatus(String attentStatus) {
        // Changes only the stored bean and does not refresh any views. Callers must rebind to show
        // it.
        if (data!=null&&data.size()>0){
            data.get(0).setAttentStatus(attentStatus);
        }
    }

    public String getCurrentAnchorid() {
        String id = null;
        // Takes the first item as the current planner, and returns null when the list is empty.
        if (data.size()>0){
            id=data.get(0).getAnchorid();
        }
        return id;
    }

    public boolean isCurrentPlannerAttened() {
        // True only when the first item's attention status is "1". An empty list gives false.
        return data.size()>0&&"1".equals(data.get(0).getAttentStatus());
    }

    public ChoicePlannerActivityBean.MatchListBean.ListBean getCurrentPlanner() {
        if (data.size()>0){
            return data.get(0);
        }
        return null;
    }

    /**
     * Holds the views that getView looks up for each card, so recycled views skip the lookups.
     */
    private static class ViewHolder {
        private ImageView iv_state, iv_bg;
        private TextView mark, count, time, fans, name, company, position, districpt, price,tv_state;
        private WarpLinearLayout marks;
    }
}
