/*
 * Shows the categories of a topic-list response in an endlessly swipeable ViewPager and reports
 * the selected category to the parent through EventBus. The response arrives as the VIEWPAGERINFO
 * argument; onViewCreated finds the pager before getInfo builds the adapter, and that order is
 * required. The adapter claims Integer.MAX_VALUE pages and maps each position to a category by
 * position modulo the category count. selectedFlags marks one category at a time; page selection
 * rebuilds it, refreshes the pages and posts a TOPIC_LIST event with the index.
 */
package com.zallero.eva.ui.fragment.eva;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.bean.BaseBean;
import com.ab.base.bean.EventCenter;
import com.ab.base.common.constant.EventConstants;
import com.zallero.eva.R;
import com.zallero.eva.bean.VcBusinessCodeBean;
import com.zallero.eva.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HorizontalPagerFragment extends Fragment {

    private ViewPager viewPager;
    private RelativeLayout relative;
    private int current;
    private BaseBean<List<VcBusinessCodeBean>> listBaseBean;
    /**
     * One flag per category; makebooleanlist sets index 0 first, and changepagestatue later
     * replaces the list wholesale.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();
    private MyPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // 获取传过来的参数
        getInfo();
    }

    private void getInfo() {
        try {
            // A missing argument, or a response with empty data (set(0) in makebooleanlist fails
            // on an empty list), throws here; the catch leaves the pager without an adapter.
            listBaseBean = (BaseBean<List<VcBusinessCodeBean>>) getArguments().getSerializable("VIEWPAGERINFO");
            initDate(listBaseBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDate(final BaseBean<List<VcBusinessCodeBean>> listBaseBean) {
        makebooleanlist(listBaseBean);
        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new MyTransformation());
        viewPager.setOffscreenPageLimit(2);
        // A negative margin makes neighbouring pages overlap by 30 pixels so their edges show
        // beside the current one.
        viewPager.setPageMargin(-30);
        // Starting far from position 0 lets the user swipe both ways. Example: with 5 categories
        // the pager starts at page 30, and 30 % 5 = 0 selects the first category, matching
        // selectedFlags.
        viewPager.setCurrentItem(listBaseBean.getData().size() * 6);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listBaseBean.getData().size() > 0) {
                    // Tracks the category under the scroll; getCurrent works from the pager's
                    // current item instead.
                    current = position % listBaseBean.getData().size();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (listBaseBean.getData().size() > 0) {
                    // Builds a fresh flag list the size of selectedFlags with only the selected
                    // category set.
                    int current = position % listBaseBean.getData().size();
                    List<Boolean> list = new ArrayList<>();
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        list.add(false);
                    }
                    list.set(current, true);
                    adapter.changepagestatue(list);
                    // 这里，发消息体
                    EventBus.getDefault().post(new EventCenter<>(EventConstants.TOPIC_LIST, current));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        relative = (RelativeLayout) view.findViewById(R.id.relative);
    }


    class MyPagerAdapter extends PagerAdapter {
        boolean statue = false;

        @Override
        public int getCount() {
            // A very large count means swiping never reaches an end; instantiateItem maps
            // positions back to categories modulo the data size.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item, container, false);
            // With empty data the inflated page is added without content.
            if (listBaseBean.getData().size() > 0) {
                Utils.setupItem(view, listBaseBean.getData().get(position % listBaseBean.getData().size()), selectedFlags.get(position % listBaseBean.getData().size()));
            }
            container.addView(view);
            // Applied after the page is added, so the new page is included when the selected label
            // is matched.
            changestatue(container);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Does nothing before the first changepagestatue. For the selected category it hides the
         * item_textwhitecolor view on each attached page whose label text equals that category's
         * name and shows it on every other page.
         */
        private void changestatue(ViewGroup container) {
            if (statue) {
                for (int i = 0; i < selectedFlags.size(); i++) {
                    if (selectedFlags.get(i)) {
                        try {
                            String string = listBaseBean.getData().get(i).getBusName();
                            for (int j = 0; j < container.getChildCount(); j++) {
                                TextView viewTvItem = (TextView) container.getChildAt(j).findViewById(R.id.textview_hotizontalpagerfragment);
                                TextView viewTvWhite = (TextView) container.getChildAt(j).findViewById(R.id.item_textwhitecolor);
                                if (viewTvItem.getText().equals(string)) {
                                    viewTvWhite.setVisibility(View.GONE);
                                } else {
                                    viewTvWhite.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        /**
         * Replaces the flag list rather than editing it, then asks the pager to refresh.
         */
        public void changepagestatue(List<Boolean> list) {
            statue = true;
            selectedFlags = list;
            notifyDataSetChanged();
        }

    }

    private void makebooleanlist(BaseBean<List<VcBusinessCodeBean>> listBaseBean) {
        selectedFlags.clear();
        for (int i = 0; i < listBaseBean.getData().size(); i++) {
            selectedFlags.add(false);
        }
        selectedFlags.set(0, true);
    }


    class MyTransformation implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View view, float position) {
            // Pages shrink by their distance from the centre down to MIN_SCALE. Example: position
            // 0.1 gives scale 0.9, and 0.5 gives max(0.8, 0.5) = 0.8.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            if (position <= -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position < 0) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position >= 0 && position < 1) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position >= 1) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    /**
     * Read by EvaFragment's button to name the subject. Example: current item 32 with 5 categories
     * returns 2; with no categories it returns 0.
     */
    public int getCurrent() {
        if (listBaseBean.getData().size() > 0) {
            return viewPager.getCurrentItem() % listBaseBean.getData().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
