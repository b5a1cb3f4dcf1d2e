/*
 * When run, turns on debug mode and shows a toast if both tallies packed in the item's press count
 * reached six, then resets the count and stops the check either way.
 */
package com.jalronor.android.view;

import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;

final class DebugEnableRunnable implements Runnable
{
	final FunctionItemView functionItem;

	DebugEnableRunnable(FunctionItemView functionItem)
	{
		this.functionItem = functionItem;
	}
	
	@Override
	public final void run()
    {
        // the count packs two tallies: thousands and tens
        if(functionItem.pressCount / 1000 >= 6 && (functionItem.pressCount % 1000) / 10 >= 6)
        {
            // Example: pressCount 6060 gives 6 thousands and 6 tens, so this runs.
            Utility.DEBUG = true;
            DisplayUtil.showToast(2131362160);
        }
        functionItem.resetDebugCount();
        functionItem.stopDebugCheck();
    }
}
