/*
 * A grid cell that shows a thumbnail, title, description and corner badge for a WebVideo or a
 * TopicItem. setItem picks where each field comes from based on the item's type. For a WebVideo
 * the title may be styled, the label fills the description, and the badge is the "new" icon or a
 * definition icon. For a TopicItem the title and desc come from the topic and the badge is hidden.
 * getThumbView lets callers load the thumbnail.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MoliGridItemView;

public class WebVideoItemView extends MoliGridItemView {
    private ImageView thumbView, angleView;
    private TextView titleView, descView;
    /**
     * The bound object, compared by reference so that binding the same instance again is skipped.
     */
    private Object item;
    


    public WebVideoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WebVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebVideoItemView(Context context) {
        super(context);
    }
    

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode())
            return;
        
        thumbView = (ImageView)findViewById(R.id.WebVideoThumbImageView);
        angleView = (ImageView)findViewById(R.id.WebVideoAngleImageView);
        titleView = (TextView)findViewById(R.id.WebVideoTitleTextView);
        descView = (TextView)findViewById(R.id.WebVideoDescTextView);
    }
    
    public final ImageView getThumbView() {
        return thumbView;
    }
    
    /**
     * A null item, or the instance already bound, changes nothing. Items that are neither WebVideo
     * nor TopicItem are stored but leave all child views as they were.
     */
    public final void setItem(Object item) {
        if(item != null && this.item != item) {
            this.item = item;
            
            if(this.item instanceof WebVideo) {
                WebVideo webvideo = (WebVideo) this.item;
                
                if(titleView != null) {
	                // A non-empty keyIndex switches to the styled name from
	                // getNameSpannableString; otherwise the plain name is shown.
	                if(webvideo.keyIndex != null && webvideo.keyIndex.length > 0) {
	                	titleView.setText(webvideo.getNameSpannableString(getContext()));
	                } else 
	                    titleView.setText(webvideo.name);
                }
                
                // An empty label hides the description so that it takes no space in the layout.
                if(descView != null) {
                    if(com.belnovio.android.util.Utility.stringIsEmpty(webvideo.label))
                        descView.setVisibility(View.GONE);
                    else {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(webvideo.label);
                    }
                }
                
                if(angleView != null) {
                    // isNew wins over definition: a new video shows icon_new whatever its
                    // definition is.
                    if(webvideo.isNew) {
                        angleView.setVisibility(View.VISIBLE);
                        angleView.setImageResource(R.drawable.icon_new);
                    } else {
                        // A resource id of 0 or less means no definition icon, so the badge is
                        // hidden.
                        int angleId = com.jalronor.android.ErrorReporter.getDefinitionIconRes(webvideo.videoDefinition);
                        if(angleId > 0) {
                            angleView.setVisibility(View.VISIBLE);
                            angleView.setImageResource(angleId);
                        } else
                            angleView.setVisibility(View.GONE);
                    }
                }
            } else if(this.item instanceof TopicItem) {
            	// A TopicItem shows no badge.
            	if(angleView != null)
            		angleView.setVisibility(View.GONE);
            	
            	// A TopicItem always uses its plain name, with no styled form.
            	if(titleView != null)
            		titleView.setText(((TopicItem)this.item).name);
            	
                // The same rule as for a WebVideo label: an empty desc hides the view.
                if(descView != null) {
                    if(com.belnovio.android.util.Utility.stringIsEmpty(((TopicItem)this.item).desc))
                        descView.setVisibility(View.GONE);
                    else {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(((TopicItem)this.item).desc);
                    }
                }
            }
        }
    }
    
    public final Object getItem() {
        return item;
    }
}
