/*
 * Click handler for a FunctionItemView. A click on either arrow steps the item back or forward and
 * schedules the view's resetRunnable 200 ms later. A click on the item itself runs
 * checkHoldActions.
 */
package com.jalronor.android.view;

import android.view.View;

final class FunctionItemClickListener implements View.OnClickListener
{
	final FunctionItemView view;

	FunctionItemClickListener(FunctionItemView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View v)
	{
        if(v == view.leftArrow || v == view.rightArrow)
        {
            // Removing the pending reset first means rapid arrow clicks keep pushing it back, so
            // it runs 200 ms after the last click.
            view.mainHandler.removeCallbacks(view.resetRunnable);
            v.setPressed(true);
            if(v == view.leftArrow)
            {
                view.showPrev();
            }
            else if(v == view.rightArrow)
            {
                view.showNext();
            }
            view.mainHandler.postDelayed(view.resetRunnable, 200);
            v.setPressed(false);
        }
        else if(v == view)
        {
            view.checkHoldActions();
        }
	}
}
