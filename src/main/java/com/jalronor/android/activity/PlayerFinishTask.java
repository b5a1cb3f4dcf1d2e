/*
 * Finishes the PlayerActivity reached through its PlayerExitTask, which posts this task after a
 * 100 ms delay.
 */
package com.jalronor.android.activity;

final class PlayerFinishTask
  implements Runnable
{
  final PlayerExitTask exitTask;

  PlayerFinishTask(PlayerExitTask paramPlayerExitTask)
  {
    this.exitTask = paramPlayerExitTask;
  }

  @Override
  public final void run()
  {
    this.exitTask.activity.finish();
  }
}
