/*
 * Draws a faint frame around the view and two horizontal guide lines at one third and two thirds
 * of its height. Each guide line is broken by a centred text label, the upper and lower labels
 * coming from string resources. Paints, label sizes and strings are fixed in the constructor, and
 * onDraw rebuilds the frame path on each pass.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnobex.android.R;

public class LightExerciseBaseLineView extends RelativeLayout {
	private Path borderPath;
	private String topLabel;
	private String bottomLabel;

	private int labelWidth = 0;
	private int labelEndMargin = 0;
	private int textBaseline = 0;

	private Paint linePaint;
	private Paint textPaint;

	public LightExerciseBaseLineView(Context context) {
		this(context, null);
	}

	public LightExerciseBaseLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LightExerciseBaseLineView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		borderPath = new Path();
		linePaint = new Paint();
		// White at alpha 76 of 255; a stroke width of 0 draws one-pixel hairlines.
		linePaint.setColor(0xffffffff);
		linePaint.setAlpha(76);
		linePaint.setStrokeWidth(0);
		linePaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(0);
		textPaint.setColor(0xffffffff);
		textPaint.setAlpha(76);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
		// Added to a line's y to put the text's vertical middle on that line; e.g. top -10 and
		// bottom 3 give (-3 + 10) / 2 = 3. It is taken before setTextSize, so it uses the paint's
		// default size.
		textBaseline = (-fontMetricsInt.bottom - fontMetricsInt.top) / 2;

		textPaint.setTextSize(context.getResources().getDimension(
				R.dimen.light_exercise_graph_label_size));
		labelWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.light_exercise_baseline_label_width);
		labelEndMargin = context.getResources().getDimensionPixelOffset(
				R.dimen.light_exercise_baseline_label_end_margin);

		topLabel = context.getString(R.string.light_exercise_whileinbed);
		bottomLabel = context.getString(R.string.light_exercise_asleep);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Asks for one redraw 100 ms after attaching.
		postInvalidateDelayed(100);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Minus one so the frame's right and bottom edges fall on the last pixel column and row
		// inside the view.
		int width = getWidth() - 1;
		int height = getHeight() - 1;
		if (width > 0 && height > 0) {
			borderPath.reset();
			borderPath.moveTo(0, 0);
			borderPath.lineTo(width, 0);
			borderPath.lineTo(width, height);
			borderPath.lineTo(0, height);
			borderPath.close();

			canvas.drawPath(borderPath, linePaint);

			// Each guide is a segment from 0 to labelWidth, then the label, then a segment from
			// width - labelEndMargin to the edge. The label is centred in the gap; e.g. width 400,
			// labelWidth 100 and margin 50 give 100 + 250 / 2 = 225.
			canvas.drawLine(0, height / 3, labelWidth, height / 3, linePaint);
			canvas.drawText(topLabel,
					labelWidth + (width - labelWidth - labelEndMargin) / 2,
					height / 3 + textBaseline, textPaint);
			canvas.drawLine(width - labelEndMargin, height / 3, width,
					height / 3, linePaint);

			canvas.drawLine(0, height * 2 / 3, labelWidth, height * 2 / 3,
					linePaint);
			canvas.drawText(bottomLabel,
					labelWidth + (width - labelWidth - labelEndMargin) / 2,
					height * 2 / 3 + textBaseline, textPaint);
			canvas.drawLine(width - labelEndMargin, height * 2 / 3, width,
					height * 2 / 3, linePaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
