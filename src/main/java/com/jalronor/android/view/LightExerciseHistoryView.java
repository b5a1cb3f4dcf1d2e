/*
 * A composite view that shows exercise history: a summary row of text views, a record list and a
 * graph, all found by id once inflation finishes. When attached, it sets the `attached` flag,
 * starts `HistoryLoadTask` in the background and schedules `refreshTask` to run 50 ms later. When
 * detached, it cancels that task, clears the flag and releases the list. `postHistoryData` reads
 * the same flag before posting `HistoryUpdateTask` to the UI thread, so results that arrive after
 * detach are dropped.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.ExerciseRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LightExerciseHistoryView extends RelativeLayout {

    TextView totalCountView;
    TextView totalDurationView;
    TextView averageView;
    TextView maxView;
    TextView minView;
    TextView lastView;
    LightExerciseHistoryListView listView;
    LightExerciseGraphView graphView;
    View emptyView;
    boolean attached = false;
    int focusedIndex = 0;
    int loadCount = 0;
    float scrollProgress = 0;
    int dataVersion = 0;
    int pageSize = 0;

    public LightExerciseHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LightExerciseHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightExerciseHistoryView(Context context) {
        super(context);
    }

    /**
     * Hands loaded history data to the UI thread, but only while the view is attached.
     */
    static void postHistoryData(LightExerciseHistoryView view, HashMap map, ArrayList list) {
        // Once `onDetachedFromWindow` has cleared the flag, no update task is queued for this
        // view; `view.post` runs the task on the UI thread.
        if (view.attached) {
            view.post(new HistoryUpdateTask(view, map, list));
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // In the layout editor every lookup is skipped, so `listView` and `graphView` stay null
        // there, which is why `onDetachedFromWindow` and `requestGraphFocus` null-check them.
        if(!isInEditMode()) {
            emptyView = findViewById(R.id.noDataTxt);
            totalCountView = (TextView)findViewById(R.id.txtTotalCount);
            totalDurationView = (TextView)findViewById(R.id.txtTotalDuration);
            averageView = (TextView)findViewById(R.id.txtAvg);
            maxView = (TextView)findViewById(R.id.txtMax);
            minView = (TextView)findViewById(R.id.txtMin);
            lastView = (TextView)findViewById(R.id.txtLast);
            listView = (LightExerciseHistoryListView)findViewById(R.id.recordListView);
            graphView = (LightExerciseGraphView)findViewById(R.id.graphView);

            listView.setAdapter(new ExerciseRecordAdapter());
            graphView.setValueLabel((TextView)findViewById(R.id.graphLabel));
            // The focus listener is given this view, so graph focus changes can act on the whole
            // history layout.
            graphView.setOnFocusChangeListener(new HistoryFocusMarginListener(this));
        }
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The flag is set before the background load starts, so any `postHistoryData` call made
        // from then on passes its check.
        attached = true;
        if(!isInEditMode()){
            Utility.runInBackground(new HistoryLoadTask(this));
        }
        // This sits outside the edit-mode guard, so the delayed refresh is scheduled in the layout
        // editor too.
        postDelayed(refreshTask, 50);
    }

    protected void onDetachedFromWindow()
    {
        // The pending refresh is removed before the flag is cleared, so the delayed task cannot
        // run on a detached view.
        removeCallbacks(refreshTask);
        attached = false;
        if(listView != null)
        {
            listView.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Built once per instance, so the same Runnable is posted in `onAttachedToWindow` and matched
     * by `removeCallbacks` in `onDetachedFromWindow`.
     */
    Runnable refreshTask = new HistoryLayoutRunnable(LightExerciseHistoryView.this);

    /**
     * 将焦点聚到历史图标上。
     * @return 如果原来不在历史图标上就返回true，否则返回false。
     */
    public final boolean requestGraphFocus()
    {
        // Returns false when `graphView` is null, as in edit mode, as well as when the graph
        // already has focus.
        if( graphView != null && !graphView.isFocused())
        {
            graphView.requestFocus();
            return true;
        }

        return false;
    }

}
