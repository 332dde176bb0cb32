/*
 * Draws a numeric badge on top of a standard RadioButton's own drawing. The badge sits to the
 * right of the button's horizontal center, pushed right and down by margins given in dp. Each
 * setter stores its value and calls postInvalidate, so the next onDraw recomputes the badge bounds
 * from the current count and margins. A count of zero draws only the plain button.
 */
package com.ab.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class BadgeRadioButton extends RadioButton {

    private int backColor = Color.parseColor("#d3321b");
    private int textColor = Color.WHITE;
    private Paint backPaint = new Paint();
    private Paint textPaint = new Paint();
    private RectF backBounds = new RectF();
    private int count = 0;
    /**
     * Left and top margins are held in dp and converted to pixels on every layout pass, so a new
     * screen density needs no extra handling.
     */
    private int leftMargin = 10;
    private int topMargin = 8;

    public BadgeRadioButton(Context context) {
        super(context);
        init();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backPaint.setAntiAlias(true);
        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dip2Px(11));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void setupBounds() {
        Rect rect = new Rect();

        int xOffset = getWidth() / 2;
        int yOffset = 0;
        int margingLeft = dip2Px(leftMargin);
        int margingTop = dip2Px(topMargin);

        String text = String.valueOf(count);
        textPaint.getTextBounds(text, 0, text.length(), rect);

        int textWidth = rect.right - rect.left;
        int textHeight = rect.bottom - rect.top;

        RectF textBounds = new RectF();
        textBounds.left = xOffset + margingLeft;
        textBounds.top = yOffset + margingTop;
        textBounds.right = textBounds.left + textWidth;
        textBounds.bottom = textBounds.top + textHeight;

        // Padding here is 5 raw pixels, not dp. A count below 10, negatives included, gets a
        // square box of side textHeight + 10 so the oval becomes a circle. Larger counts get a box
        // that follows the text width.
        backBounds.left = textBounds.left - 5;
        backBounds.top = textBounds.top - 5;
        if (count < 10) {
            backBounds.right = backBounds.left + textHeight + 10;
            backBounds.bottom = backBounds.top + textHeight + 10;
        } else {
            backBounds.right = textBounds.right + 5;
            backBounds.bottom = textBounds.bottom + 5;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        setupBounds();

        // This threshold must match the one in setupBounds, so the rounded rectangle is only used
        // with the box that was sized to the text width.
        if (count >= 10) {
            canvas.drawRoundRect(backBounds, 9, 9, backPaint);
        } else {
            canvas.drawOval(backBounds, backPaint);
        }
        drawText(canvas, String.valueOf(count), textPaint, backBounds);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        postInvalidate();
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        postInvalidate();
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        postInvalidate();
    }

    private void drawText(Canvas canvas, String text, Paint paint, RectF bounds) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centers the glyph box (top is negative) inside bounds. With bounds 0..30, top -20 and
        // bottom 5: (30 - 5 - 20) / 2 = 2.5, then 2.5 + 20 = 22.5 as the baseline, so the glyphs
        // span 2.5..27.5.
        float baseline = bounds.top + (bounds.bottom - bounds.top - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(text, bounds.centerX(), baseline, paint);
    }

    private int dip2Px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 11dp gives
        // 16.5 + 0.5 = 17px.
        return (int) (dpValue * scale + 0.5f);
    }
}
