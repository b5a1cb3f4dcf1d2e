/*
 * A grid cell for the related-videos list that shows a thumbnail and a title for a WebVideo or a
 * TopicItem. onFinishInflate finds the two child views. setItem stores the item and writes its
 * title. getThumbView hands the image view to callers, which load the picture themselves.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnobex.android.R;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MoliGridItemView;

public class WebVideoInfoRelatedItemView extends MoliGridItemView {
    private ImageView thumbView;
    private TextView titleView;
    /**
     * The bound object. setItem compares it by reference to skip rebinding the same instance.
     */
    private Object item;

    public WebVideoInfoRelatedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WebVideoInfoRelatedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebVideoInfoRelatedItemView(Context context) {
        super(context);
    }
    

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode())
            return;
        
        thumbView = (ImageView)findViewById(R.id.WebVideoThumbImageView);
        titleView = (TextView)findViewById(R.id.WebVideoTitleTextView);
    }
    
    public final ImageView getThumbView() {
        return thumbView;
    }
    
    /**
     * A null item, or the instance already bound, leaves the view unchanged. A WebVideo with a
     * non-empty keyIndex gets its styled name from getNameSpannableString; otherwise its plain
     * name is shown. An item of any other type is stored, but the title keeps its old text.
     */
    public final void setItem(Object item) {
        if(item != null && this.item != item) {
            this.item = item;
            
            if(titleView != null) {
	            if(this.item instanceof WebVideo) {
	                WebVideo webvideo = (WebVideo) this.item;
	
	                if(webvideo.keyIndex != null && webvideo.keyIndex.length > 0) {
	                	titleView.setText(webvideo.getNameSpannableString(getContext()));
	                } else 
	                	titleView.setText(webvideo.name);
	            } else if(this.item instanceof TopicItem) {
	            	titleView.setText(((TopicItem) this.item).name);
	            }
            }
        }
    }
    
    public final Object getItem() {
        return item;
    }
}
