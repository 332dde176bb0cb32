/*
 * Shows a carousel of five full-size intro images with a modal SafeDialog on top, and moves to
 * HomeActivity when the last image is tapped. initView builds one ImageView per splash resource.
 * The inner adapter then attaches and detaches those same views as the ViewPager asks for pages,
 * setting each page's picture from splashIDs by position.
 */
package com.zallero.eva.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.XPopup;
import com.zallero.eva.R;
import com.zallero.eva.ui.widget.view.SafeDialog;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    private ViewPager mVPActivity;

    private List<ImageView> imageViews;// 滑动的图片集合
    private ImageView[] dotViews;//滑动的点点集合
    /**
     * 定义数组来存放图片资源
     */
    private Integer[] splashIDs = {R.mipmap.splase_one, R.mipmap.splase_two,
            R.mipmap.splase_three, R.mipmap.splase_four, R.mipmap.splase_five};
    private ViewPagerAdapter mPgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        // Neither a touch outside, the back key nor auto-dismiss closes this dialog.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .asCustom(new SafeDialog(this))
                .show();
    }

    private void initView() {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < splashIDs.length; i++) {
            imageViews.add(new ImageView(this));
            // Only the final page gets a click listener: with five images, index 4 opens
            // HomeActivity and finishes the guide, so pressing back does not return here.
            if ((i + 1) == splashIDs.length) {
                imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuideActivity.this,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
        mVPActivity = (ViewPager) findViewById(R.id.viewPager);
        // The adapter holds the same list object, so the views built in the loop above are the
        // pages it serves.
        mPgAdapter = new ViewPagerAdapter(imageViews);
        mVPActivity.setAdapter(mPgAdapter);
        mVPActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


    }


    /**
     * 引导页ViewPager的适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<ImageView> images;

        public ViewPagerAdapter(List<ImageView> imageViews) {
            this.images = imageViews;
        }

        @Override
        public int getCount() {
            // Reads the outer list rather than images, but both refer to the one list passed in,
            // so the count is five.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position is always below the count, so the modulo leaves it unchanged; position 2
            // gives image 2 showing splashIDs[2].
            ImageView imageView = images.get(position % images.size());
            mVPActivity.addView(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(splashIDs[position]);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the same view that instantiateItem attached for this position.
            mVPActivity.removeView(images.get(position % images.size()));
        }
    }


}
