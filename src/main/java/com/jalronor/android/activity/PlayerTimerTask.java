/*
 * Timer-driven task that, each time the timer fires it, runs PlayerActivity.access$1900 on its
 * activity, as PlayerExitTask does first.
 */
package com.jalronor.android.activity;

import java.util.TimerTask;

final class PlayerTimerTask extends TimerTask
{
  final PlayerActivity activity;

  PlayerTimerTask(PlayerActivity paramPlayerActivity)
  {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run()
  {
    PlayerActivity.access$1900(this.activity);
  }
}
