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
     * Reapplies the current selectedOptionIndex to the option tab row.
     */
    public final void run()
    {
        channelView.optionTabView.selectOption(channelView.selectedOptionIndex);
    }
}
