/*
 * Drives the search screen. onCreate finds the views, scales the header margin and the search icon
 * width through DisplayUtil, and attaches one small listener object per event, each holding this
 * activity. Once attached to a window, it shows the loading popup and starts SearchHistoryLoader
 * in the background with an empty list. applySuggestions parses a JSON string, appends the new
 * strings of its "data" array to that list, dismisses the popup and posts SearchHistoryApplier to
 * the UI thread. The listeners share hideKeyboard.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.view.FVideoSearchResultView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;
import com.jalronor.android.view.widget.SearchKeywordsLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchActivity extends MRBaseActivity {

    /**
     * Matches one character that is not an ASCII letter, an ASCII digit, a CJK ideograph in
     * U+4E00–U+9FA5, or whitespace; in "a-b" only "-" matches.
     */
    static String INVALID_CHAR_REGEX = "[^a-zA-Z0-9\u4E00-\u9FA5\\s]";
    EditText searchInput;
    private View clearButton;
    TextView emptyHintView;
    FVideoSearchResultView resultView;
    SearchFocusRelativeLayout focusLayout;
    SearchKeywordsLayout keywordsLayout;
    private View headerView;
    View historyView;
    ImageView searchIcon;

    // Hides the soft keyboard opened for the given input field.
    static void hideKeyboard(SearchActivity activity, EditText text) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE, and the keyboard is hidden
        // only when the input method is active.
        InputMethodManager systemService = (InputMethodManager) activity.getSystemService("input_method");
        if (systemService.isActive()) {
            systemService.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
    }

    // Adds the strings of the "data" array in the JSON result to the list and shows them.
    static void applySuggestions(SearchActivity activity, List list, Object result) {
        if (list != null || result != null) {
            // The raw result is cast to String and parsed, and only its "data" array is read.
            JSONArray array = HeaderJsonConverter.getJSONArray(HeaderJsonConverter.parse((String) result), "data");
            int i = 0;
            try {
                // An exception thrown while reading the array, including a missing array, ends the
                // loop early; the entries added up to that point are kept.
                for (; i < array.length(); i++) {
                    Object item = array.get(i);
                    // Only String entries not yet in the list are added, in order of first
                    // appearance; for ["a","b","a",3] the list gains a and b.
                    if (item instanceof String && !list.contains(item)) {
                        list.add((String) item);
                    }
                }
            } catch (Exception e) {}
            // The popup is dismissed even when nothing was added. The list view is updated only
            // for a non-empty list, through runInUIThread, because this method may run off the UI
            // thread.
            activity.dismissLoadingPopup();
            if (list != null && list.size() != 0) {
                Utility.runInUIThread(new SearchHistoryApplier(activity, list));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchInput = (EditText) findViewById(R.id.search_input);
        historyView = findViewById(R.id.search_history_view);
        clearButton = findViewById(R.id.search_clear_button);
        headerView = findViewById(R.id.search_header);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        resultView = (FVideoSearchResultView) findViewById(R.id.search_result);
        resultView.setClickable(true);
        focusLayout = (SearchFocusRelativeLayout) findViewById(
                R.id.focus_relativelayout);

        emptyHintView = (TextView) findViewById(R.id.search_emptyhint);
        keywordsLayout = (SearchKeywordsLayout) findViewById(R.id.keywords);

        // The inherited background bitmap is applied once and then cleared, so it is not set
        // again.
        if (savedBitmap != null) {
            BitmapLoader.setBackground(focusLayout, savedBitmap);
            savedBitmap = null;
        }

        // Header top margin and icon width use base sizes 37 and 722, which
        // DisplayUtil.getScaledSize scales to the current screen.
        RelativeLayout.LayoutParams headerLayout = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        headerLayout.topMargin = DisplayUtil.getScaledSize(37);
        headerView.setLayoutParams(headerLayout);

        FrameLayout.LayoutParams iconLayout = (android.widget.FrameLayout.LayoutParams) searchIcon.getLayoutParams();
        iconLayout.width = DisplayUtil.getScaledSize(722);
        searchIcon.setLayoutParams(iconLayout);

        // Each listener receives this activity, so it can reach the fields declared above.
        resultView.setOnItemClickListener(new SearchSuggestionClickListener(this));
        resultView
                .setOnItemFocusChangeListener(new SearchFocusListener(this));
        resultView.setResultListener(new SearchPageCallback(this));
        clearButton.setOnClickListener(new BackClickListener(this));
        searchInput
                .setOnFocusChangeListener(new SearchFocusStyleListener(this));
        searchInput
                .addTextChangedListener(new SearchTextWatcher(this));
        focusLayout.setFocusSearchHandler(new SearchFocusFinder(this));
        keywordsLayout.setKeywordListener(new SuggestionClickListener(this));
        keywordsLayout
                .setKeywordsFocusChangeListener(new SearchKeywordsFocusListener(this));

    }

    @Override
    public void onBackPressed() {
        // While results exist and hold focus, back moves focus to the first result and then to the
        // input instead of leaving. In every other case the default back handling runs.
        if (!resultView.isEmpty() && resultView.hasFocus()) {
            resultView.focusFirstItem();
            searchInput.requestFocus();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // applySuggestions dismisses this popup after adding the loaded history.
        showLoadingPopupSafely();
        // Starts SearchHistoryLoader in the background with a new empty list, so each attach
        // begins from no history.
        ArrayList<String> histories = new ArrayList<String>();
        Utility.runInBackground(new SearchHistoryLoader(this, histories));
    }
}
