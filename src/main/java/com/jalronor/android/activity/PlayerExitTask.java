/*
 * Tears down playback in a fixed order: it first runs PlayerActivity.access$1900, then releases
 * the presenter if there is one. It then posts a PlayerFinishTask with a 100 ms delay, but only
 * while the handler exists and the activity is not already finishing.
 */
package com.jalronor.android.activity;

final class PlayerExitTask
  implements Runnable
{
  final PlayerActivity activity;

  PlayerExitTask(PlayerActivity paramPlayerActivity)
  {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run()
  {
    PlayerActivity.access$1900(this.activity);
    if (this.activity.playerPresenter != null)
      this.activity.playerPresenter.release();
    if ((this.activity.handler != null) && (!this.activity.isFinishing()))
      this.activity.handler.postDelayed(new PlayerFinishTask(this), 100L);
  }
}
