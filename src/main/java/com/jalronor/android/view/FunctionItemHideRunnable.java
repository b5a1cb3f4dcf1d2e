/*
 * Runnable that, when run, asks its FunctionItemView to reset the arrow state.
 */
package com.jalronor.android.view;

final class FunctionItemHideRunnable implements Runnable
{
	final FunctionItemView functionItem;

	FunctionItemHideRunnable(FunctionItemView functionItem)
	{
		this.functionItem = functionItem;
	}
	
	@Override
	public final void run()
    {
        functionItem.resetArrowState();
    }
}
