/*
 * A list item for a left-side list that holds an image, a text and a background view.
 * onFinishInflate looks each of them up by id.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;

public class WebVideoLeftListItemView extends RelativeLayout {
    private ImageView imageView = null;
    private TextView textView = null;
    private View bgView = null;

    public WebVideoLeftListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WebVideoLeftListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public WebVideoLeftListItemView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        
        // In the layout editor preview the lookups are skipped, and all three fields stay null.
        if(isInEditMode())
            return;
        
        imageView = (ImageView)findViewById(R.id.parentViewLeftImage);
        textView = (TextView)findViewById(R.id.parentViewLeftText);
        bgView = findViewById(R.id.bgContainer);
    }
}
