/*
 * Runnable that sets a status icon from an integer level. Codes 1 to 4 pick fixed icons, with 2
 * and 4 sharing one. Any other value falls into negative bands: 0 down to -50, below -50 down to
 * -70, below -70 down to -100, and below -100.
 */
package com.jalronor.android.view;

final class SignalIconTask
    implements Runnable
{
    final int level;
    final NetworkStatusView statusView;

    SignalIconTask(NetworkStatusView paramNetworkStatusView, int paramInt)
    {
        statusView = paramNetworkStatusView;
        level = paramInt;
    }

    public final void run()
    {
        if (statusView.signalIcon != null)
            switch (level)
            {
            default:
                // Worked cases: -60 fails the first band and matches the second; -100 matches the
                // third; 0, 5 or any other non-negative value outside 1 to 4 matches no band, so
                // the icon keeps its previous image.
                if ((level < 0) && (level >= -50))
                    statusView.signalIcon.setImageResource(2130837835);
                else if ((level < -50) && (level >= -70))
                    statusView.signalIcon.setImageResource(2130837834);
                else if ((level < -70) && (level >= -100))
                    statusView.signalIcon.setImageResource(2130837833);
                else if (level < -100)
                    statusView.signalIcon.setImageResource(2130837832);
                break;
            case 4:
            case 2:
                statusView.signalIcon.setImageResource(2130837836);
                break;
            case 3:
                statusView.signalIcon.setImageResource(2130837808);
                break;
            case 1:
                statusView.signalIcon.setImageResource(2130837784);
            }
    }
}
