/*
 * A titled option column around a PickerListView, whose header and footer rows pad the list so the
 * chosen row can sit centered. Because of the header, list position p holds adapter index p - 1,
 * and the code converts between the two throughout. A selection change updates the adapter at once
 * and reaches the listener through dispatchTask after a short delay. Left, right, center and enter
 * become onOptCancel, onOptHidden or onOptShown calls, with left and right swapped when mirrored.
 * In touch mode a finished scroll snaps to the nearest row.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.adapter.AbstractSelectableAdapter;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.PickerListView;

public class OptListView extends MRCustomStateRelativelayout implements View.OnFocusChangeListener, View.OnKeyListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private TextView emptyView;
    private PickerListView listView;
    private View focusFrame;
    private ImageView arrowView;
    private TextView titleView;
    private View contentView;
    private RelativeLayout episodeContainer;
    private View episodeView;
    private View messageContainer;
    private boolean mirrored;
    private ChannelPageType type;
    private int itemHeight;
    /**
     * Adapter index of the selected row, never below 0; the list position is this plus 1.
     */
    private int selectedIndex;
    /**
     * Height of the list's header and footer, which centers a row of itemHeight in the list.
     */
    private int centerOffset;
    /**
     * Cleared by disableEmptyHint, after which setData leaves the empty view alone.
     */
    private boolean emptyVisible;
    private final int episodeWidth = DisplayUtil.scale(732);
    private final int episodeOffset = DisplayUtil.scale(12);
    private AbstractSelectableAdapter adapter;
    OptListListener listener;
    /**
     * One shared task, so removeCallbacks can cancel the pending dispatch before a new one is
     * posted.
     */
    private final Runnable dispatchTask = new OptListDispatchTask(this);
    /**
     * Time of the last accepted key-down; the starting 0 lets the first one through.
     */
    private long lastKeyTime = 0;

    public OptListView(Context context) {
        super(context);
        this.mirrored = false;
        this.selectedIndex = 0;
        this.emptyVisible = true;
    }

    public OptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mirrored = false;
        this.selectedIndex = 0;
        this.emptyVisible = true;
    }

    public OptListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mirrored = false;
        this.selectedIndex = 0;
        this.emptyVisible = true;
    }

    public final ImageView getArrowImage() {
        return this.arrowView;
    }

    public final void setSelectedIndex(int index) {
        if (this.listView != null) {
            this.selectedIndex = index;
            // The stored index is clamped at 0, but the list gets index + 1 unclamped: -1 stores 0
            // and selects the header at position 0. Nothing changes before the list is inflated.
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.listView.setSelection(index + 1);
            if (this.adapter != null) {
                this.adapter.setSelectedPosition(this.selectedIndex);
            }
        }
    }

    public final void setListAdapter(AbstractSelectableAdapter adapter) {
        this.adapter = adapter;
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }

    public final void init(OptListListener listener, ChannelPageType type, boolean mirrored, int height) {
        // Uses the single-row item height and no frame drawable.
        initWithMarker(listener, type, mirrored, height, getContext().getResources().getDimensionPixelSize(R.dimen.single_opt_list_item_height), 0);
    }

    public final void initWithMarker(OptListListener listener, ChannelPageType type, boolean mirrored, int height, int itemHeight, int frameDrawable) {
        this.type = type;
        this.listener = listener;
        this.mirrored = mirrored;
        // Starts from the multi-row item height. A positive height overrides it and resizes the
        // list, the content view and, for episode lists, the episode container.
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.multi_opt_list_item_height);
        if (height > 0) {
            ViewGroup.LayoutParams layout;
            if (this.listView != null) {
                layout = this.listView.getLayoutParams();
                if (layout != null) {
                    layout.height = height;
                    this.listView.setLayoutParams(layout);
                    // The divider is set only when a positive height is given and the list has
                    // layout params.
                    this.listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
                    this.listView.setDividerHeight(DisplayUtil.scale(12));
                }
            }
            if (this.contentView != null) {
                layout = this.contentView.getLayoutParams();
                if (layout != null) {
                    layout.height = height;
                    this.contentView.setLayoutParams(layout);
                }
            }
            h = height;
            if (this.type == ChannelPageType.EpisodeList && this.episodeContainer != null) {
                layout = this.episodeContainer.getLayoutParams();
                if (layout != null) {
                    layout.height = h;
                    this.episodeContainer.setLayoutParams(layout);
                }
            }
        }
        this.itemHeight = itemHeight;
        // Example: h 500 and itemHeight 100 give a 200 header, so the first row spans 200 to 300,
        // the middle of a 500 list.
        this.centerOffset = (h - this.itemHeight) / 2;
        if (this.listView != null) {
            this.listView.setHeaderFooterHeight(this.centerOffset);
        }
        // A frameDrawable of 0 or less keeps the focus frame's current background.
        if (!(this.focusFrame == null || frameDrawable <= 0)) {
            this.focusFrame.setBackgroundResource(frameDrawable);
        }
        if (this.type == ChannelPageType.EpisodeList && this.episodeView != null) {
            // The episode view's parent must use RelativeLayout params. Its size is the scaled 732
            // wide by itemHeight minus the scaled 12 high, each plus its padding.
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) this.episodeView.getLayoutParams();
            layout.width = this.episodeWidth + (this.episodeView.getPaddingLeft() + this.episodeView.getPaddingRight());
            layout.height = (this.itemHeight - this.episodeOffset) + (this.episodeView.getPaddingTop() + this.episodeView.getPaddingBottom());
            this.episodeView.setLayoutParams(layout);
        }
    }

    public final void setData(Object data) {
        if (this.adapter != null) {
            this.adapter.setData(data);
            // After the data changes, the empty hint follows the adapter's isEmpty unless
            // disableEmptyHint ran.
            if (this.emptyView != null && this.emptyVisible) {
                if (this.adapter.isEmpty()) {
                    this.emptyView.setVisibility(VISIBLE);
                } else {
                    this.emptyView.setVisibility(GONE);
                }
            }
        }
    }

    public final void setTitle(String title) {
        // A null title is ignored; any title that is set also shows the message container.
        if (this.titleView != null && title != null) {
            this.titleView.setText(title);
            if (this.messageContainer != null) {
                this.messageContainer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The column that the menu works in is expanded: its rows show their highlight and its arrow
     * shows where a next column can open.
     */
    public final void setExpanded(boolean focused) {
        int i = VISIBLE;
        if (this.adapter != null) {
            this.adapter.setEditable(focused);
        }
        // The custom state is set before isCustomState is read below.
        super.setCustomState(focused);
        if (this.type == ChannelPageType.EpisodeList) {
            if (this.episodeView != null && this.listener != null) {
                View view = this.episodeView;
                // The episode view shows only when the listener's onOptSelected returns true for
                // the selected index and the column is expanded. Otherwise it is INVISIBLE and
                // keeps its space.
                if (!(this.listener.onOptSelected(this.adapter, this.selectedIndex) && isCustomState())) {
                    i = INVISIBLE;
                }
                view.setVisibility(i);
            }
        } else if (this.arrowView != null && this.listener != null) {
            View view = this.arrowView;
            // The arrow follows the same rule for every other type.
            if (!(this.listener.onOptSelected(this.adapter, this.selectedIndex) && isCustomState())) {
                i = INVISIBLE;
            }
            view.setVisibility(i);
        }
    }

    public final Object getData() {
        return this.adapter == null ? null : this.adapter.getData();
    }

    /** The option that a function item holds as chosen; 0 for other data. */
    public final int getDefaultIndex() {
        Object data = getData();
        return data instanceof FunctionItemData ? ((FunctionItemData) data).index : 0;
    }

    /** Clears what the column showed last: its title and data. */
    public final void reset() {
        // The title is blanked, then setData(null) passes null to the adapter and refreshes the
        // empty hint.
        if (this.titleView != null)
            this.titleView.setText("");
        setData(null);
    }

    public final void disableEmptyHint() {
        this.emptyVisible = false;
    }

    public final ChannelPageType getType() {
        return this.type;
    }

    public final AbstractSelectableAdapter getListAdapter() {
        return this.adapter;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            // A key-down within 200 ms of the last accepted one is consumed here and never reaches
            // the list; key-ups always pass. With downs at 0, 150 and 250 ms, the one at 150 is
            // dropped and 250 passes, since only accepted downs move lastKeyTime.
            if (now - this.lastKeyTime < 200) {
                return true;
            }
            this.lastKeyTime = now;
        }
        return super.dispatchKeyEvent(event);
    }

    public final Object getSelectedValue() {
        return this.adapter == null ? null : this.adapter.getSelectedItem();
    }

    public final int getSelectedIndex() {
        // In touch mode the stored index is returned; otherwise it is the list's selected position
        // minus the header row.
        return isInTouchMode() ? this.selectedIndex : this.listView == null ? 0 : this.listView.getSelectedItemPosition() - 1;
    }

    public final Object getSelectedItem() {
        Object selected = null;
        // In touch mode the item comes from the adapter at the stored index; otherwise it is the
        // list's own selected item.
        if (isInTouchMode()) {
            if (this.adapter != null) {
                selected = this.adapter.getItem(this.selectedIndex);
            }
        } else if (this.listView != null) {
            selected = this.listView.getSelectedItem();
        }
        return selected;
    }

    public final int getExpandedWidth() {
        ViewGroup.LayoutParams layout = getLayoutParams();
        // Returns the layout width as set, which can be the negative MATCH_PARENT or WRAP_CONTENT
        // constant, or 0 without layout params.
        return layout == null ? 0 : layout.width;
    }

    public final int getCollapsedWidth() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.opt_list_min_width);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.listView = (PickerListView) findViewById(R.id.opt_list_view);
            // The column listens to its own list for focus, selection, keys, clicks and scrolls.
            this.listView.setOnFocusChangeListener(this);
            this.listView.setOnItemSelectedListener(this);
            this.listView.setOnKeyListener(this);
            this.listView.setOnItemClickListener(this);
            this.listView.setOnScrollListener(this);
            this.titleView = (TextView) findViewById(R.id.opt_list_title);
            this.focusFrame = findViewById(R.id.opt_list_frame);
            this.arrowView = (ImageView) findViewById(R.id.opt_list_icon);
            this.emptyView = (TextView) findViewById(R.id.empty_view);
            this.messageContainer = findViewById(R.id.message_container);
            this.contentView = findViewById(R.id.content_view);
            this.episodeContainer = (RelativeLayout) findViewById(R.id.episodeview_container);
            this.episodeView = findViewById(R.id.episode_view);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.adapter != null) {
            // The adapter is told of the focus change, and the frame shows only while the list
            // holds focus.
            this.adapter.setSelected(hasFocus);
        }
        if (this.focusFrame != null) {
            this.focusFrame.setVisibility(hasFocus ? VISIBLE : GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listView != null && this.listener != null) {
            // Clicks need a listener, which is told this column has focus before the row is
            // selected.
            this.listener.onOptFocus(this);
            this.listView.setSelection(position);
            // In touch mode onItemSelected is called directly, so the stored index, adapter and
            // dispatch follow the clicked row.
            if (isInTouchMode()) {
                onItemSelected(parent, view, position, id);
            }
            // For live channel, live channel option, setting option and episode lists,
            // OptListShowTask runs 10 ms later.
            if (this.type == ChannelPageType.LiveChannel || this.type == ChannelPageType.LiveChannelOpts || this.type == ChannelPageType.SettingOpts || this.type == ChannelPageType.EpisodeList) {
                postDelayed(new OptListShowTask(this), 10);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int i = VISIBLE;
        // position - 1 turns the list position into an adapter index, with the header at 0 clamped
        // to 0. Only a real change updates the adapter and restarts dispatchTask.
        if (this.selectedIndex != position - 1) {
            this.selectedIndex = position - 1;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            if (this.adapter != null) {
                this.adapter.setSelectedPosition(this.selectedIndex);
            }
            removeCallbacks(this.dispatchTask);
            // The restart delays the listener: 300 ms with keys, 10 ms by touch. Moving through
            // three rows within 300 ms dispatches once, for the last row.
            postDelayed(this.dispatchTask, isInTouchMode() ? 10 : 300);
        }
        if (this.type == ChannelPageType.EpisodeList) {
            if (this.episodeView != null && this.listener != null) {
                // Same indicator rule as setExpanded, checked again for the new index.
                this.episodeView.setVisibility((!this.listener.onOptSelected(this.adapter, this.selectedIndex) || !isCustomState()) ? INVISIBLE : VISIBLE);
            }
        } else if (this.arrowView != null && this.listener != null) {
            View view2 = this.arrowView;
            if (!(this.listener.onOptSelected(this.adapter, this.selectedIndex) && isCustomState())) {
                i = INVISIBLE;
            }
            view2.setVisibility(i);
        }
        // Data rows sit at positions 1 to getCount(), so reaching position getCount() (20 for 20
        // items) selects the last row and asks the adapter for more.
        if (position == this.adapter.getCount()) {
            this.adapter.loadMore();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Other keys return false so the list still handles them, such as up and down. Left,
        // right, center and enter are consumed on both down and up, but only the up acts.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            handled = false;
        } else if (event.getAction() == KeyEvent.ACTION_UP && this.listener != null) {
            // Left and right swap meaning when the list is mirrored
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !this.mirrored || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.mirrored) {
                // A pending dispatch is cancelled first so the listener gets no late selection
                // after the cancel.
                removeCallbacks(this.dispatchTask);
                this.listener.onOptCancel(this);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && this.mirrored || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !this.mirrored) {
                this.listener.onOptHidden(this);
            } else {
                this.listener.onOptShown(this);
            }
        }
        return handled;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Snapping runs only when a touch scroll comes to rest.
        if (scrollState == SCROLL_STATE_IDLE && isInTouchMode()) {
            if (view == null || view.getChildCount() == 0 || this.listView == null) {
                return;
            }
            int firstIndex = view.getFirstVisiblePosition();
            int firstTop = view.getChildAt(0).getTop();
            int baseTop;
            // baseTop is where the first visible child's top would be with no scroll: 0 for the
            // header, otherwise centerOffset plus one itemHeight per row before it. That makes
            // offset the distance scrolled.
            if (firstIndex == 0) {
                baseTop = 0;
            } else {
                baseTop = this.centerOffset + ((firstIndex - 1) * this.itemHeight);
            }
            int offset = baseTop - firstTop;
            int target;
            if (offset > 0) {
                // A row at position p is centered after (p - 1) * itemHeight of scroll, so target
                // counts whole rows plus one and rounds up at half a row. Example: centerOffset
                // 200, itemHeight 100 and position 3 first with top -30 give baseTop 400, offset
                // 430 and target 5, since 30 is below the half.
                target = (offset / this.itemHeight) + 1;
                if (offset % this.itemHeight >= this.itemHeight / 2) {
                    target++;
                }
            } else {
                target = 1;
            }
            // The target stays between 1 and getCount() - 2, the first and last data rows between
            // header and footer.
            if (target <= 0) {
                target = 1;
            } else if (target >= this.listView.getCount() - 1) {
                target = this.listView.getCount() - 2;
            }
            if (this.listener != null) {
                this.listView.setSelection(target);
                if (isInTouchMode()) {
                    // The snap goes through onItemSelected, so the adapter and listener learn of
                    // it as they would of a keyed selection.
                    onItemSelected(null, null, target, 0);
                }
            }
        }
        // Off TV, more data is requested when the scroll stops with the last data row, at position
        // getCount(), as the last visible child.
        if (scrollState == SCROLL_STATE_IDLE && !Utility.isTV() && this.adapter != null && this.adapter.getCount() == view.getLastVisiblePosition()) {
            this.adapter.loadMore();
        }
    }
}
