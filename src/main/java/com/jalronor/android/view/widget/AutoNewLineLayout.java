/*
 * Places children left to right and wraps to a new row whenever the next child, with its margins
 * and the horizontal spacing, would pass the available width. onMeasure measures every child and
 * counts rows. When a child would open a fourth row, it removes that child and every later one,
 * then reports the wrapped size for any dimension that is not EXACTLY. onLayout repeats the same
 * wrapping against the real width, fills the shared lines and lineHeights lists, and positions
 * each child. addItems creates focusable text items whose clicks go to an ItemClickForwarder built
 * with this layout.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoNewLineLayout extends ViewGroup {

	/**
	 * Rows of child views rebuilt by each onLayout pass; lineHeights holds each row's tallest slot
	 * height at the same index.
	 */
	private List lines ;

	private List lineHeights ;
	/**
	 * Added after every child in a row, just as verticalSpacing is added below every row, so each
	 * slot carries one trailing gap.
	 */
	private int horizontalSpacing = DisplayUtil.dpToPx(30);
	private int verticalSpacing = DisplayUtil.dpToPx(30);

	/**
	 * Background resource for items made by addItems; zero selects the built-in default.
	 */
	private int itemBackground;

	private View.OnFocusChangeListener focusChangeListener;

	ViewSelectListener itemClickListener;

	/**
	 * Row limit enforced in onMeasure by removing the overflowing children.
	 */
	private final int maxLines = 3;

	public AutoNewLineLayout(Context context) {
		super(context);
		lines = new ArrayList();
		lineHeights = new ArrayList();
	}

	public AutoNewLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		lines = new ArrayList();
		lineHeights = new ArrayList();
	}

	public AutoNewLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lines = new ArrayList();
		lineHeights = new ArrayList();
	}

	public final View getFirstChild() {
		return getChildAt(0);
	}

	/**
	 * Must be set before addItems, because the listener is copied onto each TextView as it is
	 * created; a later call does not reach items that already exist.
	 */
	public final void setItemFocusChangeListener(
			android.view.View.OnFocusChangeListener onfocuschangelistener) {
		focusChangeListener = onfocuschangelistener;
	}
	
	public final void setItemClickListener(
			ViewSelectListener viewselectlistener) {
		itemClickListener = viewselectlistener;
	}

	/**
	 * Each element is cast to CharSequence, so the list must hold CharSequence values such as
	 * String; each element becomes one TextView appended after the existing children.
	 */
	public final void addItems(List list) {
		for (int i = 0; i < list.size(); i++) {
			TextView textview = new TextView(getContext());
			textview.setPadding(DisplayUtil.dpToPx(30), DisplayUtil.dpToPx(24),
					DisplayUtil.dpToPx(30), DisplayUtil.dpToPx(24));
			textview.setGravity(17);
			textview.setText((CharSequence) list.get(i));
			textview.setTextColor(getResources().getColor(0x7f08001d));
			textview.setTextSize(0, DisplayUtil.dpToPx(30));
			textview.setFocusable(true);
			textview.setOnFocusChangeListener(focusChangeListener);
			textview.setBackgroundResource(itemBackground != 0 ? itemBackground
					: 0x7f02005f);
			textview.setOnClickListener(new ItemClickForwarder(this));
			addView(textview);
		}

	}

	/**
	 * True when textview is the final child; for null or a view that is not a child, the loop
	 * finds nothing and the answer becomes whether there is exactly one child.
	 */
	public final boolean isLastChild(TextView textview) {
		for (int i = 0; i < getChildCount(); i++)
			if (textview != null && textview == getChildAt(i)) {
				return i == getChildCount() - 1;
			}

		// 未找到时按第一个子View处理
		return getChildCount() - 1 == 0;
	}

	public final boolean isEmpty() {
		return getChildCount() == 0;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// -2 is WRAP_CONTENT in both directions; MarginLayoutParams is required because measure
		// and layout both cast each child's params to that type.
		return new ViewGroup.MarginLayoutParams(-2, -2);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows are rebuilt from scratch each pass; clearing keeps rows from an earlier layout from
		// piling up.
		lines.clear();
		lineHeights.clear();

		int layoutWidth = getWidth();
		int measureWidth = 0;
		int measureHeight = 0;
		List currentLine = new ArrayList();

		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View childView = getChildAt(index);
			android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (android.view.ViewGroup.MarginLayoutParams) childView
					.getLayoutParams();
			int childMeasureWidth = childView.getMeasuredWidth();
			// A row accepts the child while the running width stays within layoutWidth. With width
			// 300, spacing 30, no margins and 100-wide children, the sums are 130 and 260, then
			// 390 > 300, so the third child starts a new row at width 130.
			int childMeasureHeight = childView.getMeasuredHeight();

			// 计算截止当前需要累计的宽度
			int cumulativeWidthToCurrent = measureWidth
					+ (childMeasureWidth + horizontalSpacing
							+ marginLayoutParams.leftMargin + marginLayoutParams.rightMargin);

			// 累计需要的宽度大于布局宽度，切换到下一行
			if (cumulativeWidthToCurrent <= layoutWidth) {
				// 更新当前行的累计宽度
				measureWidth = cumulativeWidthToCurrent;
				// 记录当前行高度的最大值
				measureHeight = Math.max(measureHeight,
						(childMeasureHeight + verticalSpacing
								+ marginLayoutParams.topMargin + marginLayoutParams.bottomMargin));
				// 当前View保存到当前行
				currentLine.add(childView);
			} else {
				// 当前行结束，保存当前行高度
				lineHeights.add(measureHeight);
				// 当前行结束，保存当前行View
				lines.add(currentLine);

				currentLine = new ArrayList();
				// 当前View保存到下一行第一个
				currentLine.add(childView);
				// 新行累计高度计算
				measureHeight = childMeasureHeight + verticalSpacing
						+ marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
				// 新行宽度为当前控件宽度
				measureWidth = childMeasureWidth + horizontalSpacing
						+ marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
			}
		}

		// 保存最后一行的高度
		lineHeights.add(measureHeight);
		// 将最后一行存放到保存视图的列表中去
		lines.add(currentLine);

		// The final row is appended after the loop, so there is always at least one row, even with
		// no children.
		final int lineSize = lines.size();
		int top = 0;
		for (int line = 0; line < lineSize; line++) {
			int left = 0;
			List lineItem = (List) lines.get(line);
			int lineHeight = ((Integer) lineHeights.get(line)).intValue();
			// 遍历当前行列表
			for (int j = 0; j < lineItem.size(); j++) {
				// 对当前行每个View的位置赋值
				View childView = (View) lineItem.get(j);
				MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView
						.getLayoutParams();
				// The margin offsets the child inside its slot; the advance below adds both
				// margins plus the spacing, matching the width test used to build the row.
				int childLeft = left + marginLayoutParams.leftMargin;
				int childTop = top + marginLayoutParams.topMargin;
				// Children keep their measured size and sit at the row top plus their top margin;
				// shorter items are not centred within the row.
				childView.layout(childLeft, childTop, childLeft
						+ childView.getMeasuredWidth(), childTop
						+ childView.getMeasuredHeight());
				// 得到下一个View的左边位置
				left += horizontalSpacing + marginLayoutParams.leftMargin
						+ childView.getMeasuredWidth()
						+ marginLayoutParams.rightMargin;
			}
			
			// 得到下一行的顶部高度
			top += lineHeight;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The provisional size set here is replaced by setMeasuredDimension at the end.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Number of rows opened so far; it starts at 1 for the first row and rises on each wrap.
		int cumulativeHeightToCurrent = 1;

		final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		// 此值保存当前行的最大高度
		int childMaxHeight = 0;
		// 此值保存到目前为止占有的最大宽度
		int maxWidthToCurrent = 0;
		int maxHeightToCurrent = 0;
		// 此值保存到目前为止一行占有的宽度
		int lineWidthToCurrent = 0;
		// 此值保存到目前为止占有的总高度
		int cumulativeHeight = 0;

		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);

			// Each child is measured against this layout's own specs, without padding or margins
			// subtracted.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();
			final int childMeasuredWidth = child.getMeasuredWidth();
			final int childMeasuredHeight = child.getMeasuredHeight();

			// 累计需要的宽度
			int neededWidthToCurrent = childMeasuredWidth + horizontalSpacing
					+ margin.leftMargin + margin.rightMargin;
			// 累计需要的高度
			int neededHeightToCurrent = childMeasuredHeight + verticalSpacing
					+ margin.topMargin + margin.bottomMargin;

			// Same rule as onLayout, but tested against the spec size instead of the final width.
			if (lineWidthToCurrent + neededWidthToCurrent <= widthSize) {
				// 取最大值
				childMaxHeight = Math.max(childMaxHeight, neededHeightToCurrent);
				// 从前到该view的累计宽度
				lineWidthToCurrent = lineWidthToCurrent + neededWidthToCurrent;
			} else {
				cumulativeHeightToCurrent++;

				// 超过最大行数，移除剩余的子View
				if (cumulativeHeightToCurrent > maxLines) {
					// Removes from the last child back to index so lower indices stay valid.
					// Breaking before the totals update leaves the third row in childMaxHeight and
					// lineWidthToCurrent, which the code after the loop adds in.
					for (int j = childCount - 1; j >= index; j--) 
						removeView(getChildAt(j));

					break;
				}

				// 取列最大值，即算出目前最大宽度
				maxWidthToCurrent = Math.max(lineWidthToCurrent, maxWidthToCurrent);
				// 累加上一行的高度
				cumulativeHeight += childMaxHeight;
				// 新起一行childMaxHeight初始化
				childMaxHeight = neededHeightToCurrent;
				// 新起一行lineWidthToCurrent初始化
				lineWidthToCurrent = neededWidthToCurrent;
			}
		}
		
		// 此时childMaxHeight为最后一行的高度
		maxHeightToCurrent = cumulativeHeight + childMaxHeight;
		
		// Every child added a trailing spacing, so one is removed; two 100-wide children with
		// spacing 30 make a row of 260, reported as 230.
		int wrapWidth = Math.max(maxWidthToCurrent, lineWidthToCurrent) - horizontalSpacing;
		// Three rows whose items are 84 tall, with spacing 30, sum to 3 × 114 = 342 and report
		// 312.
		int wrapHeight = Math.max(maxHeightToCurrent, childMaxHeight) - verticalSpacing;
		
		// EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED both take the wrapped size,
		// which is not clamped to the spec.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : wrapWidth, 
				heightMode == MeasureSpec.EXACTLY ? heightSize : wrapHeight);
	}
}
