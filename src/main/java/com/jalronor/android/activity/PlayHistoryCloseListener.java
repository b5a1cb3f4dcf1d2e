/*
 * Finishes the history activity only when the clicked view is its back button; clicks on any other
 * view do nothing.
 */
package com.jalronor.android.activity;

import android.view.View;

final class PlayHistoryCloseListener
  implements View.OnClickListener
{
  final PlayHistoryActivity activity;

  PlayHistoryCloseListener(PlayHistoryActivity paramPlayHistoryActivity)
  {
    this.activity = paramPlayHistoryActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.activity.backButton)
      this.activity.finish();
  }
}
