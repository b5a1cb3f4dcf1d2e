/*
 * Layout that draws a white 2-pixel outline sized by its focusProvider and centred on the point
 * that provider's getSize returns. 100 ms after attach it posts FocusedBoxResizeTask.
 */
package com.jalronor.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FocusedBoxView extends RelativeLayout {
    private Sizeable focusProvider;

    public FocusedBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FocusedBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(new FocusedBoxResizeTask(this), 100);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a provider.
        if(focusProvider != null) {
            final int w = (int) (focusProvider.getWidth() * 1.0f);
            final int h = (int) (focusProvider.getHeight() * 1.0f);
            Point size = focusProvider.getSize();
            Paint mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            // Example: centre (100, 50), width 40 and height 20 give left 80, top 40, right 121,
            // bottom 61. The +1 extends the right and bottom edges by one pixel.
            canvas.drawRect(size.x - w / 2, size.y - h / 2, size.x + w / 2 + 1, size.y + h / 2 + 1, mPaint);
        }
    }
}
