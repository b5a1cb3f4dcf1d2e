package com.jalronor.android.activity;

final class DismissDialogTask
  implements Runnable
{
  final MRBaseActivity activity;

  DismissDialogTask(MRBaseActivity paramMRBaseActivity)
  {
    this.activity = paramMRBaseActivity;
  }

  @Override
  public final void run()
  {
    try
    {
      // popupWindow is cleared only after dismiss returns. Any exception here is swallowed.
      if (this.activity.popupWindow != null)
      {
        this.activity.popupWindow.dismiss();
        this.activity.popupWindow = null;
      }
    }
    catch (Exception localException)
    {
    }
  }
}
