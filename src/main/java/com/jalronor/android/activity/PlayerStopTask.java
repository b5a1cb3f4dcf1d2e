/*
 * When run, it calls refresh on the shared PlayerManager singleton, just as the pause and resume
 * tasks do.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerManager;

final class PlayerStopTask
  implements Runnable
{
  final PlayerActivity activity;

  PlayerStopTask(PlayerActivity paramPlayerActivity)
  {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run()
  {
    PlayerManager.getInstance().refresh();
  }
}
