/*
 * When run, restarts the function guide at step 1; notify posts it after an option change.
 */
package com.jalronor.android.view;

final class ShowFirstStepRunnable implements Runnable
{
	final FunctionGuideTip tip;

	ShowFirstStepRunnable(FunctionGuideTip tip)
	{
		this.tip = tip;
	}
	@Override
	public final void run()
	{
		tip.showStep(1);
	}
}
