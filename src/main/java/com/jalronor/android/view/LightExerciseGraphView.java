/*
 * Plots one value per day from a map of day-start timestamps to Integers, showing visibleDays days
 * on each side of currentDayIndex. setData finds the earliest key, counts days up to today and
 * selects the last one. refresh rebuilds the date labels and moves the external value label over
 * the selected point, and onDraw draws the labels, a filled area, the line and the points. DPAD
 * left and right call scrollBy, which slides the whole view one section and hands the next index
 * to a GraphAnimationListener; while the scrolling flag is true, scrollBy ignores further keys.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class LightExerciseGraphView extends RelativeLayout {
	/**
	 * Values at this level reach the top of the plot; larger ones are clamped there.
	 */
	private int maxValue = 900; // 数据的最大值
	private int visibleDays = 5; // 显示多少侧的数据

	/**
	 * Package-visible along with scrolling; it is -1 after setData(null).
	 */
	int currentDayIndex = 0; // 中间那条线所在的日期
	boolean scrolling = false; // 是否正在滚动
	private HashMap dailyValues = null;

	private long startTime = 0; // 第一天（时间戳表示）
	private long lastUpdateTime = 0;
	private int dayCount = 0;

	/**
	 * Rebuilt on each onDraw with boxed Integers, one entry per drawn point.
	 */
	private ArrayList pointX = new ArrayList(); // 每天数据节点的X坐标
	private ArrayList pointY = new ArrayList(); // 每天数据节点的Y坐标

	private ArrayList dateLabels = new ArrayList(); // X轴的日期
	private int labelHeight = 0;
	private int textBaselineOffset = 0;

	private float focusRadius = 0;
	private float selectedRadius = 0;
	private float pointRadius = 0;

	private TextView valueLabel = null;

	private Path linePath;
	private Path fillPath;

	private Paint linePaint;
	private Paint fillPaint;
	private Paint pointPaint;
	private Paint focusPaint;
	private Paint labelPaint;
	private Paint selectedLabelPaint;

	public LightExerciseGraphView(Context context) {
		this(context, null);
	}

	public LightExerciseGraphView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LightExerciseGraphView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (Utility.isTV()) {
			setFocusable(true);
		}

		linePath = new Path();
		fillPath = new Path();
		linePaint = new Paint();
		linePaint.setColor(Color.rgb(0x4e, 0xb5, 0xb4));
		linePaint.setStrokeWidth(2);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);

		fillPaint = new Paint();
		// Same colour as the line, at alpha 0x19, for the area under it.
		fillPaint.setColor(Color.argb(0x19, 0x4e, 0xb5, 0xb4));
		fillPaint.setStrokeWidth(4);
		fillPaint.setAntiAlias(true);

		pointPaint = new Paint();
		pointPaint.setColor(0xffffffff);
		pointPaint.setAntiAlias(true);

		focusPaint = new Paint();
		focusPaint.setColor(0xffffffff);
		focusPaint.setAlpha(50);
		focusPaint.setAntiAlias(true);
		
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStrokeWidth(0);
		labelPaint.setColor(0xffffffff);
		labelPaint.setAlpha(76);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetricsInt = labelPaint.getFontMetricsInt();
		textBaselineOffset = (-fontMetricsInt.bottom - fontMetricsInt.top) / 2;
		labelPaint.setTextSize(context.getResources().getDimension(R.dimen.light_exercise_graph_label_size));
		selectedLabelPaint = new Paint();
		selectedLabelPaint.setAntiAlias(true);
		selectedLabelPaint.setStrokeWidth(0);
		selectedLabelPaint.setColor(0xffffffff);
		selectedLabelPaint.setTextAlign(Paint.Align.CENTER);
		selectedLabelPaint.setTextSize(context.getResources().getDimension(R.dimen.light_exercise_graph_label_size));

		labelHeight = context.getResources().getDimensionPixelOffset(R.dimen.light_exercise_graph_label_height);
		focusRadius = context.getResources().getDimension(R.dimen.light_exercise_graph_focus_radius);
		selectedRadius = context.getResources().getDimension(R.dimen.light_exercise_graph_selected_radius);
		pointRadius = context.getResources().getDimension(R.dimen.light_exercise_graph_point_radius);
	}

	private int getValueAt(int index) {
		// The map is boxed-Long keyed. Days with no entry, or whose key is not exactly startTime
		// plus whole local calendar days, read as 0.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startTime);
		// Adding calendar days rather than a fixed 86400000 ms keeps the same local time of day
		// across daylight-saving shifts.
		cal.add(Calendar.DAY_OF_MONTH, index);
		long dayMillis = cal.getTimeInMillis();
		// dayMillis is boxed to Long here, matching the Long keys that setData reads.
		return (dailyValues != null && dailyValues.containsKey(dayMillis)) ? ((Integer) dailyValues
				.get(dayMillis)).intValue() : 0;
	}

	final void refresh() {
		dateLabels.clear();
		// Builds 11 labels, day current-5 to current+5; the indices may be negative or past the
		// last day, and still format as dates.
		int startDay = currentDayIndex - visibleDays;
		int endDay = currentDayIndex + visibleDays;
		for (int i = startDay; i <= endDay; i++) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startTime);
			cal.add(Calendar.DAY_OF_MONTH, i);
			long dayMillis = cal.getTimeInMillis();
			String date = new SimpleDateFormat("M/dd").format(new Date(
					dayMillis));
			dateLabels.add(date); // X轴的日期
		}
		
		if (valueLabel != null) {
			int currentVal = getValueAt(currentDayIndex);
			valueLabel.setText(Utility.getTimeString(currentVal));

			RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) valueLabel.getLayoutParams());
			if (lp != null) {
				int width = getWidth();
				int height = getHeight() - labelHeight;
				// The 11 days share width / 10 sections, so day offsets 0 to 10 span x 0 to the
				// full width; e.g. width 1000 gives sections of 100 and the selected day at x 500.
				int sectionWidth = width / (visibleDays * 2);
				int targetX = (currentDayIndex - startDay) * sectionWidth;
				// E.g. plot height 300 and value 450 give 300 - 150 = 150; values over 900 give a
				// negative y, which is clamped to 0.
				int targetY = height - (height * currentVal / maxValue);
				if (targetY < 0) {
					targetY = 0;
				}

				// With width 1000 and an 80 px label, this gives 500 - 40 - 100 = 360.
				lp.leftMargin = targetX - valueLabel.getWidth() / 2 - sectionWidth;
				lp.topMargin = (int) (targetY - valueLabel.getHeight() - focusRadius - getContext().getResources().getDimension(R.dimen.light_exercise_graph_selected_radius));
			}
		}
		
		invalidate();
	}

	private void scrollBy(boolean forward) {
		if (!scrolling) {
			// forward comes from DPAD left and means one day earlier. The move is refused past the
			// first or last day, before layout (width 0), or while scrolling is true.
			int nextDayIndex = currentDayIndex + (forward ? -1 : 1);
			if (nextDayIndex >= 0 && nextDayIndex < dayCount) {
				int width = getWidth();
				if (width > 0) {
					scrolling = true;
					// Clears the translation held by any earlier animation before the new one
					// starts.
					clearAnimation();

					int sectionWidth = width / (visibleDays * 2);
					// Shifts the whole view one section over 100 ms, right for an earlier day, and
					// holds it at the end with fillAfter.
					TranslateAnimation animation = new TranslateAnimation(0,
							forward ? sectionWidth : -sectionWidth, 0, 0);
					animation.setDuration(100);
					animation.setFillAfter(true);
					animation
							.setAnimationListener(new GraphAnimationListener(
									this, nextDayIndex));
					startAnimation(animation);
				}
			}
		}
	}

	public final void setValueLabel(TextView view) {
		valueLabel = view;
	}

	public final void setData(HashMap data) {
		dailyValues = data;

		// While startTime is 0 or less, the next key replaces it; after that the smaller of the
		// two is kept. An empty map leaves it at 0, which makes onDraw and onFocusChanged skip
		// their work.
		startTime = 0;
		if (dailyValues != null) {
			Iterator keys = dailyValues.keySet().iterator();
			while (keys.hasNext()) {
				long currentTime = ((Long) keys.next()).longValue();
				if (startTime <= 0) {
					startTime = currentTime;
				} else {
					startTime = Math.min(startTime, currentTime);
				}
			}

			Date today = new Date();
			// dayCount counts days from startTime to local midnight today, inclusive. For example,
			// a start 3 days before gives 4. Half a day is added so that a day of 23 or 25 hours
			// still counts once.
			Date lastDay = new Date(today.getYear(), today.getMonth(),
					today.getDate());
			dayCount = (int) ((lastDay.getTime() - startTime + 12 * 60 * 60 * 1000L) / 86400000L + 1);
			// Starts on the newest day, today.
			currentDayIndex = dayCount - 1;// 从最后一天开始
		} else {
			// With no map, no day is selected and startTime stays 0, so nothing is plotted.
			currentDayIndex = -1;
		}

		refresh();
		if (valueLabel != null) {
			// The label shows only while the graph has focus.
			valueLabel.setVisibility(isFocused() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropped on detach, so refresh and onFocusChanged skip it afterwards.
		valueLabel = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		// labelHeight at the bottom is kept for the row of dates.
		int height = getHeight() - labelHeight;
		if (width > 0 && height > 0 && startTime > 0) {
			int startIndex = currentDayIndex - visibleDays;
			int endIndex = currentDayIndex + visibleDays;
			int sectionWidth = width / (visibleDays * 2);
			
			if (endIndex >= startIndex){
				int selectedPointX = 0;
				int selectedPointY = 0;
				int lastEndX = 0;
				
				linePath.reset();
				fillPath.reset();
				pointX.clear();
				pointY.clear();
				boolean isFirstPoint = true;
				for (int i = startIndex; i <= endIndex; i++) {
					int centerX = (i - startIndex) * sectionWidth; 
					
					// Only day offsets 2 to 8 get a date label, seven in all; the selected day
					// uses the brighter paint.
					if(i > startIndex +1 && i < endIndex - 1){
						String date = (String) dateLabels.get(i - startIndex);
						canvas.drawText(date, 
								centerX,
								height + labelHeight / 2, 
								i == currentDayIndex ? selectedLabelPaint : labelPaint);
					}
					
					// Days before the first key or after today are skipped, so the line and area
					// start and end at the first and last real days in view.
					if (i >= 0 && i < dayCount) {
						if (isFirstPoint) {
							// The area starts on the baseline below the first point, runs through
							// every point, and is closed back down at lastEndX.
							fillPath.moveTo((i - startIndex) * sectionWidth,
									height);
						}
						
						int targetY = height - getValueAt(i) * height / maxValue;
						if (targetY < 0) {
							targetY = 0;
						}
						fillPath.lineTo(centerX, targetY);
						
						if(isFirstPoint) {
							linePath.moveTo(centerX, targetY); 
						} 
						else {
							linePath.lineTo(centerX, targetY);
						}
						
						pointX.add(centerX);
						pointY.add(targetY);
						
						// Recorded for the focus halo and the larger dot.
						if (i == currentDayIndex) {
							selectedPointX = centerX;
							selectedPointY = targetY;
						}
						
						isFirstPoint = false;
						lastEndX = (i - startIndex) * sectionWidth;
					}
				}
				
				fillPath.lineTo(lastEndX, height);
				fillPath.close();

				canvas.drawPath(fillPath, fillPaint);
				canvas.drawPath(linePath, linePaint);
				
				if (isFocused()) {
					canvas.drawCircle(selectedPointX, selectedPointY,
							focusRadius, focusPaint);
				}
				
				for (int i = 0; i < pointX.size(); i++) {
					canvas.drawCircle(
							((Integer) pointX.get(i)).intValue(),
							((Integer) pointY.get(i)).intValue(),
							(((Integer) pointX.get(i)).intValue() == selectedPointX ? selectedRadius
									: pointRadius), pointPaint);
				}
				
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// Shows the value label while focused, but only once data with a nonzero start has been
		// set.
		if (valueLabel != null && startTime != 0) {
			valueLabel.setVisibility(gainFocus ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left moves to earlier days and right to later ones; both keys are consumed even when
			// scrollBy does nothing.
			scrollBy(true);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			scrollBy(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
