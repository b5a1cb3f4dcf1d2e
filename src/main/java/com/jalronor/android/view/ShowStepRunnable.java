/*
 * Posted by showStepView six seconds after a step is shown. When run, it asks the tip for the step
 * after its own, and showStep then finds the first later step that qualifies. Each branch asks for
 * step + 1 for steps 1..10, and step 11 or any other value does nothing.
 */
package com.jalronor.android.view;

final class ShowStepRunnable implements Runnable
{
	final FunctionGuideTip tip;
	final int step;

	ShowStepRunnable(FunctionGuideTip tip, int step)
	{
		this.tip = tip;
		this.step = step;
	}

	public final void run()
	{
		if (step == 1)
        {
			tip.showStep(2);
        }
		else if (step == 2)
        {
			tip.showStep(3);
        }
		else if (step == 3)
        {
			tip.showStep(4);
        }
		else if (step == 4)
        {
			tip.showStep(5);
        }
		else if (step == 5)
        {
			tip.showStep(6);
        }
		else if (step == 6)
        {
			tip.showStep(7);
        }
		else if (step == 7)
        {
			tip.showStep(8);
        }
		else if (step == 8)
        {
			tip.showStep(9);
        }
		else if (step == 9)
        {
			tip.showStep(10);
        }
		else if (step == 10)
        {
			tip.showStep(11);
        }
	}
}
