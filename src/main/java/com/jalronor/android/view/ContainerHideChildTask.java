/*
 * Runnable that stops animating the second-to-last child of a container and makes it invisible,
 * which leaves the topmost child as the only visible one of the two.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.view.widget.MRBaseFrameLayout;

final class ContainerHideChildTask
    implements Runnable
{
    final ContainerFrameLayout containerLayout;

    ContainerHideChildTask(ContainerFrameLayout paramContainerFrameLayout)
    {
        containerLayout = paramContainerFrameLayout;
    }

    public final void run()
    {
        // With fewer than two children the index is negative, getChildAt returns null, and the
        // task does nothing; for example, 3 children give index 1.
        View localView = containerLayout.getChildAt(-2 + containerLayout.getChildCount());
        if ((localView != null) && ((localView instanceof MRBaseFrameLayout)))
        {
            MRBaseFrameLayout localMRBaseFrameLayout = (MRBaseFrameLayout)localView;
            localMRBaseFrameLayout.clearAnimation();
            // INVISIBLE keeps the child's space in the layout, unlike GONE.
            localMRBaseFrameLayout.setVisibility(View.INVISIBLE);
        }
    }
}
