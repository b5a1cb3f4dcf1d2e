/*
 * Runnable that, when run, selects the tab at the channel view's currentGroup, which is read at
 * run time rather than when the task is created.
 */
package com.jalronor.android.view;

final class RestoreChannelTask
    implements Runnable
{
    final MoliMineChannelView channelView;

    RestoreChannelTask(MoliMineChannelView paramMoliMineChannelView)
    {
        channelView = paramMoliMineChannelView;
    }

    /**
     * Reapplies the current group to the tab strip.
     */
    public final void run()
    {
        channelView.tabView.setSelectedIndex(channelView.currentGroup);
    }
}
