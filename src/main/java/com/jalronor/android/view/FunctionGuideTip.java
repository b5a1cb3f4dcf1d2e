/*
 * Singleton that walks the user through up to eleven guide steps, each an image placed next to an
 * anchor view. showStep tries steps in order and shows the first one isStepVisible allows.
 * showStepView sets the image and posts PositionStepRunnable, which places it and posts
 * FadeInRunnable; FadeInRunnable records the step as seen and schedules FadeOutRunnable. A
 * ShowStepRunnable posted six seconds later moves to the next step. setParentView and
 * setViewProvider must be called before any step can show. Events arriving in notify update the
 * options and restart the sequence, and release ends the instance.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.feed.TriFunction;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing MRObserver lets ObserverManager deliver option changes to notify.
 */
public final class FunctionGuideTip implements MRObserver
{
    // This holds the instance of the class, and it is only
    // created on the first call to getInstance();
    private static FunctionGuideTip instance = null;

    /**
     * The simple class name is also the shared-preferences file that holds the per-step flags,
     * read here and written by FadeInRunnable.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Seeds every option that isStepVisible unboxes as Boolean or Integer; a missing key there
     * would unbox null and throw.
     */
    private FunctionGuideTip(Context context)
    {
    	this.context = context;

    	if(options == null)
    	{
    		options = new HashMap<String, Object>();
    		options.put("detailview", false);
			options.put("channelscrollview", false);
			options.put("hadfavorite", false);
			options.put("hadmyfavorite", false);
			options.put("playnextbuttonclick", false);
			options.put("recyclerviewscrolling", false);
			options.put("style", 1);
			// 是否显示顶部导引图
			options.put("topguidanceview", true);
    	}

    	if(handler == null)
    	{
    		// new Handler() binds to the calling thread's Looper, so the first getInstance call
    		// must happen on a looper thread, and every runnable posted here runs on that thread.
    		handler = new Handler();
    	}

        if(this.context != null)
        {
        	guideLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(2130903073, null);
            guideImage = (ImageView) guideLayout.findViewById(R.id.guide_image);

        	// Pending work is dropped before the tip registers for the guide action, so notify
        	// starts with an empty queue.
        	handler.removeCallbacksAndMessages(null);
        	ObserverManager.getInstance().addObserver("notify_functionguideview_handleevent", this);
        }
    }

