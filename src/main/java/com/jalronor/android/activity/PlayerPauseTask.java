/*
 * When run, it only calls refresh on the shared PlayerManager singleton, the same call the resume
 * and stop tasks make.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerManager;

final class PlayerPauseTask
  implements Runnable
{
  final PlayerActivity activity;

  PlayerPauseTask(PlayerActivity paramPlayerActivity)
  {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run()
  {
    PlayerManager.getInstance().refresh();
  }
}
