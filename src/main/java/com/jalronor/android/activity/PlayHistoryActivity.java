/*
 * Shows play history or favorites in one list screen, chosen by the HomeEvent extra: 26, the
 * default, gives the play history title and 14 the favorites title. It applies the background
 * bitmap left by an earlier screen, sets the list's mode, loads the list, and lets the back button
 * close the screen.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.R;
import com.jalronor.android.view.PlayHistoryView;

public class PlayHistoryActivity extends MRBaseActivity {

    private PlayHistoryView historyView;
    ImageView backButton;
    private RelativeLayout container;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_playhistory);
        int event = getIntent().getIntExtra("HomeEvent", 26);
        titleView = (TextView)findViewById(R.id.header_title);
        // Any other event value keeps the layout's title, but the list still receives that mode.
        if (event == 26) {
            titleView.setText(R.string.lable_play_history);
        } else if (event == 14) {
            titleView.setText(R.string.lable_my_favorites);
        }
        backButton = (ImageView) findViewById(R.id.header_back_button);
        container = (RelativeLayout) findViewById(R.id.main_container);
        // The shared bitmap is used only once: it is cleared here so later screens don't apply it
        // again.
        if (savedBitmap != null) {
        	BitmapLoader.setBackgroundBitmap(container, savedBitmap);
        	savedBitmap = null;
        }
        historyView = (PlayHistoryView)findViewById(R.id.playhistory_list);
        historyView.setMode(event);
        // The list loads as the home's panel loads it: on the event, once the view is attached.
        historyView.handleEvent(null, null);
        PlayHistoryCloseListener playhistoryCloseListener = new PlayHistoryCloseListener(this);
        // If the layout has no back button, no click listener is attached.
        if (backButton != null) {
            backButton.setOnClickListener(playhistoryCloseListener);
        }
    }

}
