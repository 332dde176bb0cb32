/*
 * Binds a paged list of mobile recharge orders, each a string map, into a single row layout
 * showing a type label, phone number, amount, month header and time. addObject and removeAllObject
 * fill the list. getCount and getItem skip index*5 leading entries, with the page set through
 * setIndex. getView reuses views through a ListViewHolder kept in the view's tag and sets no click
 * handler.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.holder.ListViewHolder;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DetailsMobRechargeAdapter extends AbsBaseAdapter{
	
	//存放交易明细条目数据
	private List<Map<String, String>> detailItems = new ArrayList<Map<String, String>>();
	
	//实例上下文
	private Context context;
	
	//布局填充器
	private LayoutInflater mLayoutInflater;

	/**
	 * Page offset: getCount and getItem skip index*5 entries, so 7 entries at index 1 leave 2
	 * rows.
	 */
	private int index = 0;
	private Bundle paras;

	/**
	 * Instance field rather than a local. It is reset for each row, and the 01 and 02 branches
	 * below set the label.
	 */
	private String stateDetails;
	
	public DetailsMobRechargeAdapter(Context context,Bundle paras) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.paras = paras;
	}

	public void setIndex(int pageIndex) {
		this.index = pageIndex;
	}
	
	//添加一条数据
	@Override
	public void addObject(Map<String, String> map) {
		// A map equal by content to one already held is not added again; the list is refreshed
		// either way.
		if (!detailItems.contains(map)) {
			detailItems.add(map);
		}
		notifyDataSetChanged();
	}
		
	@Override
	public void removeAllObject() {
		if (!detailItems.isEmpty()) {
		    detailItems.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return Math.max(0, detailItems.size() - index * 5);
	}

	@Override
	public Object getItem(int position) {
			// position counts from the page offset: with index 1, position 0 reads list entry 5.
			return detailItems.get(position + index * 5);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ListViewHolder holder;			
		final Map<String, String> item = (Map<String, String>) getItem(position);
	
		// There is one layout for all rows, so any recycled view can be reused and its holder read
		// back from the tag.
		if (convertView == null) {
			holder = new ListViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_details_mob_recharge, null);
            holder.ly = (LinearLayout) convertView.findViewById(R.id.ly_blank);
            holder.rl_details_item = (RelativeLayout) convertView.findViewById(R.id.rl_details_item);
            holder.rl_date_month = (RelativeLayout) convertView.findViewById(R.id.rl_time_month);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_details_type);
            holder.tv_Use = (TextView) convertView.findViewById(R.id.tv_details_phone);
            holder.tv_Money = (TextView) convertView.findViewById(R.id.tv_details_money);
            holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_details_trade);
            holder.tv_Date = (TextView) convertView.findViewById(R.id.tv_time_month);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_time_minute);
            holder.iv_Status = (ImageView) convertView.findViewById(R.id.img_details_type);    
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
		
		// All of these keys must be present, since toString is called on each value.
		String MOBILE_NO = (item.get("MBL_NO")).toString(); //手机号
		String ORDER_NO = (item.get("ORD_NO")).toString(); //订单号
		String PAY_AMT = (item.get("PAY_AMT")).toString(); //交易金额
		String PROD_PRICE = (item.get("PROD_PRICE")).toString(); //商品价格
		
		String ORDER_TYPE = (item.get("ORD_TYP")).toString();
		String ORDDT=(item.get("CRE_DT")).toString();//交易日期，时分秒
		String SIGN = (item.get("sign")).toString();//订单首行判定标识
		double PAY_AMT_V;
		// An empty amount shows as 0.00; otherwise it is parsed and fixed to two decimals.
		if(StringUtils.isEmpty(PAY_AMT)){
			PAY_AMT_V=0.00;
		}else {
			PAY_AMT_V=Double.parseDouble(PAY_AMT);
		}	
		
		DecimalFormat df = new DecimalFormat("0.00");
		String PRICE = df.format(PAY_AMT_V);
		
		this.stateDetails="";
		// Types 01 and 02 get a label and a minus amount with the yuan unit, so PAY_AMT "30"
		// becomes "-30.00" followed by that unit. Any other type shows an empty label and the bare
		// formatted number.
		if(ORDER_TYPE.equals("01")){
			this.stateDetails=context.getString(R.string.MOB_FEE_RECHARGE_);
			PRICE="-"+PRICE+context.getString(R.string.yuan);
			PROD_PRICE="("+PROD_PRICE+"¥"+")";
		}else if(ORDER_TYPE.equals("02")){
			this.stateDetails=context.getString(R.string.MOB_FLOW_RECHARGE_);
			PRICE="-"+PRICE+context.getString(R.string.yuan);
			PROD_PRICE="("+PROD_PRICE+"M"+")";
		}
		holder.tv_Money.setText(PRICE);
		holder.tv_type.setText(stateDetails);
		holder.tv_Use.setText(MOBILE_NO);
		
		// 设置日期
		String strYear=DateUtils.changeDateFormat((ORDDT),"yyyy", "yyyyMMddHHmmss");
		String strMonth=DateUtils.changeDateFormat((ORDDT),"MM", "yyyyMMddHHmmss");
		String ORDDT_MONTH = strYear+context.getString(R.string.YEAR)+
							 strMonth+context.getString(R.string.MONTH);
		// sign 2 shows the spacer and the month header, 1 only the header, and 0 neither; other
		// values keep the recycled view's visibility.
		if(SIGN.equals("2")){
			holder.rl_date_month.setVisibility(View.VISIBLE);
			holder.ly.setVisibility(View.VISIBLE);
		}else if(SIGN.equals("0")){
			holder.ly.setVisibility(View.GONE);
			holder.rl_date_month.setVisibility(View.GONE);
		}else if(SIGN.equals("1")){
			holder.ly.setVisibility(View.GONE);
			holder.rl_date_month.setVisibility(View.VISIBLE);
		}
		holder.tv_Date.setText(ORDDT_MONTH);
		
		//获取当前日期
		String TODATY_DATE =DateUtils.changeDateFormat(DateUtils.getToday(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");;
		
		//获取昨天日期   
		Calendar cal = Calendar.getInstance();  
		// Yesterday's yyyy-MM-dd string comes from the calendar stepped back one day, matching the
		// format of the row's date string.
		cal.add(Calendar.DATE, -1);  
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String YESTODAY_TIME=dayFormat.format(cal.getTime());
		
		//时间
		String TIME =DateUtils.changeDateFormat((ORDDT),"yyyy-MM-dd" , "yyyyMMddHHmmss");
		String TIME_STAMP =DateUtils.changeDateFormat((ORDDT),"HH:mm" , "yyyyMMddHHmmss");
		//同一天的判断
		if(TIME.equals(TODATY_DATE)){
			// Today and yesterday use literal labels followed by four spaces and HH:mm, not string
			// resources as in the other adapter; older rows show yyyy-MM-dd.
			TIME = "今天"+"    "+TIME_STAMP;
		}else if(TIME.equals(YESTODAY_TIME)){
			TIME = "昨天"+"    "+TIME_STAMP;
		}
		holder.tv_Time.setText(TIME);
		
		return convertView;
	}
	
}