    // Instance can only be generate the first time, you can only get it after generate
    public synchronized static FunctionGuideTip getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new FunctionGuideTip(context);
        }
        return instance;
    }

    /**
     * Passes only when provider, parent, guide image and a visible, enabled anchor all exist, the
     * step's option test holds, and its preference flag is not yet true. Example: step 4 passes
     * with channelscrollview false and flag_fchannel unset. Steps outside 1..11 match no branch
     * and return false.
     */
    private boolean isStepVisible(int step)
	{
        String currentFlag = getFlagKey(step);
        SharedPreferences preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        boolean currentValue = preferences.getBoolean(currentFlag, false);

		// options must still be set; release nulls it, and after that these lookups fail.
		int style = (Integer)options.get("style");
		boolean b1 = (Boolean)options.get("detailview");
		boolean b2 = (Boolean)options.get("channelscrollview");

		boolean b3 = (Boolean)options.get("hadfavorite");
		boolean b4 = (Boolean)options.get("hadmyfavorite");
		boolean b5 = (Boolean)options.get("recyclerviewscrolling");
		boolean b6 = (Boolean)options.get("topguidanceview");

		// This check must come before findStepAnchor, which calls viewProvider without a null
		// check.
		if(viewProvider == null || parentView == null)
		{
			return false;
		}

		View anchor = findStepAnchor(step);

		if(guideImage == null || anchor == null || anchor.getVisibility() != View.VISIBLE || !anchor.isEnabled())
		{
			return false;
		}

		// 1.星标导引提示
		if (step == 1)
		{
			// Steps 1, 3 and 8 share this test. Step 4 drops the style condition, and steps 2, 5,
			// 7 and 10 all also need topguidanceview.
			if (style == 2 && !b2 && !currentValue)
			{
				return true;
			}
		}
		// 2.首页区域导引图
		else if (step == 2)
		{
			if (!b2 && b6 && b3 && !currentValue)
			{
				return true;
			}
		}
		// 3.选集按钮
		else if (step == 3)
		{
			if (style == 2 && !b2 && !currentValue)
			{
				return true;
			}
		}
		// 4.频道点击
		else if (step == 4)
		{
			if (!b2 && !currentValue)
			{
				return true;
			}
		}
		// 5.频道列表箭头
		else if (step == 5)
		{
			if (style == 1 && !b2 && b6 && !currentValue)
			{
				return true;
			}
		}
		// 6.添加到私人定制
		else if(step == 6)
		{
			if(b1 && !currentValue)
			{
				return true;
			}
		}
		// 7.私人定制区域导引图
		else if (step == 7)
		{
			if (style == 1 && b6 && b4 && !currentValue)
			{
				return true;
			}
		}
		// 8.视频标签
		else if (step == 8)
		{
			if (style == 2 && !b2 && !currentValue)
			{
				return true;
			}
		}
		// 9.走马灯提示区域
		else if (step == 9)
		{
			if (b1 && b5 && Utility.isTV() && !currentValue)
			{
				return true;
			}
		}
		// 10.是否显示菜单图标提示
		else if (step == 10)
		{
			if (!b2 && b6 && !currentValue)
			{
				return true;
			}
		}
		// 11.最后观看区域全屏播放
		else if (step == 11)
		{
			// Step 11 alone requires style 0, and like step 9 it needs Utility.isTV().
			if (style == 0 && Utility.isTV() && !currentValue)
			{
				return true;
			}
		}
		return false;
	}

    public final void setParentView(ViewGroup parentView)
    {
        this.parentView = parentView;
    }

    public final void setViewProvider(TriFunction provider)
    {
    	this.viewProvider = provider;
    }


    /**
     * Pixel sizes scaled by DisplayUtil. guideMargin is the gap between image and anchor,
     * smallMargin is the inset used inside a MoliRecyclerView, and rightMargin is the distance
     * from the parent's right edge for placement -5.
     */
    final int guideMargin = DisplayUtil.scaleSize(18);
    final int smallMargin = DisplayUtil.scaleSize(48);
    final int rightMargin = DisplayUtil.scaleSize(120);

    private final String favoriteFlag = "flag_favorite";
    private final String hadFavoriteFlag = "flag_hadfavorite";
    private final String playNextFlag = "flag_playnext";
    private final String fChannelFlag = "flag_fchannel";
    private final String fChannelListFlag = "flag_fchannellist";
    private final String myFavoriteFlag = "flag_myfavorite";
    private final String hadMyFavoriteFlag = "flag_hadmyfavorite";
    private final String fVideoTagsFlag = "flag_fvideotags";
    private final String recyclerViewFlag = "flag_recyclerview";
    private final String menuFlag = "flag_menu";
    private final String fullscreenFlag = "flag_fullscreen";

    /**
     * Option state changed by notify. It holds booleans plus the integer "style", which
     * isStepVisible reads as b1..b6 and style.
     */
    private Map options = null;

    public RelativeLayout guideLayout = null;
    Context context;
    ImageView guideImage;
    ViewGroup parentView;
    Handler handler;

    private TriFunction viewProvider;

    /**
     * Preference key of the step most recently passed to showStepView; FadeInRunnable writes true
     * under it after the image appears.
     */
    String currentKey;

    /**
     * Removed by identity in PositionStepRunnable and FadeInRunnable before being reposted, so
     * these fields must keep the same objects.
     */
    Runnable showRunnable = new FadeInRunnable(this);

    Runnable hideRunnable = new FadeOutRunnable(this);

    /**
     * Posted by notify after an option change; when it runs, it restarts the guide with
     * showStep(1).
     */
    private Runnable delayedHideRunnable = new ShowFirstStepRunnable(this);

    /**
     * Shows the first step at or after step that qualifies. A rejected step recurses to the next
     * one and returns. A shown step falls through the later checks, none of which can match its
     * number. Example: showStep(3) with step 3 rejected and step 4 allowed shows step 4. Nothing
     * happens past step 11.
     */
    final void showStep(int step)
    {
        if (step == 1 && isStepVisible(step))
        {
        	showStepView(step);
        }
        else if (step == 1)
        {
        	showStep(2);
			return;
        }

        if (step == 2 && isStepVisible(step))
        {
			showStepView(step);
		}
        else if (step == 2)
        {
        	showStep(3);
			return;
		}

        if (step == 3 && isStepVisible(step))
        {
			showStepView(step);
		}
        else if (step == 3)
        {
        	showStep(4);
			return;
		}

        if (step == 4 && isStepVisible(step))
        {
            showStepView(step);
        }
        else if (step == 4)
        {
        	showStep(5);
			return;
        }

        if (step == 5 && isStepVisible(step))
        {
            showStepView(step);
        }
        else if (step == 5)
        {
        	showStep(6);
			return;
        }

        if (step == 6 && isStepVisible(step))
        {
            showStepView(step);
        }
        else if (step == 6)
        {
        	showStep(7);
			return;
        }

        if (step == 7 && isStepVisible(step))
        {
			showStepView(step);
		}
        else if (step == 7)
        {
        	showStep(8);
			return;
		}

        if (step == 8 && isStepVisible(step))
        {
			showStepView(step);
		}
        else if (step == 8)
        {
        	showStep(9);
			return;
		}

        if (step == 9 && isStepVisible(step))
        {
			showStepView(step);
		}
        else if (step == 9)
        {
        	showStep(10);
			return;
		}

        if (step == 10 && isStepVisible(step))
        {
            showStepView(step);
        }
        else if (step == 10)
        {
        	showStep(11);
			return;
        }

        if (step == 11 && isStepVisible(step))
        {
        	showStepView(step);
        }
	}

    /**
     * Attaches the guide layout if needed, sets the step's image and gravity code, and defers
     * placement to a later handler message so the new image can be measured. It also schedules
     * ShowStepRunnable to advance to the next step six seconds later.
     */
    private void showStepView(int step)
    {
    	int resId = 0;
        // placement of the guide image relative to its anchor, see PositionStepRunnable
        int style = -3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The containsView check stops a repeated step from adding guideLayout again, which
        // addView rejects for a child that already has a parent.
        if(parentView != null && !DisplayUtil.containsView(parentView, guideLayout))
        {
            parentView.addView(guideLayout, params);
        }

        // 1.星标导引提示
        if (step == 1)
        {
        	style = -4;

        	resId = 2130837756;
        }
        // 2.首页区域导引图
        else if (step == 2)
        {
        	style = -4;

        	resId = 2130837759;
        }
        // 3.选集按钮
        else if (step == 3)
        {
        	style = -4;

        	resId = 2130837757;
        }
        // 4.频道点击
        else if (step == 4)
        {
        	style = -2;

        	resId = 2130837753;
        }
        // 5.频道列表箭头
        else if (step == 5)
        {
        	style = -4;

        	resId = 2130837760;
        }
        // 6.添加到私人定制
        else if(step == 6)
        {
        	style = -1;

        	resId = 2130837752;
        }
        // 7.私人定制区域导引图
        else if (step == 7)
        {
        	style = -4;

        	resId = 2130837758;
        }
        // 8.视频标签
        else if (step == 8)
        {
        	style = -1;

        	resId = 2130837749;
        }
        // 9.走马灯提示区域
        else if (step == 9)
        {
        	style = -4;

        	resId = 2130837751;
        }
        // 10.是否显示菜单图标提示
        else if (step == 10)
        {
            style = -4;

            resId = 2130837750;
        }
        // 11.最后观看区域全屏播放
        else if (step == 11)
        {
            // Gravity -5 ignores the anchor's coordinates and pins the image to the parent's right
            // edge.
            style = -5;

        	resId = 2130837755;
        }

        // currentKey is set here, before the fade-in that reads it is posted.
        currentKey = getFlagKey(step);
        View anchor = findStepAnchor(step);

        guideImage.setImageResource(resId);
    	handler.post(new PositionStepRunnable(this, anchor, style));
        if(handler != null)
        {
            handler.postDelayed(new ShowStepRunnable(this, step), 6000);
        }
    }

	/**
	 * Resolves the anchor through the view provider, passing 20, this tip and the step's view id.
	 * Any result that is not a View becomes null, which isStepVisible treats as not showable.
	 */
	private View findStepAnchor(int step)
	{
		int id = 0;
        // 1.星标导引提示
        if (step == 1)
        {
        	id = 2131165399;
        }
        // 2.首页区域导引图
        else if (step == 2)
        {
        	id = 2131165626;
        }
        // 3.选集按钮
        else if (step == 3)
        {
        	id = R.id.more_videotags_layout;
        }
        // 4.频道点击
        else if (step == 4)
        {
        	id = R.id.play_next_btn;
        }
        // 6.添加到私人定制
        else if(step == 6)
        {
        	id = 2131165336;
        }
        // 7.私人定制区域导引图
        else if (step == 7)
        {
        	id = 2131165626;
        }
        // 8.视频标签
        else if (step == 8)
        {
        	id = R.id.detail_text;
        }
        // 9.走马灯提示区域
        else if (step == 9)
        {
        	id = R.id.recycler_view;
        }
        // 10.是否显示菜单图标提示
        else if (step == 10)
        {
            id = 2131165627;
        }
        // 11.最后观看区域全屏播放
        else if (step == 11)
        {
            id = R.id.fullscreen_btn;
        }

        View result = null;
        Object object = viewProvider.apply(20, this, id);
        if (object != null && object instanceof View) result = (View)object;
		return result;
	}

    /**
     * Maps a step to its preference key; steps outside 1..11 give null.
     */
    private static String getFlagKey(int step)
    {
    	String key = null;
    	if(step == 1)
    	{
    		key = "flag_favorite";
    	}
    	if(step == 2)
    	{
    		key = "flag_hadfavorite";
    	}
    	else if(step == 3)
        {
    		key = "flag_playnext";
        }
    	else if(step == 4)
    	{
    		key = "flag_fchannel";
    	}
        else if(step == 5)
        {
        	key = "flag_fchannellist";
        }
        else if(step == 6)
        {
        	key = "flag_myfavorite";
        }
        else if(step == 7)
        {
        	key = "flag_hadmyfavorite";
        }
        else if(step == 8)
        {
        	key = "flag_fvideotags";
        }
        else if(step == 9)
        {
        	key = "flag_recyclerview";
        }
        else if(step == 10)
        {
        	key = "flag_menu";
        }
        else if(step == 11)
        {
        	key = "flag_fullscreen";
        }
    	return key;
    }

	/**
	 * Cancels everything pending on the handler and hides the image at once, without the fade-out.
	 * After release the handler is null and nothing happens.
	 */
	private void hideGuide()
	{
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			if(guideImage != null)
			{
				guideImage.clearAnimation();
				guideImage.setVisibility(View.INVISIBLE);
			}
		}
	}

    /**
     * Drops pending work, the handler, options and the singleton reference, and unregisters from
     * ObserverManager. The released object should not be used again, since showStepView and
     * isStepVisible dereference handler and options.
     */
    public final void release()
    {
    	if(handler != null)
    	{
    		handler.removeCallbacksAndMessages(null);
    	}
    	handler = null;
    	options = null;
        instance = null;
        ObserverManager.getInstance().removeObserver(this);
    }

	@Override
	public final void notify(String action, Object fromObject, Object info)
	{
		// Events are ignored after release, when handler is null. fromObject must be the String
		// option name, and info its non-null new value.
		if(handler == null || fromObject == null || !(fromObject instanceof String) || info == null)
		{
			return;
		}
		if("notify_functionguideview_handleevent".equals(action))
		{
			// Changes to channelscrollview, detailview, style and topguidanceview hide the guide
			// and restart at step 1 three seconds later. A value of the wrong type matches no
			// branch and is ignored.
			if(fromObject.equals("channelscrollview") && (info instanceof Boolean))
			{
				options.put("channelscrollview", (Boolean)info);
				handler.removeCallbacksAndMessages(null);
				hideGuide();
				handler.postDelayed(delayedHideRunnable, 3000);
			}
			else if(fromObject.equals("detailview") && (info instanceof Boolean))
			{
				options.put("detailview", (Boolean)info);
				handler.removeCallbacksAndMessages(null);
				hideGuide();
				handler.postDelayed(delayedHideRunnable, 3000);
			}
			else if(fromObject.equals("style") && (info instanceof Integer))
			{
				options.put("style", (Integer)info);
				handler.removeCallbacksAndMessages(null);
				hideGuide();
				handler.postDelayed(delayedHideRunnable, 3000);
			}
			else if(fromObject.equals("recyclerviewscrolling") && (info instanceof Boolean))
			{
				options.put("recyclerviewscrolling", (Boolean)info);
				// The running guide is interrupted only if step 9 now qualifies. It is then shown
				// at once, and the sequence restarts at step 1 after six seconds; otherwise the
				// value is just stored.
				if(isStepVisible(9))
				{
					handler.removeCallbacksAndMessages(null);
					hideGuide();
					showStep(9);
					handler.postDelayed(delayedHideRunnable, 6000);
				}
			}
			else if (fromObject.equals("playnextbuttonclick") && (info instanceof Boolean))
			{
				options.put("playnextbuttonclick", (Boolean)info);
				// Same pattern as above for step 4. This option is stored, but isStepVisible does
				// not read it.
				if(isStepVisible(4))
				{
					handler.removeCallbacksAndMessages(null);
					hideGuide();
					showStep(4);
					handler.postDelayed(delayedHideRunnable, 6000);
				}
			}
			else if(fromObject.equals("hadfavorite") && (info instanceof Boolean))
			{
				options.put("hadfavorite", (Boolean)info);
				if(isStepVisible(2))
				{
					handler.removeCallbacksAndMessages(null);
					hideGuide();
					showStep(2);
					handler.postDelayed(delayedHideRunnable, 6000);
				}
			}
			else if(fromObject.equals("hadmyfavorite") && (info instanceof Boolean))
			{
				options.put("hadmyfavorite", (Boolean)info);
				if(isStepVisible(7))
				{
					handler.removeCallbacksAndMessages(null);
					hideGuide();
					showStep(7);
					handler.postDelayed(delayedHideRunnable, 6000);
				}
			}
			else if(fromObject.equals("topguidanceview") && (info instanceof Boolean))
			{
				options.put("topguidanceview", (Boolean)info);
				handler.removeCallbacksAndMessages(null);
				hideGuide();
				handler.postDelayed(delayedHideRunnable, 3000);
			}
		}
	}
}
