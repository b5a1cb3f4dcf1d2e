/*
 * Calls refresh on the PlayerManager singleton when run; its body matches PlayerPauseTask and
 * PlayerStopTask exactly.
 */
package com.jalronor.android.activity;

import com.jalronor.android.view.player.PlayerManager;

final class PlayerResumeTask
  implements Runnable
{
  final PlayerActivity activity;

  PlayerResumeTask(PlayerActivity paramPlayerActivity)
  {
    this.activity = paramPlayerActivity;
  }

  @Override
  public final void run()
  {
    PlayerManager.getInstance().refresh();
  }
}
