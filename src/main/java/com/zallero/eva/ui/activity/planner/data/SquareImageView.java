/*
 * An image view that always measures as a square whose side is its measured width, whatever height
 * the layout offers.
 */
package com.zallero.eva.ui.activity.planner.data;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec's size for EXACTLY or AT_MOST and 0
        // for UNSPECIFIED. An unspecified width therefore yields a 0 by 0 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        //方形就延主边
        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        /*
		  高度和宽度一样
		 */
        heightMeasureSpec = widthMeasureSpec;

        // Using the same EXACTLY spec for both axes makes a width of 300 px measure as 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
