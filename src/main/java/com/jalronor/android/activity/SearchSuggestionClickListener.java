/*
 * Copies a clicked suggestion's trimmed text into the search input, puts the cursor at its end,
 * and always hides the keyboard.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.TextView;

final class SearchSuggestionClickListener
  implements View.OnClickListener
{
  final SearchActivity activity;

  SearchSuggestionClickListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.searchInput != null)
    {
      // The clicked view must be a TextView; " abc " becomes "abc", with the cursor at position 3.
      String str = ((TextView)paramView).getText().toString().trim();
      this.activity.searchInput.setText(str);
      this.activity.searchInput.setSelection(str.length());
    }
    SearchActivity.hideKeyboard(this.activity, this.activity.searchInput);
  }
}
