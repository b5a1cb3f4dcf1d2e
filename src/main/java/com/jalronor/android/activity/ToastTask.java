/*
 * Shows a short toast with the message in a view inflated from custom_toast. It reuses one Toast
 * per activity, so a newer message replaces the view of the earlier toast.
 */
package com.jalronor.android.activity;

import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.android.R;

final class ToastTask
  implements Runnable
{
  final MRBaseActivity activity;
  final String message;
  final int gravity;

  ToastTask(MRBaseActivity paramMRBaseActivity, String paramString)
  {
    this.activity = paramMRBaseActivity;
    this.message = paramString;
    // Gravity is always 80, which is Gravity.BOTTOM, so run always takes the bottom branch.
    this.gravity = 80;
  }

  @Override
  public final void run()
  {
    // Any Throwable, whether from inflating or showing, is swallowed, so a failed toast shows
    // nothing.
    try
    {
      TextView localTextView = (TextView) LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.custom_toast, null);
      localTextView.setText(this.message);
      if (this.activity.toast == null)
        this.activity.toast = new Toast(this.activity.getApplicationContext());
      this.activity.toast.setView(localTextView);
      // Duration 0 is Toast.LENGTH_SHORT, and a bottom toast sits 80 px above the edge; 48 is TOP
      // and 17 is CENTER.
      this.activity.toast.setDuration(0);
      if (this.gravity == 80)
        this.activity.toast.setGravity(80, 0, 80);
      else if (this.gravity == 48)
        this.activity.toast.setGravity(48, 0, 80);
      else
        this.activity.toast.setGravity(17, 0, 0);
      this.activity.toast.show();
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
