/*
 * Keeps every adapter item as a child and places them all by one horizontal offset, scrollLeft. A
 * data change only sets a flag and asks for a layout; onLayout then rebuilds and measures all
 * children, applies any pending left edge and places them, while later moves only place the
 * existing children again. Child index always equals adapter position, which getSelectedView,
 * contentLeft and fireSelected rely on.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's items side by side, each as wide as its layout params say. All items
 * are laid out; the row is moved by its owner (scrollContent, setSelectionFromLeft), and the
 * selection is reported to the OnItemSelectedListener as it changes and after the data changes.
 */
public class MRHorizontalListView extends AdapterView<ListAdapter> {
	/** Told which items are in view after the row moved or was laid out anew. */
	public interface OnScrollListener {
		void onScroll(MRHorizontalListView view, int firstVisible, int lastVisible);
	}

	private ListAdapter adapter;
	/**
	 * -1 when nothing is selected; onLayout pulls it back to the last item when the data shrinks.
	 */
	private int selectedPosition = INVALID_POSITION;
	/** How far the row is moved to the left, in pixels. */
	private int scrollLeft = 0;
	/**
	 * Stays true from setAdapter or a data change until the next onLayout rebuilds the children;
	 * until then the children may not match the adapter, so no offset is computed from them.
	 */
	private boolean dataChanged = false;
	private OnScrollListener scrollListener;
	/**
	 * Only onChanged is handled, and it defers the rebuild to the next layout rather than doing it
	 * here.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}
	};

	public MRHorizontalListView(Context context) {
		super(context);
	}

	public MRHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer trigger layouts of this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// Forces a full rebuild at the next layout, even when the same adapter is set again.
		dataChanged = true;
		setFocusable(true);
		requestLayout();
	}

	public final void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public View getSelectedView() {
		return selectedPosition >= 0 && selectedPosition < getChildCount() ? getChildAt(selectedPosition) : null;
	}

	@Override
	public void setSelection(int position) {
		View child = position >= 0 && position < getChildCount() ? getChildAt(position) : null;
		// Passing the child's current left edge keeps the row still: for a child now at 40,
		// scrollLeft becomes contentLeft minus 40, which is its present value. A position with no
		// child yet gets left edge 0.
		setSelectionFromLeft(position, child == null ? 0 : child.getLeft());
	}

	/** Selects the item at position and moves the row so that the item's left edge is at left. */
	public final void setSelectionFromLeft(int position, int left) {
		if (position < 0 || adapter == null || position >= adapter.getCount())
			return;
		// With children in place the offset is set now: widths of 100, position 3 and left 50 give
		// contentLeft 300 and scrollLeft 250, putting item 3 at x 50. Otherwise left waits in
		// pendingLeft for onLayout.
		if (!dataChanged && position < getChildCount())
			scrollLeft = contentLeft(position) - left;
		else
			pendingLeft = left;
		boolean changed = position != selectedPosition;
		selectedPosition = position;
		if (dataChanged)
			requestLayout();
		else
			placeChildren();
		// Only a change of position is reported; selecting the same item again moves the row but
		// tells the listener nothing.
		if (changed)
			fireSelected();
	}

	/** The item's left edge set for the next layout, when the row has not got its items yet. */
	private int pendingLeft = Integer.MIN_VALUE;

	/** Moves the row dx pixels to the left (right when negative). */
	public final void scrollContent(int dx) {
		// The offset is not bounded, so the row can be moved past either end.
		scrollLeft += dx;
		placeChildren();
	}

	private int contentLeft(int position) {
		// Sums the measured widths of the children before position, so it only holds after
		// onLayout measured them; a position past the last child gives the total width.
		int x = 0;
		for (int i = 0; i < position && i < getChildCount(); i++)
			x += getChildAt(i).getMeasuredWidth();
		return x;
	}

	private void fireSelected() {
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null && selectedPosition >= 0 && selectedPosition < getChildCount())
			listener.onItemSelected(this, getChildAt(selectedPosition), selectedPosition, adapter.getItemId(selectedPosition));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (dataChanged) {
			dataChanged = false;
			// No views are reused: every item is made anew with a null convertView.
			removeAllViewsInLayout();
			int count = adapter == null ? 0 : adapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				// Items without layout params get wrap-content width and match-parent height.
				if (params == null)
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, params, true);
				// Each child is measured once here against this view's size, and every later
				// placement reuses those sizes.
				child.measure(spec(params.width, r - l), spec(params.height, b - t));
			}
			// When the data shrank under the selection it moves to the last item, or to -1 for an
			// empty adapter.
			if (selectedPosition >= count)
				selectedPosition = count - 1;
			// A pending left edge needs a selected item to anchor to; with none it stays pending
			// for a later layout.
			if (pendingLeft != Integer.MIN_VALUE && selectedPosition >= 0) {
				scrollLeft = contentLeft(selectedPosition) - pendingLeft;
				pendingLeft = Integer.MIN_VALUE;
			}
			placeChildren();
			// The selected position may hold another item now.
			post(new Runnable() {
				@Override
				public void run() {
					// Runs after this layout pass has finished with the rebuilt children;
					// fireSelected skips when the selection is out of range.
					fireSelected();
				}
			});
			return;
		}
		placeChildren();
	}

	private static int spec(int size, int parent) {
		// A fixed size is exact, MATCH_PARENT takes the parent's size exactly, and WRAP_CONTENT
		// gets it as an upper bound: in a 300-pixel parent, 120 gives EXACTLY 120 and WRAP_CONTENT
		// gives AT_MOST 300.
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(parent, size == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
	}

	private void placeChildren() {
		// Lays children left to right from -scrollLeft and tracks the first and last that overlap
		// 0 to getWidth(): with widths of 100, scrollLeft 250 and width 300, child 2 spans -50 to
		// 50 and child 5 spans 250 to 350, so the range is 2 to 5.
		int x = -scrollLeft, first = -1, last = -1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			if (x + w > 0 && x < getWidth()) {
				if (first < 0)
					first = i;
				last = i;
			}
			x += w;
		}
		invalidate();
		// No scroll callback is made when no child is in view, as with an empty adapter.
		if (scrollListener != null && first >= 0)
			scrollListener.onScroll(this, first, last);
	}
}
