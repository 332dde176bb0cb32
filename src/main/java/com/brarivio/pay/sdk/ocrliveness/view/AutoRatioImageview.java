/*
 * ImageView that sets its own measured size from a height-to-width ratio, taken from the ratio
 * attribute when given, else from the drawable's intrinsic size. mPrefer picks the fixed side: 0
 * keeps the spec width and derives height, any other value keeps the spec height and derives
 * width.
 */
package com.brarivio.pay.sdk.ocrliveness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brarivio.pay.sdk.R;

public class AutoRatioImageview extends ImageView {
    /**
     * Height divided by width; a negative value means no ratio was given and the drawable's
     * proportions are used instead.
     */
    private float mRatio = -1;
    private int mPrefer = 0;

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if (null != typedArray) {
            // Indexes 0 and 1 follow the attribute order in R.styleable.AutoRatioImageView.
            mRatio = typedArray.getFloat(0, -1);
            mPrefer = typedArray.getInt(1, 0);
            typedArray.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (this.mRatio < 0) {
            if (null == this.getDrawable()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int widthDrawable = this.getDrawable().getIntrinsicWidth();
                int heightDrawable = this.getDrawable().getIntrinsicHeight();

                // Multiplying before dividing keeps integer precision, e.g. a 200x100 drawable at
                // width 400 gives 100*400/200 = 200.
                if (0 == mPrefer) {
                    setMeasuredDimension(widthSize, heightDrawable * widthSize / widthDrawable);
                } else {
                    setMeasuredDimension(widthDrawable * heightSize / heightDrawable, heightSize);
                }
            }
        } else {
            if (0 == mPrefer) {
                // Ratio 0.5 and width 400 give height 200; the cast truncates any fraction.
                setMeasuredDimension(widthSize, (int) (widthSize * this.mRatio));
            } else {
                setMeasuredDimension((int) (heightSize / this.mRatio), heightSize);
            }
        }
    }
}
