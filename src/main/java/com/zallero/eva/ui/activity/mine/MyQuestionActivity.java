/*
 * Shows the user's questions in three swipeable tabs and, on the first tab only, a status filter
 * that opens a drop-down list of six states. initView and initData connect the tab strip to a
 * pager holding three fragments. setListener hides the filter on every page but the first and
 * opens the popup when the filter is tapped. Picking a state stores its position in index, which
 * the inner adapter reads to highlight a row, and updates the filter label. While the first page
 * is shown, the position is also posted over EventBus for that page's fragment.
 */
package com.zallero.eva.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.ab.base.ui.activity.base.BaseActivity;
import com.ab.base.view.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.zallero.eva.R;
import com.zallero.eva.common.util.Utils;
import com.zallero.eva.ui.adapter.MyFragmentPagerAdapter;
import com.zallero.eva.ui.fragment.mine.AskedFragment;
import com.zallero.eva.ui.fragment.mine.ConcernFragment;
import com.zallero.eva.ui.fragment.mine.WatchedFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyQuestionActivity extends BaseActivity {
    private SlidingTabLayout sTabLayout;
    private NoScrollViewPager myQaViewpager;
    private TextView statusTv;
    private ImageView statusImg;
    private PopupWindow statusPw;
    private View statusView;
    private AskedFragment askedFragment;
    private WatchedFragment watchedFragment;
    private ConcernFragment concernFragment;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Tab labels in pager order; setViewPager pairs titles[i] with page i, so this array must keep
     * three entries matching fragList.
     */
    private String[] titles = {"我问过", "我围观过", "我关注过"};
    private DropDownWindowAdapter downWindowAdapter;
    private ArrayList<Fragment> fragList = new ArrayList<>();
    /**
     * Filter labels. A row's position is both the index into this array and the value posted, e.g.
     * tapping row 2 shows state[2] and posts 2.
     */
    private String[] state = {"全部", "待回答", "已回答", "待采纳", "已采纳", "已过期"};
    /**
     * Selected row in the drop-down, shared by the click listener and
     * DropDownWindowAdapter.getView; it starts at 0, so the first entry is highlighted before any
     * choice.
     */
    private int index = 0;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyQuestionActivity.class));
    }

    @Override
    public boolean useEventBus() {
        // Returns false; the filter still posts through EventBus.getDefault(), and posting does
        // not require this activity to be registered.
        return false;
    }

    @Override
    public void getBundleExtras(Bundle extras) {

    }

    @Override
    public void bindLayout() {
        setContentViewWithToolBar(R.layout.activity_my_question, true, (String) getResources().getText(R.string.my_question));
    }

    @Override
    public void initView() {
        sTabLayout = findViewById(R.id.sTabLayout);
        statusTv = findViewById(R.id.statusTv);
        statusImg = findViewById(R.id.statusImg);
        // The filter is visible at start because the pager opens on page 0, the only page where
        // onPageSelected keeps it visible.
        statusTv.setVisibility(View.VISIBLE);
        statusImg.setVisibility(View.VISIBLE);
        myQaViewpager = findViewById(R.id.myQaViewpager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        askedFragment = new AskedFragment();
        fragList.add(askedFragment);
        watchedFragment = new WatchedFragment();
        fragList.add(watchedFragment);
        concernFragment = new ConcernFragment();
        fragList.add(concernFragment);
        // The adapter receives fragList in this order, so page 0 is AskedFragment, the page the
        // state filter targets.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragList);
        myQaViewpager.setAdapter(pagerAdapter);
        //默认显示第一个界面
        myQaViewpager.setCurrentItem(0);
        // Bound after the adapter is set, because the tab strip reads its pages from the pager and
        // labels them with titles.
        sTabLayout.setViewPager(myQaViewpager, titles);
    }

    @Override
    public void setListener() {
        myQaViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 shows the filter; INVISIBLE rather than GONE keeps the views' space,
                // so the header does not shift while swiping.
                switch (position) {
                    case 0:
                        statusTv.setVisibility(View.VISIBLE);
                        statusImg.setVisibility(View.VISIBLE);
                        break;
                    default:
                        statusTv.setVisibility(View.INVISIBLE);
                        statusImg.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        statusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Red text and an up arrow mark the open state; the item click and the dismiss
                // listener both reset them.
                statusTv.setTextColor(getResources().getColor(R.color.red_select));
                statusImg.setImageResource(R.mipmap.ic_up);
                setPopStatusView(view);
            }
        });
    }

    private void setPopStatusView(View view) {

        // Inflated once and reused on later taps; the width is 87dp converted to pixels and the
        // height wraps the list.
        if (statusPw == null) {
            statusView = LayoutInflater.from(this).inflate(R.layout.dropdown_status_layout, null);
            statusPw = new PopupWindow(statusView, Utils.dipTopx(this, 87), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ListView listView = statusView.findViewById(R.id.statusListView);
        // A new adapter and click listener are attached on every open, replacing the previous
        // ones; both read the shared index.
        downWindowAdapter = new DropDownWindowAdapter();
        listView.setAdapter(downWindowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the position before notifyDataSetChanged makes the rebuilt rows
                // highlight the new choice.
                index = position;
                downWindowAdapter.notifyDataSetChanged();
                Bundle stateBundle = new Bundle();
                stateBundle.putString("STATE", state[position]);
                // Only the position is posted, not the label, and only while the pager shows page
                // 0.
                if (myQaViewpager.getCurrentItem() == 0) {
                    EventBus.getDefault().post(new EventCenter<>(EventConstants.STATE_TO_ASKFRAGMENT, position));
                }
                statusTv.setText(state[position]);
                statusTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
                statusImg.setImageResource(R.mipmap.ic_down);
                // Dismissing also fires the dismiss listener, which applies the same color and
                // arrow reset.
                statusPw.dismiss();
            }
        });
        // Focusable plus outside-touchable lets a tap outside the popup or the Back key close it.
        statusPw.setFocusable(true);
        statusPw.setOutsideTouchable(true);
        statusPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                statusTv.setTextColor(getResources().getColor(R.color.default_form_text_color));
                statusImg.setImageResource(R.mipmap.ic_down);
            }
        });
        statusPw.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_question_status_bg));
        // Centers the popup under the anchor. The x offset is half the anchor width minus half the
        // popup width: a 200px label and an 87dp popup at 3x density (261px) give 100 - 130 = -30.
        statusPw.showAsDropDown(view, view.getWidth() / 2 - statusPw.getWidth() / 2, 0);

    }

    @Override
    public void onEventComing(EventCenter eventCenter) {

    }

    /**
     * Builds one row per entry in state, reading the enclosing activity's state and index fields.
     */
    class DropDownWindowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return state.length;
        }

        @Override
        public Object getItem(int i) {
            return state[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored, so no
            // earlier highlight carries over to a row that is no longer selected.
            View view1 = LayoutInflater.from(MyQuestionActivity.this).inflate(R.layout.item_dropdown_status, null);
            LinearLayout linearLayout = view1.findViewById(R.id.linear);
            TextView statusTv = view1.findViewById(R.id.dropDownStatusTv);
            statusTv.setText(state[i]);
            // Only the row at index gets the highlight colors; other rows keep the layout's
            // defaults.
            if (i == index) {
                statusTv.setTextColor(getResources().getColor(R.color.default_annotation_color));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            }
            return view1;
        }
    }
}
