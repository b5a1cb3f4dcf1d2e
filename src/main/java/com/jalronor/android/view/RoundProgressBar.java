/*
 * Circular progress indicator: a background circle in one color and a progress arc in another,
 * starting at the top and sweeping clockwise in proportion to progress out of max. Colors, stroke
 * width, max and a style (0 for a ring, 1 for a filled wedge) come from the layout attributes.
 * Nothing is drawn until setProgressVisible(true).
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selnobex.android.R;

public class RoundProgressBar extends View {

	private Paint paint;
	private int backColor;
	private int progressColor;
	private float strokeWidth;
	private float max;
	private int style;

	private float progress;
	private boolean shown;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		paint = new Paint();
		paint.setAntiAlias(true);

		// Attributes are read by position in the RoundProgressBar styleable, so indices 0 to 4
		// must stay back color, progress color, stroke width, max and style; the defaults are red,
		// green, 5 px, 100 and 0.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		backColor = array.getColor(0,
				Color.RED);
		progressColor = array
				.getColor(1, Color.GREEN);
		strokeWidth = array.getDimension(2, 5);
		max = array.getFloat(3, 100);

		style = array.getInt(4, 0);

		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();

		if (shown) {
		
			// Only the width sets the center and radius, so the view is treated as square; with
			// width 100 and stroke 5 the circle is centered at (50, 50) with radius 45.
			int r = width / 2;
	
			float circleRadius = r - strokeWidth;
	
			paint.setColor(backColor);
	
			switch (style) {
			case 0:
				paint.setStyle(Style.STROKE);
				break;
			case 1:
				paint.setStyle(Style.FILL_AND_STROKE);
				break;
	
			default:
				break;
			}
	
			paint.setStrokeWidth(strokeWidth);
	
			canvas.drawCircle(width / 2, width / 2, circleRadius, paint);
	
			// A zero stroke keeps the style 1 wedge inside its own outline; style 0 sets the
			// stroke width back before drawing its arc.
			paint.setStrokeWidth(0);
			paint.setColor(progressColor);
	
			RectF rectF = new RectF(width / 2 - circleRadius, width / 2
					- circleRadius, width / 2 + circleRadius, width / 2
					+ circleRadius);
			// Any nonzero progress shows at least 5 degrees: progress 1 of 100 gives 3.6 degrees,
			// which is raised to 5.
			float sweepAngle = 360 * progress / max;
			sweepAngle = (sweepAngle > 0 && sweepAngle < 5) ? 5
					: sweepAngle;
			
			// A style other than 0 or 1 draws only the background circle.
			switch (style) {
			case 0:
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				canvas.drawArc(rectF, -90, sweepAngle, false, paint);
				break;
	
			case 1:
				paint.setStyle(Style.FILL_AND_STROKE);
				// At zero progress the wedge is skipped entirely.
				if (progress != 0)
					canvas.drawArc(rectF, -90, sweepAngle, true, paint);
				break;
			}
		}

	}

	/** Progress out of max (100 unless the layout sets it). */
	public void setProgress(int value) {
		progress = value;
		invalidate();
	}

	/** The ring is drawn only while this is set. */
	public void setProgressVisible(boolean visible) {
		shown = visible;
		invalidate();
	}
}
