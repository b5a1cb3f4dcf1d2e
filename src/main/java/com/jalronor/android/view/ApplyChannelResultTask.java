/*
 * Runnable that commits the selected option of a channel view and reacts to the listener's answer
 * to event 28. Answer 1 only reapplies the selection. Any other answer also runs two reset steps
 * first, then reloads empty content on answer 5, then sends event 15 with value 3.
 */
package com.jalronor.android.view;

final class ApplyChannelResultTask
    implements Runnable
{
    final MoliMineChannelView channelView;

    ApplyChannelResultTask(MoliMineChannelView paramMoliMineChannelView)
    {
        channelView = paramMoliMineChannelView;
    }

    public final void run()
    {
        // The selection is recorded as saved before the listener is asked, so the listener sees
        // the new index.
        channelView.savedOptionIndex = channelView.selectedOptionIndex;
        // The listener must be set and must answer event 28 with an Integer, because the result is
        // unboxed directly.
        int i = ((Integer)channelView.listener.onViewEvent(28, channelView, null)).intValue();
        if (i == 1)
            channelView.applySelection();
        else
        {
            MoliMineChannelView.access$7800(channelView);
            MoliMineChannelView.access$7700(channelView);
            channelView.applySelection();
            if (i == 5)
                channelView.contentView.load(null);
            if (channelView.listener != null)
                channelView.listener.onViewEvent(15, null, Integer.valueOf(3));
        }
    }
}
