/*
 * Places the guide image next to its anchor, using the anchor's screen position and the margins
 * held by FunctionGuideTip, then starts the fade-in. The gravity code picks one of five
 * placements. After setting the layout params, it cancels any pending show and hide and posts
 * showRunnable, so FadeInRunnable runs next. A null anchor leaves the image and the queue
 * untouched.
 */
package com.jalronor.android.view;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.view.widget.MoliRecyclerView;

final class PositionStepRunnable implements Runnable
{
	final FunctionGuideTip guideController;
	final View anchorView;
	final int gravity;

	PositionStepRunnable(FunctionGuideTip guideController, View anchorView, int gravity)
	{
		this.guideController = guideController;
		this.anchorView = anchorView;
		this.gravity = gravity;
	}

	public final void run()
	{
		if (anchorView != null)
        {
			int[] location = new int[2];
            // Screen coordinates become margins directly, so placement matches the anchor only
            // when the guide layout's top-left corner is at the screen origin.
            anchorView.getLocationOnScreen(location);

            int locationLeft = location[0];
            int locationTop = location[1];

            int width = anchorView.getWidth();
            int height = anchorView.getHeight();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideController.guideImage.getLayoutParams();

            // removeRule needs API 17. Clearing these two rules undoes an earlier -5 placement
            // before new margins are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
				params.removeRule(RelativeLayout.CENTER_VERTICAL);
				params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            // left of the anchor, vertically centred
            if (gravity == -1)
            {
            	// Example: anchor left 400, guideMargin 18 and an image 200 wide give leftMargin
            	// 400 - 18 - 200 = 182.
            	params.leftMargin = locationLeft - guideController.guideMargin - guideController.guideImage.getWidth();
                params.topMargin = locationTop + height/2 - guideController.guideImage.getHeight()/2;
            }
            // above the anchor, horizontally centred
            else if (gravity == -2)
            {
            	// Example: anchor left 300 and width 100 with an image 60 wide give leftMargin 300
            	// + 50 - 30 = 320.
            	params.leftMargin = locationLeft + width / 2
                        - guideController.guideImage.getWidth() / 2;
                params.topMargin = locationTop - guideController.guideMargin
                        - guideController.guideImage.getHeight();
            }
            // right of the anchor, vertically centred
            else if (gravity == -3)
            {
            	params.leftMargin = locationLeft + width + guideController.guideMargin;
                params.topMargin = locationTop + height/2 - guideController.guideImage.getHeight()/2;
            }
            // below the anchor, horizontally centred
            else if (gravity == -4)
            {
            	if (anchorView instanceof MoliRecyclerView)
                {
                    // Inside a MoliRecyclerView the image sits within the list's bottom edge
                    // instead of below it. Example: top 100, height 500, image 80 high and
                    // smallMargin 48 give topMargin 472.
                    params.topMargin = locationTop + height
                            - guideController.guideImage.getHeight()
                            - guideController.smallMargin;
                }
            	else
            	{
                    params.topMargin = locationTop + height + guideController.guideMargin;
            	}

                params.leftMargin = locationLeft + width / 2 - guideController.guideImage.getWidth() / 2;
            }
            // at the right edge of the parent, vertically centred
            else if (gravity == -5)
            {
                // This placement uses RelativeLayout rules and rightMargin; the margins set by
                // earlier placements stay in the params.
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	            params.rightMargin = guideController.rightMargin;
            }

            guideController.guideImage.setLayoutParams(params);

            if (guideController.handler != null)
            {
	            // Removing both first keeps an older fade-in or a pending fade-out from running
	            // after this new placement.
	            guideController.handler.removeCallbacks(guideController.showRunnable);
	            guideController.handler.removeCallbacks(guideController.hideRunnable);
	            guideController.handler.postDelayed(guideController.showRunnable, 0);
            }
        }
	}
}
