package com.jalronor.android.activity;

/**
 * Runnable wrapper so that access$1900 can be posted or scheduled.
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
    MRBaseActivity.access$1900(this.activity);
  }
}
