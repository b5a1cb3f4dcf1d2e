/*
 * Extends a custom-state text view with extras driven by XML attributes: fake bold text, fake bold
 * tied to selection, a different text size while selected, and a marquee tied to selection. The
 * constructor reads the flags, then records the text size from XML as the normal size. Selection
 * and enabled changes call beginMarquee and endMarquee, which share marqueeActive and
 * savedEllipsize with setEllipsizeFixed. isFocused reads the same flag, and drawableStateChanged
 * picks the size from the enabled and selected state.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.selnobex.android.R;

public class MRTextView extends MRCustomStateTextView {

	private float normalTextSize;
	private float selectedTextSize;
    private boolean marqueeActive;
    private TextUtils.TruncateAt savedEllipsize;
    private boolean marqueeOnFocus;
    private boolean marqueeEnabled;
    private boolean fakeBoldOnSelect;
    
    public MRTextView(Context context) {
        this(context, null);
    }

    public MRTextView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }    
    
    public MRTextView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        normalTextSize = 0;
        selectedTextSize = 0;
        marqueeActive = false;
        savedEllipsize = null;
        marqueeOnFocus = false;
        marqueeEnabled = false;
        fakeBoldOnSelect = false;
        // Indices follow the MRTextView styleable order: 0 fake bold, 1 fake bold on select, 2
        // marquee on focus, 3 marquee enabled, 4 selected text size.
        if(attributeset != null)
        {
            TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.MRTextView);
            if(typedarray.hasValue(0))
                setFakeBold(typedarray.getBoolean(0, false));
            if(typedarray.hasValue(1))
                fakeBoldOnSelect = typedarray.getBoolean(1, false);
            if(typedarray.hasValue(2))
                marqueeOnFocus = typedarray.getBoolean(2, false);
            if(typedarray.hasValue(3))
            {
                marqueeEnabled = typedarray.getBoolean(3, false);
                // A false value still calls endMarquee, which here only clears the flag because
                // nothing has been saved yet.
                if(marqueeEnabled)
                    beginMarquee();
                else
                    endMarquee();
            }
            if(typedarray.hasValue(4))
                selectedTextSize = typedarray.getDimension(4, 0.0F);
            typedarray.recycle();
        }
        // Read last so it holds the size applied from XML; until this runs it is 0, and
        // drawableStateChanged leaves the size alone.
        normalTextSize = getTextSize();    	
    }
    
    public final void beginMarquee()
    {
        marqueeActive = true;
        // Saved so endMarquee can restore it; when nothing was saved, endMarquee leaves the
        // current ellipsize in place.
        savedEllipsize = getEllipsize();
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
    }

    private void endMarquee()
    {
        marqueeActive = false;
        if(savedEllipsize != null)
            setEllipsize(savedEllipsize);
    }
    
	private void setFakeBold(boolean fakeBold)
	{
		TextPaint paint = getPaint();
		paint.setFakeBoldText(fakeBold);
	}
	
    public final void setEllipsizeFixed(TextUtils.TruncateAt truncateat)
    {
        // Clears the flag so isFocused stops reporting focus; the value set here is what the next
        // beginMarquee saves.
        marqueeActive = false;
        setEllipsize(truncateat);
    }

    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	// Sizes swap only when both are positive. For example, with normal 24px and selected 30px,
    	// enabled and selected gives 30px and anything else gives 24px; pixel units match
    	// getTextSize and getDimension, which both return pixels.
    	if(normalTextSize > 0 && selectedTextSize > 0)
    	{
    		setTextSize(TypedValue.COMPLEX_UNIT_PX, (isEnabled() && isSelected()) ? selectedTextSize : normalTextSize);
    	}
    }

    // Reporting focus while the marquee is active keeps it scrolling.
    @Override
    public boolean isFocused()
    {
        if(marqueeActive)
            return true;
        else
            return super.isFocused();
    }

    @Override
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        // The marquee runs only while the view is both enabled and selected; any other combination
        // stops it.
        if(marqueeOnFocus)
            if(flag && isSelected())
                beginMarquee();
            else
                endMarquee();
    }

    @Override
    public void setSelected(boolean flag)
    {
        super.setSelected(flag);
        if(marqueeOnFocus)
        {
            if(flag && isEnabled())
                beginMarquee();
            else
                endMarquee();
        }
        if(fakeBoldOnSelect)
            setFakeBold(flag);
    }    
}
