/*
 * When run, fires action 5030 with no payload to the item's listener if repeatCount has reached 6.
 * It resets the click count in every case.
 */
package com.jalronor.android.view;

final class FunctionItemTickRunnable implements Runnable
{
	final FunctionItemView functionItem;

	FunctionItemTickRunnable(FunctionItemView functionItem)
	{
		this.functionItem = functionItem;
	}

	@Override
	public final void run()
    {
        if(functionItem.repeatCount >= 6 && functionItem.listener != null)
        {
            functionItem.listener.onEvent(5030, null);
        }
        functionItem.resetArrowClickCount();
    }
}
