/*
 * Binds a paged list of transaction-detail rows, each a string map, into one of three row layouts,
 * and opens a bill-detail screen when a row is tapped. addObject and removeAllObject fill the
 * shared list. getCount and getItem skip index*5 leading entries, so setIndex changes which rows
 * are shown. getItemViewType picks the layout from the detailsAll value, so a recycled view
 * matches its row. getView then fills the month header, time, signed amount, icon, label and
 * status colour. The click listener reads the row's map plus values computed during binding, and
 * starts the activity only for numeric trade types.
 */
package com.brarivio.pay.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.activity.detail.DetailsCommonBillActivity;
import com.brarivio.pay.sdk.adapter.holder.ListViewHolder;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.utils.DateUtils;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.PropertiesUtil;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DetailsCommenAdapter extends AbsBaseAdapter{
	
	//存放交易明细条目数据
	private List<Map<String, String>> detailItems = new ArrayList<Map<String, String>>();
	
	//实例上下文
	private Context context;
	
	//布局填充器
	private LayoutInflater mLayoutInflater;

	/**
	 * Page offset: each step hides five more leading rows from getCount and getItem; 0 shows the
	 * whole list.
	 */
	private int index = 0;
	
	/**
	 * Holds the trade type code parsed in the latest getView call. It is shared by all rows, so it
	 * keeps the value of whichever row was bound last.
	 */
	private int typeNo;
	private Bundle paras;
	/**
	 * Clickable container of the row being bound: the TableLayout for type 0 and the
	 * RelativeLayout otherwise. It is reassigned on every getView.
	 */
	private View itemView;
	
	public DetailsCommenAdapter(Context context,Bundle paras) {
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
		// List.contains compares maps by their entries, so a map with the same keys and values as
		// one already held is dropped; the list is refreshed either way.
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
		// Rows left after skipping index*5. For example, 12 items with index 2 gives 2, and index
		// 3 gives 0 instead of a negative count.
		return Math.max(0, detailItems.size() - index * 5);
	}

	@Override
	public Object getItem(int position) {
		if (getCount() != 0) {
			// position counts from the page offset: with index 2, position 0 reads list entry 10.
			return detailItems.get(position + index * 5);
		} else {
			DebugUtil.i("getCount()", "Tag--0");
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which are 0, 1 and 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Map<String, String> item = (Map<String, String>) getItem(position);
		if (item == null) {
			return 0;
		}
		// String.valueOf turns a missing detailsAll into "null", which falls through to type 2.
		String typeLayout = String.valueOf(item.get("detailsAll"));
		if (typeLayout.equals("0")) {
			return 0;
		} else if (typeLayout.equals("1")) {
			return 1;
		}
		return 2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ListViewHolder holder;			
		final Map<String, String> item = (Map<String, String>) getItem(position);
		// With no row to show, the recycled view is handed back unchanged.
		if(item == null) {
			return convertView;
		}
		//类型
		String typeLayout=item.get("detailsAll").toString();
		
		// A view is inflated only when there is none to recycle. The list reuses views by view
		// type, so a recycled view already has the layout for typeLayout, and its holder is read
		// back from the tag.
		if (convertView == null) {
			holder = new ListViewHolder();
			if(typeLayout.equals("0")){
				convertView = mLayoutInflater.inflate(R.layout.item_details_bfb_new, null);
				holder.tl_details_item = (TableLayout) convertView.findViewById(R.id.tl_details_item);
				itemView=holder.tl_details_item ;
			}else if(typeLayout.equals("1")){
				convertView = mLayoutInflater.inflate(R.layout.item_details_bfb_all, null);
				holder.rl_details_item = (RelativeLayout) convertView.findViewById(R.id.rl_details_item);
				itemView=holder.rl_details_item ;
			}else{
				convertView = mLayoutInflater.inflate(R.layout.item_details_bfb, null);
				holder.rl_details_item = (RelativeLayout) convertView.findViewById(R.id.rl_details_item);
				 itemView=holder.rl_details_item ;
			}
            holder.ly = (LinearLayout) convertView.findViewById(R.id.ly_blank);
            holder.rl_date_month = (RelativeLayout) convertView.findViewById(R.id.rl_time_month);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_details_type);
            holder.tv_details_all_money=(TextView) convertView.findViewById(R.id.tv_details_all_money);
            holder.tv_Money = (TextView) convertView.findViewById(R.id.tv_details_money);
            holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_details_trade);
            holder.tv_Date = (TextView) convertView.findViewById(R.id.tv_time_month);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_time_minute);
            holder.iv_Status = (ImageView) convertView.findViewById(R.id.img_details_type);    
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
		// itemView must be set here too: on the recycled path the inflate branch is skipped, so
		// the field would still point at another row's container.
		if(typeLayout.equals("0")){
			itemView=holder.tl_details_item ;
		}else if(typeLayout.equals("1")){
			itemView=holder.rl_details_item ;
		}else{
		    itemView=holder.rl_details_item ;
		}
		
		String stateDetails;     
		// Each of these keys must be present in the map, since toString is called directly on the
		// value.
		String REMARK=(item.get("REMARK")).toString(); //详细摘要
		final String TXNAMT= (item.get("TXNAMT")).toString(); //交易金额
		String COUNTER_NAME=(item.get("REMARK")).toString();
		final String ORDNO=(item.get("ORDNO")).toString();
		final String ORDDT=(item.get("ORDDT")).toString();//交易日期，时分秒
		String PAY_MODE_INFO=(item.get("TRADE_TYPE")).toString();//收款方式
		String SIGN = (item.get("sign")).toString();//订单首行判定标识
		stateDetails=(item.get("stateDetails")).toString();
		//名称过长时截断
		if(StringUtils.isNotEmpty(COUNTER_NAME)){
			if(COUNTER_NAME.length()>12){
				COUNTER_NAME = (COUNTER_NAME.substring(0, 10)+"...");
			}
		}
		  
		// 设置日期
		String strYear=DateUtils.changeDateFormat(((item.get("ORDDT")).toString()),"yyyy", "yyyyMMddHHmmss");
		String strMonth=DateUtils.changeDateFormat(((item.get("ORDDT")).toString()),"MM", "yyyyMMddHHmmss");
		String ORDDT_MONTH = strYear+context.getString(R.string.YEAR)+
							 strMonth+context.getString(R.string.MONTH);
		// sign 2 shows the spacer and the month header, 1 only the header, and 0 neither; any
		// other value leaves whatever visibility the recycled view already had.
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
		// Yesterday is found by stepping the current calendar back one day and formatting it as
		// yyyy-MM-dd, so it compares directly with the row's date string.
		cal.add(Calendar.DATE, -1);  
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String YESTODAY_TIME=dayFormat.format(cal.getTime());
		
		//时间
		String TIME =DateUtils.changeDateFormat((item.get("ORDDT")).toString(),"yyyy-MM-dd" , "yyyyMMddHHmmss");
		String TIME_STAMP =DateUtils.changeDateFormat((item.get("ORDDT")).toString(),"HH:mm" , "yyyyMMddHHmmss");
		//同一天的判断
		if(TIME.equals(TODATY_DATE)){
			// A row dated today or yesterday shows a label plus HH:mm; any older row keeps the
			// plain yyyy-MM-dd date.
			TIME = context.getString(R.string.TV_TODAY_)+TIME_STAMP;
		}else if(TIME.equals(YESTODAY_TIME)){
			TIME = context.getString(R.string.TV_YESTERDAY_)+TIME_STAMP;
		}
		holder.tv_Time.setText(TIME);
		
		//交易金额
		double TXNAMT_V;
		// An empty amount counts as zero, and a non-empty one must parse as a number. The 0.00
		// pattern then fixes two decimals, so "12.5" becomes "12.50".
		if(StringUtils.isEmpty(TXNAMT)){
			TXNAMT_V=0.00;
		}else {
			TXNAMT_V=Double.parseDouble(TXNAMT);
		}	
		
		DecimalFormat df = new DecimalFormat("0.00");
		String CASH = df.format(TXNAMT_V);
		// Both money views are reset on every bind because the view may be recycled. D and C use
		// the all-money view, and other codes switch to tv_Money.
		holder.tv_details_all_money.setVisibility(View.VISIBLE);
		holder.tv_Money.setVisibility(View.GONE);
		if(PAY_MODE_INFO.equals(""+"D")){
			holder.iv_Status.setImageResource(R.drawable.icon_roll_out);
			holder.tv_details_all_money.setText("-"+CASH+context.getString(R.string.yuan));
		}else if(PAY_MODE_INFO.equals(""+"C")){
			holder.iv_Status.setImageResource(R.drawable.icon_roll_in);
			holder.tv_details_all_money.setText("+"+CASH+context.getString(R.string.yuan));
		}else{
            holder.tv_details_all_money.setVisibility(View.GONE);
            holder.tv_Money.setVisibility(View.VISIBLE);
            holder.tv_Status.setVisibility(View.VISIBLE);
			// Among numeric codes, 2 and 4 show as incoming with a plus sign; every other code
			// shows as outgoing with a minus.
			if(PAY_MODE_INFO.equals(""+2)||PAY_MODE_INFO.equals(""+4)){ //转账入
            	holder.iv_Status.setImageResource(R.drawable.icon_roll_in);
            	holder.tv_Money.setText("+"+CASH+context.getString(R.string.yuan));
            }else{
            	holder.iv_Status.setImageResource(R.drawable.icon_roll_out);//转账出
            	holder.tv_Money.setText("-"+CASH+context.getString(R.string.yuan));
            }
			// Only reached for codes other than D and C, and it needs a numeric code. The click
			// handler reads a per-row copy of this field.
			typeNo=Integer.parseInt(PAY_MODE_INFO);
		} 
		//有状态描述时显示状态描述，否则显示摘要
		if(StringUtils.isEmpty(stateDetails)){
			// With no state text, the remark is shown as is; a remark containing the SARALY or
			// BONUS string only swaps the icon.
			if(REMARK.contains(context.getResources().getString(R.string.SARALY))){
				 holder.iv_Status.setImageResource(R.drawable.icon_ab_);
			}else if(REMARK.contains(context.getResources().getString(R.string.BONUS))){
				 holder.iv_Status.setImageResource(R.drawable.icon_ab_);
			}
			holder.tv_type.setText(REMARK);
		}else{
			// With state text, a remark containing SARALY or BONUS replaces that text with the
			// matching string plus TV_WITHDRAW; otherwise the state text itself is shown.
			if(REMARK.contains(context.getResources().getString(R.string.SARALY))){
				holder.iv_Status.setImageResource(R.drawable.icon_ab_);
				stateDetails = context.getResources().getString(R.string.SARALY)+context.getResources().getString(R.string.TV_WITHDRAW);
			}else if(REMARK.contains(context.getResources().getString(R.string.BONUS))){
				holder.iv_Status.setImageResource(R.drawable.icon_ab_);
				stateDetails = context.getResources().getString(R.string.BONUS)+context.getResources().getString(R.string.TV_WITHDRAW);
			}
			holder.tv_type.setText(stateDetails);
		}
		
		final String ORDSTS_NO=(item.get("ORDSTS")).toString();//订单状态
		// The status code picks one of three text colours from two fixed code lists; codes in
		// neither list get list_font_bg.
		if("BD".equals(ORDSTS_NO)||"P1".equals(ORDSTS_NO)||"P2".equals(ORDSTS_NO)
				||"RF".equals(ORDSTS_NO)||"RP".equals(ORDSTS_NO)||"S1".equals(ORDSTS_NO)
				||"S2".equals(ORDSTS_NO)||"S5".equals(ORDSTS_NO)||"S8".equals(ORDSTS_NO)
				||"04".equals(ORDSTS_NO)||"03".equals(ORDSTS_NO)){
			holder.tv_Status.setTextColor(context.getResources().getColor(R.color.color_b8b8b8));
		}else if("B6".equals(ORDSTS_NO)||"BE".equals(ORDSTS_NO)||"BF".equals(ORDSTS_NO)
				||"C3".equals(ORDSTS_NO)||"C4".equals(ORDSTS_NO)||"D3".equals(ORDSTS_NO)
				||"D4".equals(ORDSTS_NO)||"E1".equals(ORDSTS_NO)||"F1".equals(ORDSTS_NO)
				||"F8".equals(ORDSTS_NO)||"H3".equals(ORDSTS_NO)||"H4".equals(ORDSTS_NO)
				||"R7".equals(ORDSTS_NO)||"R8".equals(ORDSTS_NO)||"R9".equals(ORDSTS_NO)
				||"S3".equals(ORDSTS_NO)||"S4".equals(ORDSTS_NO)||"S6".equals(ORDSTS_NO)
				||"S7".equals(ORDSTS_NO)||"S9".equals(ORDSTS_NO)||"01".equals(ORDSTS_NO)){
			holder.tv_Status.setTextColor(context.getResources().getColor(R.color.color_f02214));
		}else{
			holder.tv_Status.setTextColor(context.getResources().getColor(R.color.list_font_bg));
		}
		
		// The displayed status text is looked up by the raw status code through PropertiesUtil.
		String ORDSTS_NAME = PropertiesUtil.get(context, ORDSTS_NO);
		holder.tv_Status.setText(ORDSTS_NAME);
		final String stateDetailsMsg= stateDetails;
		// D and C map to 0, so tapping those rows starts nothing. For example, TRADE_TYPE "3"
		// gives 3 and opens the detail screen with a minus amount. setOnClickListener replaces any
		// listener left by a recycled row.
		final int rowTypeNo = (PAY_MODE_INFO.equals("D") || PAY_MODE_INFO.equals("C")) ? 0 : typeNo;
		
		//详情点击事件
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Every click carries the order number, date, status and trade type. The switch
				// then adds a signed amount, plus for 2 and 4 and minus otherwise, and cases 1 and
				// 5 also add text. A code outside 1 to 8 adds nothing but still opens the screen.
				Bundle bundle=new Bundle();
				bundle.putString("ORDNO", item.get("ORDNO").toString());
				bundle.putString("ORDDT", item.get("ORDDT").toString());
				bundle.putString("ORDSTS", item.get("ORDSTS").toString());
				bundle.putString("TRADE_TYPE", item.get("TRADE_TYPE").toString());
				switch (rowTypeNo) {
				case 1:
					bundle.putString("stateDetails", stateDetailsMsg);
					bundle.putString("REMARK", item.get("REMARK").toString());
					bundle.putString("TXNAMT","-"+CASH);
					break;
				case 2:
					bundle.putString("TXNAMT","+"+CASH);
					break;
				case 3:
					bundle.putString("TXNAMT","-"+CASH);
					break;
				case 4:
					bundle.putString("TXNAMT","+"+CASH);
					break;
				case 5:
					bundle.putString("REMARK", context.getString(R.string.TV_CONSUME_));
					bundle.putString("TXNAMT","-"+CASH);
					break;
				case 6:
					bundle.putString("TXNAMT","-"+CASH);
					break;
				case 7:
					bundle.putString("TXNAMT","-"+CASH);
					break;
				case 8:
					bundle.putString("TXNAMT","-"+CASH);
					break;
				default:
					break;
				}
				// The bundle is passed to BaseActivity.putIntoBaseActivityBundle and also attached
				// to the intent. This happens even for type 0, where no activity is started.
				BaseActivity.putIntoBaseActivityBundle(bundle);
				Intent intent = new Intent(context, DetailsCommonBillActivity.class);
				intent.putExtras(bundle);
				if(rowTypeNo!=0){
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}
}
