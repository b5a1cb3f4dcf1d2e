package com.jalronor.android.activity;

/**
 * Runnable wrapper so that showLoadingPopup can be posted or scheduled.
 */
final class ActivityTask
  implements Runnable
{
  final MRBaseActivity activity;

  ActivityTask(MRBaseActivity paramMRBaseActivity)
  {
    this.activity = paramMRBaseActivity;
  }

  @Override
  public final void run()
  {
    this.activity.showLoadingPopup();
  }
}
