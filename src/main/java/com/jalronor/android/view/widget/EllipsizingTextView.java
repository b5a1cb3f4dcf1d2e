/*
 * Shortens its text itself to fit the max line count instead of relying on TextView's ellipsis.
 * Each external text change saves originalText and sets needsEllipsize. The next onDraw builds
 * StaticLayouts at the current content width, trims the text from the end, middle or start until
 * it fits with "...", and sets the result while settingText is raised. setEllipsize only records
 * the mode, so the framework never shortens the text.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {
    private final List ellipsizeListeners = new ArrayList();

    /**
     * Whether the last onDraw pass shortened the text; it changes only when a pass's result
     * differs.
     */
    private boolean ellipsized;
    private boolean needsEllipsize;
    /**
     * Raised only while onDraw sets the shortened text, so onTextChanged leaves originalText and
     * needsEllipsize untouched.
     */
    private boolean settingText;
    private boolean maxLinesSet;
    private int maxLines;
    private boolean lineSpacingSet;
    private float lineSpacingMultiplier;
    private float lineSpacingAdd;
    private TextUtils.TruncateAt truncateAt;
    private String originalText;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Create a layout given the String content.
     */
    private Layout buildLayout(String text) {
        // The width is read at call time as view width minus horizontal padding, and the line
        // spacing matches the TextView's whenever setLineSpacing was called.
        return new StaticLayout(
                text,
                getPaint(),
                (getWidth() - getPaddingLeft() - getPaddingRight()),
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingSet ? lineSpacingMultiplier : 1.0f,
                lineSpacingSet ? lineSpacingAdd : 0.0f,
                false);
    }

	@Override
	public int getMaxLines() {
		// -1 stands for no limit set and makes onDraw skip all truncation.
		return maxLinesSet ? maxLines : -1;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            boolean check = false;
            // Clears the framework ellipsis so it does not shorten the text a second time.
            super.setEllipsize(null);
            String text = originalText;
            int maxlines = getMaxLines();
            if (maxlines != -1) {
	            if (truncateAt == TextUtils.TruncateAt.END) {
	                Layout currentLayout = buildLayout(text);
	                if (currentLayout.getLineCount() > maxlines) {
	                    // With maxlines 2 and a 4-line layout, the cut falls at the end offset of
	                    // line index 1, keeping the first two lines' text; two characters are then
	                    // dropped per try until text plus "..." fits in 2 lines.
	                    int tmpCutOff = currentLayout.getLineEnd(maxlines - 1);
	                    text = originalText.substring(0, tmpCutOff);
	                    text = text.trim();
	                    check = true;
	                    while (buildLayout(text + "...").getLineCount() > maxlines) {
	                        text = text.substring(0, text.length() - 2);
	                        text = text.trim();
	                    }
	                    text = text + "...";
	                }
	            } else if (truncateAt == TextUtils.TruncateAt.MIDDLE) {
	                Layout currentLayout = buildLayout(text);
	                if (currentLayout.getLineCount() > maxlines) {
	                    check = true;
	                    // For a 20-character text, head is the first 9 characters and tail starts
	                    // at index 11, so two middle characters go first; each loop then drops one
	                    // character from each side.
	                    String head = originalText.substring(0, originalText.length() / 2 - 1).trim();
	                    String tail = originalText.substring(head.length() + 2, originalText.length()).trim();
	                    while (buildLayout(head + "..." + tail).getLineCount() > maxlines) {
	                        head = head.substring(0, head.length() - 1).trim();
	                        tail = tail.substring(1, tail.length()).trim();
	                    }
	                    text = head + "..." + tail;
	                }
	            } else if (truncateAt == TextUtils.TruncateAt.START) {
	                Layout currentLayout = buildLayout(text);
	                if (currentLayout.getLineCount() > maxlines) {
	                    check = true;
	                    // The first character is dropped before the first fit test, then one more
	                    // from the front on each try.
	                    String tmpText = originalText.substring(1, originalText.length()).trim();
	                    while (buildLayout("..." + tmpText).getLineCount() > maxlines) {
	                        tmpText = tmpText.substring(1, tmpText.length()).trim();
	                    }
	                    text = "..." + tmpText;
	                }
	            }
            }
            // Sets text only when it differs, so an unchanged result raises no text change.
            if (!text.equals(getText())) {
                settingText = true;
                try {
                    setText(text);
                } finally {
                    settingText = false;
                }
            }
            // Cleared after one pass, so later draws keep the result until the text or the max
            // lines change.
            needsEllipsize = false;
            if (check != ellipsized) {
                ellipsized = check;
                for (Object listener : ellipsizeListeners) {
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text set by onDraw is ignored here; any other change, including setText from outside,
        // becomes the new full text.
        if (!settingText) {
            originalText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    	// Only stored for onDraw; TextView's own ellipsis setting is never changed here.
    	truncateAt = where;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingAdd = add;
        this.lineSpacingMultiplier = mult;
        this.lineSpacingSet = true;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // The next draw must recompute against the new limit.
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
        this.maxLinesSet = true;
        needsEllipsize = true;
    }
}
