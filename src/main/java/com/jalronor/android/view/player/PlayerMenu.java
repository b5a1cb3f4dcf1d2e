/*
 * Builds and runs a multi-column slide-out menu over the player, kept as a stack of OptListView
 * columns inside one shared RelativeLayout container. showLiveMenu fills left-aligned category and
 * channel columns, and showSettingsMenu fills right-aligned function and option columns. After
 * that, the OptListListener callbacks from the columns open, refill or pop columns as focus and
 * selection change, and hand chosen values to PlayerController.applyFunction. pushColumn and
 * popColumn keep horizontalOffset in step with the container's x so that only the newest columns
 * stay fully in view. hideMenu or clearColumns take the stack down again.
 */
package com.jalronor.android.view.player;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.BaseListAdapter;
import com.jalronor.android.adapter.CategoryAdapter;
import com.jalronor.android.adapter.FavoriteButtonAdapter;
import com.jalronor.android.adapter.FunctionListAdapter;
import com.jalronor.android.adapter.FunctionOptionAdapter;
import com.jalronor.android.adapter.FunctionVideoAdapter;
import com.jalronor.android.adapter.PlayListAdapter;
import com.jalronor.android.model.Category;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.view.ActionCallback;
import com.jalronor.android.view.ChannelPageType;
import com.jalronor.android.view.OptListListener;
import com.jalronor.android.view.OptListView;

import java.util.ArrayList;

/**
 * 播放器菜单管理类
 *
 */
public final class PlayerMenu implements OptListListener {
	/**
	 * Supplies function items, the play list provider and the current item, and receives applied
	 * choices; most methods return early when it is null.
	 */
	PlayerController playerController = null;
    /**
     * Set by the show methods and cleared by clearColumns, or by hideMenu when no column is
     * stacked; a show call is ignored while it is true.
     */
    private boolean menuShowing = false;
    /**
     * True for the settings menu and false for the live menu; it decides which side columns attach
     * to, the sign of the container shift and the direction of every slide.
     */
    private boolean rightAligned = false;
    /**
     * Open columns in order, index 0 being the first; each entry's parent is the RelativeLayout
     * wrapper made in pushColumn, which many methods reach through getParent().
     */
    private ArrayList columnStack = new ArrayList();
    /**
     * Keyed by ChannelPageType ordinal and read by getOrCreateColumn.
     */
    private SparseArray columnCache = new SparseArray();
    /**
     * -1 means initMaxColumnWidth has not run yet. 0 means no value was derived, so pad wrappers
     * fall back to player_menu_pad_height. The value is passed to every new column.
     */
    private int maxColumnWidth = -1;
    /**
     * Set by requestRefresh so that the next refreshColumns keeps the option column's selected
     * index even if the function item changed; refreshColumns clears it.
     */
    private boolean refreshPending = false;
    private RelativeLayout container = null;
    /**
     * Unsigned shift in pixels applied to the container, used as +x when right-aligned and -x when
     * left-aligned; clearColumns resets it to 0.
     */
    private int horizontalOffset = 0;
    /**
     * Stored by setPendingKeyCode and read by showSettingsMenu; -1 means none, and hideMenu resets
     * it to that.
     */
    private int pendingKeyCode = -1;
    /**
     * Category whose channel list is shown; updated whenever the category selection changes and
     * copied into the chosen LiveChannel's cid in onOptShown.
     */
    private int currentCategoryId;

    /**
     * Only stores references; no view is built until a show method runs.
     */
    public PlayerMenu(PlayerController controller, RelativeLayout rl) {
        this.playerController = controller;
        this.container = rl;
    }

    /**
     * Picks a column width in pixels from the menu type, the option tag and the longest item name.
     * SettingOpts with tag 1040 and EpisodeList get fixed widths before any text is measured. With
     * a name, the width is the measured text plus padding, raised to at least the link width for
     * tag 1042 and capped per type. Without a name, each type has a fixed width. Returns 0 when
     * there is no container.
     */
    private int measureColumnWidth(ChannelPageType menuType, int optTag, String itemName) {
        if (container == null) return 0;
        int columnWidth = 0;
        
        if (menuType == ChannelPageType.SettingOpts && optTag == 1040) {
        	columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_link_or_plugin_width);
        }else if(menuType == ChannelPageType.EpisodeList){
        	columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_video_width);
        }else if (!Utility.stringIsEmpty(itemName)) {
        	// A fresh Paint at the menu font size measures the name the same way the rows draw it
        	// at that size.
        	Paint p = new Paint();
        	float fontsize = container.getContext().getResources().getDimension(R.dimen.player_menu_itme_font_size);
        	p.setTextSize(fontsize);
        	float textWidth = p.measureText(itemName);
        	// The float is truncated before the padding is added, e.g. 140.7 px of text with a 40
        	// px pad gives 140 + 40 = 180.
        	columnWidth = (int)textWidth + container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_text_width_plus);
        	if (optTag == 1042) {
        		columnWidth = Math.max(columnWidth, container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_link_width));
        	}
        	// Caps the width: the plugin width for SettingOpts and the first-column maximum
        	// otherwise, so a 500 px measure against a 360 px cap yields 360.
        	columnWidth = Math.min(columnWidth, 
        			menuType == ChannelPageType.SettingOpts ? container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_link_or_plugin_width) :
        				container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_first_col_maxwidth)
        				);
        } else {
            // Reached only when itemName is null or empty, which is how the live columns and the
            // first settings column are measured.
            if (menuType == ChannelPageType.LiveChannelCategory) {
                columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_category_width);
            }else if (menuType == ChannelPageType.LiveChannel) {
                columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_first_col_maxwidth);
            }else if (menuType == ChannelPageType.LiveChannelOpts) {
            	columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_link_width);
            }else if (menuType == ChannelPageType.Settings) {
            	columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_col_width);
            }else if (menuType == ChannelPageType.SettingOpts && 
            		(optTag == 1032 || optTag == 1012)) {
            	columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_link_or_plugin_width);
            }else {
            	columnWidth = container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_setting_sub_col_link_width);
            }
        }
        
        return columnWidth;
    }
    
	/**
	 * Returns the column for a menu type. A column found in columnCache under the type's ordinal
	 * just has its adapter notified. Otherwise a new one is inflated, initialised with this menu
	 * as listener plus the current alignment and maxColumnWidth, and given the adapter that
	 * matches the type. Types outside the six handled ones, such as None, and a missing container
	 * give null.
	 */
	private OptListView getOrCreateColumn(ChannelPageType menuType) {
		if (container == null) return null;

		OptListView column = null;
		column = (OptListView) columnCache.get(menuType.ordinal());
		if (column == null) {

			if (menuType == ChannelPageType.LiveChannelCategory) {
				int menuLayout = com.jalronor.android.DeviceConfig.isPad() ? R.layout.opt_list_view_pad : R.layout.opt_list_view;
				column = (OptListView) LayoutInflater.from(container.getContext()).inflate(menuLayout, null);
				column.init(PlayerMenu.this, menuType, rightAligned, maxColumnWidth);
				column.setListAdapter(new CategoryAdapter());
			} else if (menuType == ChannelPageType.LiveChannel) {
				int menuLayout = com.jalronor.android.DeviceConfig.isPad() ? R.layout.opt_list_view_pad : R.layout.opt_list_view;
				column = (OptListView) LayoutInflater.from(container.getContext()).inflate(menuLayout, null);
				column.init(PlayerMenu.this, menuType, rightAligned, maxColumnWidth);
				column.setListAdapter(new PlayListAdapter());
			} else if (menuType == ChannelPageType.LiveChannelOpts) {
				int menuLayout = com.jalronor.android.DeviceConfig.isPad() ? R.layout.opt_list_view_pad : R.layout.opt_list_view;
				column = (OptListView) LayoutInflater.from(container.getContext()).inflate(menuLayout, null);
				column.init(PlayerMenu.this, menuType, rightAligned, maxColumnWidth);
				column.setListAdapter(new FavoriteButtonAdapter());
			} else if (menuType == ChannelPageType.Settings) {
				// Settings, SettingOpts and EpisodeList use the sub-column layouts; the three live
				// types use the plain layouts.
				int menuLayout = com.jalronor.android.DeviceConfig.isPad() ? R.layout.opt_list_view_sub_pad : R.layout.opt_list_view_sub;
				column = (OptListView) LayoutInflater.from(container.getContext()).inflate(menuLayout, null);
				column.init(PlayerMenu.this, menuType, rightAligned, maxColumnWidth);
				column.setListAdapter(new FunctionListAdapter());
			} else if (menuType == ChannelPageType.SettingOpts) {
				int menuLayout = com.jalronor.android.DeviceConfig.isPad() ? R.layout.opt_list_view_sub_pad : R.layout.opt_list_view_sub;
				column = (OptListView) LayoutInflater.from(container.getContext()).inflate(menuLayout, null);
				column.init(PlayerMenu.this, menuType, rightAligned, maxColumnWidth);
				column.setListAdapter(new FunctionOptionAdapter());
			} else if (menuType == ChannelPageType.EpisodeList) {
				int menuLayout = com.jalronor.android.DeviceConfig.isPad() ? R.layout.opt_list_view_sub_pad : R.layout.opt_list_view_sub;
				column = (OptListView) LayoutInflater.from(container.getContext()).inflate(menuLayout, null);
				// Only EpisodeList columns use initWithMarker, which also receives an offset from
				// player_menu_sub_col_current_index_position and a fixed integer.
				column.initWithMarker(PlayerMenu.this, menuType, rightAligned, maxColumnWidth,
						container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_sub_col_current_index_position),
						2131230757);
				column.setListAdapter(new FunctionVideoAdapter());
			}

		} else {
			column.getListAdapter().notifyDataSetChanged();
		}

		return column;
	}

    /**
     * Maps a column type to the type of the column that opens after it: category to channel,
     * channel to channel options, settings to options, and options to options again; any other
     * type gives None.
     */
    private ChannelPageType nextMenuType(ChannelPageType currentType, int optionTag) {
        ChannelPageType ret = ChannelPageType.None;
        if (currentType == ChannelPageType.LiveChannelCategory) {
            ret = ChannelPageType.LiveChannel;
            
        }else if (currentType == ChannelPageType.LiveChannel) {
            ret = ChannelPageType.LiveChannelOpts;
            
        }else if (currentType == ChannelPageType.Settings) {
            ret = ChannelPageType.SettingOpts;
            // From the settings column, tag 1012 switches the next column to EpisodeList when the
            // play list provider is a ShortVideoPlayList or FeedPlayList.
            if (optionTag == 1012 && playerController != null) {
            	PlayListProvider playlist = playerController.getPlayListProvider();
                if (playlist != null && (playlist instanceof ShortVideoPlayList || playlist instanceof FeedPlayList)) {
                	ret = ChannelPageType.EpisodeList;
                }
            }
        }else if (currentType == ChannelPageType.SettingOpts) {
            ret = ChannelPageType.SettingOpts;
        }
        
        return ret;
    }

    /**
     * Builds a column title from a function item. Tag 1041 prefers the controller's play list
     * title, and the item's own title is used whenever that is empty or the tag differs. The
     * result always passes through Utility.checkNullString, even when funcitem is null.
     */
    private String resolveTitle(FunctionItemData funcitem) {
    	String title = null;
    	if (funcitem != null) {
            if (funcitem.tag == 1041 && playerController != null) {
            	title = playerController.getPlayListTitle();
            }
            if (Utility.stringIsEmpty(title)) {
                title = funcitem.title;
            }
        }
        
        return Utility.checkNullString(title);
    }
    
    /**
     * Wraps a column in its own RelativeLayout, attaches it beside the previous wrapper, adds it
     * to the container and the stack, and then shifts the container if older columns must move
     * aside. The new wrapper gets the half-alpha background and the previous one returns to the
     * normal background, so only the newest column is highlighted.
     */
    private void pushColumn(OptListView column, int width, boolean animated) {
    	if (playerController == null) return;

    	// Read before the stack grows, so it names the column that the new one attaches to.
    	OptListView prevColumn = (columnStack.size() > 0) ? ((OptListView) columnStack.get(columnStack.size() - 1)) : null;
    	RelativeLayout rl = new RelativeLayout(playerController.getContext());
    	if (com.jalronor.android.DeviceConfig.isPad()) {
    		// On pads the column is vertically centred with a fixed height: maxColumnWidth, or
    		// player_menu_pad_height when that is not positive, plus the text padding.
    		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width,
    				(maxColumnWidth > 0 ? maxColumnWidth : container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_pad_height)) 
    				+ container.getContext().getResources().getDimensionPixelSize(R.dimen.player_menu_text_width_plus));
    		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
    		rl.addView(column, rlp);
    	}else {
    		rl.addView(column, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
    	}
        // Wrapper ids run 100, 101, 102 and so on in stack order, which lets the LEFT_OF or
        // RIGHT_OF rule point at the previous wrapper.
        if (prevColumn == null) {
            rl.setId(100);
        }else {
            rl.setId(((View)prevColumn.getParent()).getId() + 1);
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        if (prevColumn != null) {
            // Right-aligned menus grow leftwards from the parent's right edge, and left-aligned
            // menus grow rightwards from its left edge.
            p.addRule(rightAligned ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, ((View)prevColumn.getParent()).getId());
        }else {
            p.addRule(rightAligned ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            if (com.jalronor.android.DeviceConfig.isPad() && rightAligned) {
        		p.rightMargin = -1;
        	}
        }
        
        container.addView(rl, p);
        // The column is pushed after its wrapper is in the container, so the size-based indexes
        // below already count it.
        columnStack.add(column);
        if (prevColumn != null) {
        	((View)prevColumn.getParent()).setBackgroundColor(container.getContext().getResources().getColor(R.color.player_menu_container_background_normal));
        }
        ((View)column.getParent()).setBackgroundColor(container.getContext().getResources().getColor(R.color.player_menu_container_background_half_alpha));

        // shift the container by the columns that move out of view
        int newOffset = horizontalOffset;
        // Only indexes size-3 and size-4 add to the shift: the column three from the top adds its
        // expanded minus collapsed width, and the one four from the top adds its collapsed width.
        // For example, pushing a third column when column 0 is 300 px expanded and 60 px collapsed
        // adds 240. Pushing a fourth then adds column 1's difference plus column 0's 60 on top of
        // that.
        for (int i = columnStack.size() - 3; i >= 0; i--) {
            if (i == columnStack.size() - 3) {
                newOffset += ((OptListView) columnStack.get(i)).getExpandedWidth() - ((OptListView) columnStack.get(i)).getCollapsedWidth();
                // The column being pushed aside gets the arrow that faces away from the new
                // column.
                if (((OptListView) columnStack.get(i)).getArrowImage() != null) {
                    ((OptListView) columnStack.get(i)).getArrowImage().setImageResource(rightAligned ? R.drawable.side_arrow_to_right : R.drawable.side_arrow_to_left);
                }
            } else if (i == columnStack.size() - 4) {
                newOffset += ((OptListView) columnStack.get(i)).getCollapsedWidth();
            }
        }
        if (newOffset != horizontalOffset) {
        	// On SDK 14 and above the real x is animated or set. Older levels use a
        	// TranslateAnimation whose fillAfter keeps the shifted picture in place after the
        	// animation ends.
        	if (android.os.Build.VERSION.SDK_INT >= 14) {	//Android 4.0及以上系统
        		if (animated) {
                    ViewPropertyAnimator vpa = container.animate();
                    vpa.setDuration(100);
                    vpa.x(rightAligned ? (float)newOffset : (float)-newOffset);
                    vpa.start();
                } else {
                	container.setX(rightAligned ? (float)newOffset : (float)-newOffset);
                }
        	}else {
        		container.clearAnimation();

                TranslateAnimation a = new TranslateAnimation(horizontalOffset, rightAligned ? (float)newOffset : (float)-newOffset, 0, 0);
                a.setFillAfter(true);
                a.setDuration(animated ? 100 : 0);
                container.startAnimation(a);
        	}
            
            // Stored only when the shift changes, so popColumn and hideMenu work from the offset
            // that was actually applied.
            horizontalOffset = newOffset;
        }
    }

    /**
     * Opens the column that follows the stack's top column, filled from the top column's selected
     * row. It does nothing when currentColumn is already the top column, when the stack is empty,
     * or when the top column has no rows. Under a SettingOpts column, only tag 1041 with a
     * WebVideoPlayList and tag 1042 produce a new column. In those cases optionTag becomes 1012 or
     * 1040 for width measuring.
     */
    private void openSubMenu(OptListView currentColumn, boolean animated) {
        if (container == null || this.playerController == null) return;

        if (columnStack.size() <= 0) return;

        OptListView prevColumn = (OptListView) columnStack.get(columnStack.size() - 1);

        if (prevColumn == currentColumn || prevColumn.getListAdapter().getCount() == 0) return;
        
        prevColumn.requestFocus();
        // The top column takes focus and expands before the new column is attached beside it.
        prevColumn.setExpanded(true);    // open next menu

        FunctionItemData funcitem = null;
        String itemName = null;
        Object obj = prevColumn.getSelectedItem();
        // Rows that are not FunctionItemData, such as categories and channels, give tag 0;
        // nextMenuType looks at the tag only for the settings column.
        int itemTag = obj != null && obj instanceof FunctionItemData ? ((FunctionItemData) obj).tag : 0;

        ChannelPageType menuType = nextMenuType(prevColumn.getType(), itemTag);
        int optionTag = 0;
        OptListView newColumn = null;
        
        if (prevColumn.getType() == ChannelPageType.LiveChannelCategory) {
        	newColumn = getOrCreateColumn(menuType);
        	Category category = (Category)obj;
      		// The category's value becomes currentCategoryId and selects the channel play list.
      		// The current live item is passed along, and the new column selects the adapter's
      		// getCurrentIndex().
      		currentCategoryId = category.value;
      		newColumn.setTitle(category.name);
      		PlayList playList = LiveChannelManager.getInstance().getPlayList(category.value, (LiveChannel)playerController.getCurrentItem());
      		newColumn.setData(playList);
      		newColumn.setSelectedIndex(((PlayListAdapter)newColumn.getListAdapter()).getCurrentIndex());
            
        }else if (prevColumn.getType() == ChannelPageType.LiveChannel) {
        	LiveChannel channel = (LiveChannel)obj;
			// A channel column with no selected channel opens nothing.
			if (channel != null) {
				newColumn = getOrCreateColumn(menuType);
				newColumn.setData(channel);
				newColumn.setSelectedIndex(0);			
			}
            
        }else if (prevColumn.getType() == ChannelPageType.Settings) {
            funcitem = (FunctionItemData) obj;
            // A settings row opens its own options, with its tag used for the width and its stored
            // index as the initial selection.
            optionTag = funcitem.tag;
            newColumn = getOrCreateColumn(menuType);
            newColumn.setTitle(resolveTitle(funcitem));
            newColumn.setData(funcitem);
            newColumn.setSelectedIndex(funcitem.index);
            
        }else if (prevColumn.getType() == ChannelPageType.SettingOpts) {
            FunctionOptionAdapter foa = (FunctionOptionAdapter) prevColumn.getListAdapter();
            if (foa != null && foa.getFunctionItem() != null && foa.getFunctionItem().tag == 1041 && playerController != null) {
                PlayListProvider playerList = playerController.getPlayListProvider();
                if (playerList != null && playerList instanceof WebVideoPlayList) {
                    // The selected row of the 1041 options column chooses which play list function
                    // item fills the new column.
                    int playIndex = prevColumn.getSelectedIndex();
                    funcitem = playerController.getPlayListFunctionItem(playIndex);
                    newColumn = getOrCreateColumn(menuType);
                    optionTag = 1012;
                    // The column is reset before it is filled; when no item is found it gets an
                    // empty title and null data.
                    newColumn.reset();
                    if (funcitem != null) {
                        newColumn.setTitle(resolveTitle(funcitem));
                        newColumn.setData(funcitem);
                        newColumn.setSelectedIndex(funcitem.index);
                        itemName = funcitem.getMaxLengthName();
                    }
                    else {
                        newColumn.setTitle("");
                        newColumn.setData((Object) null);
                    }
                }
            }else if (foa != null && foa.getFunctionItem() != null && foa.getFunctionItem().tag == 1042 && playerController != null) {
            	String link = null;
            	// For tag 1042 the selected option's value is used only when it is a non-empty
            	// String, and PlayerController.getLinkFunctionItem turns it into the new column's
            	// item.
            	Object objlink = foa.getOptionValue(prevColumn.getSelectedIndex());
            	if (objlink != null && objlink instanceof String) {
            		link = (String) objlink;
            	}
                if (!Utility.stringIsEmpty(link)) {
                    funcitem = PlayerController.getLinkFunctionItem(link);
                }
                newColumn = getOrCreateColumn(menuType);
                optionTag = 1040;
                newColumn.reset();
                if (funcitem != null) {
                    newColumn.setTitle(resolveTitle(funcitem));
                    newColumn.setData(funcitem);
                    newColumn.setSelectedIndex(funcitem.index);
                    itemName = funcitem.getMaxLengthName();
                }
                else {
                    newColumn.setTitle("");
                    newColumn.setData((Object) null);
                }
            }
        }
        
        // The width stays 0 unless the adapter holds data, so an empty column is pushed with zero
        // width and is not slid in.
        int columnWidth = 0;
        if (newColumn != null && newColumn.getListAdapter() != null && newColumn.getListAdapter().getData() != null) {
            columnWidth = measureColumnWidth(menuType, optionTag, itemName);
        }
        if (newColumn != null) {
            pushColumn(newColumn, columnWidth, animated);
            if (animated && columnWidth > 0) {
                // The new column slides in from its own width on the outer side to its resting
                // place, while any container shift started by pushColumn runs alongside.
                TranslateAnimation a = new TranslateAnimation(rightAligned ? (float)columnWidth : (float)-columnWidth, 0, 0, 0);
                a.setDuration(100);
                newColumn.startAnimation(a);
            }
        }
    }

    /**
     * Takes the whole menu down at once. It empties each column's wrapper, resets the container's
     * x and animation, removes all views, clears the stack and offset, marks the menu hidden and
     * then runs the callback. When the top column was a SettingOpts column, the controller is
     * asked to update its layout afterwards.
     */
    final void clearColumns(ActionCallback callback) {
    	OptListView lastColumn = null;
    	if (columnStack != null && columnStack.size() > 0) {
    		lastColumn = (OptListView)columnStack.get(columnStack.size() - 1);
    	}
    	
        for (Object column : columnStack) {
        	if (((OptListView)column).getParent() != null) {
        		((ViewGroup)((OptListView)column).getParent()).removeAllViews();
        	}
        }
        
        // animate() and setX are missing on platform levels before 11, so NoSuchMethodError is
        // caught there; clearAnimation below still removes the TranslateAnimation used on those
        // levels.
        try {
        	container.animate().setListener(null);
        	container.setX(0);
        } catch (NoSuchMethodError nme) {
        } catch (Exception e) {
        }

        container.removeAllViews();
        columnStack.clear();
        container.clearAnimation();
        horizontalOffset = 0;
        menuShowing = false;
        if (callback != null) {
        	callback.onAction();
        }
        // lastColumn was captured before the stack was cleared, so this check still sees the type
        // of the former top column.
        if (lastColumn != null && lastColumn.getType() == ChannelPageType.SettingOpts && playerController != null) {
        	playerController.updateLayout(true);
        }
    }

    // ///
    private static int[] getOptionIds(boolean bliveChannel) {
        // Live channels get four settings tags and other items get six. The array order is the row
        // order of the settings column before showSettingsMenu and refreshColumns filter it.
        int[] optionArray = bliveChannel ? new int[]{1032, 1015, 1009, 1033} :
        	new int[] {1042, 1012, 1038, 1039, 1015, 1009};

        return optionArray;
    }

    /**
     * Fetches a fresh function item for a tag from the controller. Tag 1040 is built by
     * PlayerController.getLinkFunctionItem with a null argument. Any unlisted tag or a null
     * controller gives null, which callers skip.
     */
    private FunctionItemData getFunctionItem(int tag) {
        FunctionItemData fi = null;
        if (playerController == null) return fi;

        switch (tag) {
            case 1015:
                fi = playerController.getFunctionItem1015();
                break;
            case 1016:
                fi = playerController.getFunctionItem1016();
                break;
            case 1017:
                fi = playerController.getFunctionItem1017();
                break;
            case 1018:
                fi = playerController.getFunctionItem1018();
                break;
            case 1022:
                fi = playerController.getFunctionItem1022();
                break;
            case 1032:
                fi = playerController.getFunctionItem1032();
                break;
            case 1033:
                fi = playerController.getFunctionItem1033();
                break;
            case 1034:
                fi = playerController.getFunctionItem1034();
                break;
            case 1038:
                fi = playerController.getFunctionItem1038();
                break;
            case 1039:
                fi = playerController.getFunctionItem1039();
                break;
            case 1009:
                fi = playerController.getFunctionItem1009();
                break;
            case 1012:
                fi = playerController.getFunctionItem1012();
                break;
            case 1042:
                fi = playerController.getFunctionItem1042();
                break;
            case 1040:
                fi = PlayerController.getLinkFunctionItem((String) null);
                break;
        }

        return fi;
    }

    /**
     * Computes maxColumnWidth once from DeviceConfig.getScreenSize() and the player_menu_height
     * dimension; later calls return at once because the value is no longer negative.
     */
    private void initMaxColumnWidth() {
        if (maxColumnWidth >= 0 || container == null) return;

        maxColumnWidth = 0;

        int windowWidth = com.jalronor.android.DeviceConfig.getScreenSize();
        if (windowWidth > 0) {
            int columnWidth = container.getContext().getResources().getDimensionPixelOffset(R.dimen.player_menu_height);
            // Counts the whole units that fit, minus one, and then forces the count to be odd. For
            // example, 1920 with 120 gives 1920 / 120 - 1 = 15, already odd, so maxColumnWidth =
            // 15 * 120 = 1800. 1800 with 120 gives 14, lowered to 13, which yields 1560. A count
            // of exactly 9 leaves the value at 0.
            int maxWidth = windowWidth / columnWidth - 1;
            if (maxWidth % 2 == 0) {
                maxWidth -= 1;
            }
            if (maxWidth != 9) {
                maxColumnWidth = maxWidth * columnWidth;
            }
        }
    }

    /**
     * Called by an OptListView through OptListListener; opens the next column after the stack top
     * with animation.
     */
    @Override
	public final void onOptHidden(OptListView optlist) {
        openSubMenu(optlist, true);
    }

    /**
     * Removes the given column and its wrapper from the container and the stack, highlights the
     * new top column, and pulls the container back by the reverse of what pushColumn added. At
     * least one column must remain after the removal, because the new top column is read at once.
     */
    final void popColumn(OptListView optlist) {
        if (container == null) return;

        optlist.clearAnimation();
        ViewGroup wrapper = (ViewGroup)optlist.getParent();
        wrapper.removeAllViews();
        container.removeView(wrapper);
        columnStack.remove(optlist);
        ((View)((OptListView) columnStack.get(columnStack.size() - 1)).getParent()).setBackgroundColor(container.getContext().getResources().getColor(R.color.player_menu_container_background_half_alpha));

        int newOffset = horizontalOffset;
        // After removal, the column at size-2 gives back its expanded-minus-collapsed width and
        // the column at size-3 gives back its collapsed width, mirroring indexes size-3 and size-4
        // in pushColumn. For example, going from three columns to two with column 0 at 300 and 60
        // subtracts 240, which returns the offset to 0.
        for (int i = columnStack.size() - 2; i >= 0; i--) {
            if (i == columnStack.size() - 2) {
                newOffset -= ((OptListView) columnStack.get(i)).getExpandedWidth() - ((OptListView) columnStack.get(i)).getCollapsedWidth();
                // The column now second from the top gets the arrow that points back toward the
                // top column.
                if (((OptListView) columnStack.get(i)).getArrowImage() != null) {
                    ((OptListView) columnStack.get(i)).getArrowImage().setImageResource(rightAligned ? R.drawable.side_arrow_to_left : R.drawable.side_arrow_to_right);
                }
            } else if (i == columnStack.size() - 3) {
                newOffset -= ((OptListView) columnStack.get(i)).getCollapsedWidth();
            }
        }
        
        if (newOffset != horizontalOffset) {
        	// Same split by SDK level as pushColumn, except that the shift here is always
        	// animated.
        	if (android.os.Build.VERSION.SDK_INT >= 14) {	//Android 4.0及以上系统
        		ViewPropertyAnimator vpa = container.animate();
                vpa.setDuration(100);
                vpa.x(rightAligned ? (float)newOffset : (float)-newOffset);
                vpa.start();
        	}else {
                container.clearAnimation();
                TranslateAnimation a = new TranslateAnimation(horizontalOffset, rightAligned ? (float)newOffset : (float)-newOffset, 0, 0);
                a.setFillAfter(true);
                a.setDuration(100);
                container.startAnimation(a);
        	}
            
            horizontalOffset = newOffset;
        }
    }

    // ///////////////////////////////////////////////

    public final void showLiveMenu(boolean hideColumns) {
        // Opens the left-aligned live menu with two columns, pushed without animation. The first
        // shows categories with the current channel's category selected, and the second shows that
        // channel's play list. When hideColumns is false, openSubMenu then adds the options column
        // for the selected channel. Nothing is built unless the current item is a LiveChannel.
        if (menuShowing) return;

        menuShowing = true;
        rightAligned = false;
        
        if (container == null || this.playerController == null) return;
        
        initMaxColumnWidth();
        
        PlayItem pi = this.playerController.getCurrentItem();
        if (pi == null || pi != null && !(pi instanceof LiveChannel)) return;
        
        LiveChannel channel = (LiveChannel) pi;
        PlayList playlist = LiveChannelManager.getInstance().getPlayList(channel);
        currentCategoryId = channel.cid;
        
        // the first column: category
        ChannelPageType menuType = ChannelPageType.LiveChannelCategory;
        OptListView newColumn = getOrCreateColumn(menuType);
        
        newColumn.setExpanded(true);
        newColumn.setTitle(container.getContext().getString(R.string.player_livechannellist_title));
        int columnWidth = measureColumnWidth(menuType, 0, null);
        pushColumn(newColumn, columnWidth, false);
        
        // The category row is found by the channel's cid; if no Category comes back, the channel
        // column gets an empty title.
        int position = ((CategoryAdapter)newColumn.getListAdapter()).findCategoryPosition(channel.cid);
        Category category = (Category) ((CategoryAdapter)newColumn.getListAdapter()).getItem(position);
        newColumn.requestFocus();
		newColumn.setSelectedIndex(position);
        
        
      //the second column: playlist
        ChannelPageType nextMenuType;
        nextMenuType = nextMenuType(newColumn.getType(), 0);
        OptListView channelColumn = getOrCreateColumn(nextMenuType);
		channelColumn.setTitle(category==null? "" : category.name);
		columnWidth = measureColumnWidth(nextMenuType, 0, null);
		pushColumn(channelColumn, columnWidth, false);
		// The data is set after pushColumn, so the channel column's width is the fixed LiveChannel
		// width and not based on its rows.
		channelColumn.setData(playlist);
		channelColumn.setSelectedIndex(((PlayListAdapter)channelColumn.getListAdapter()).getCurrentIndex());
		
        if (!hideColumns) {
            openSubMenu(newColumn, false);
        }
    }

    /**
     * Opens the right-aligned settings menu with two columns. The first lists the function items
     * for the current item, and the second shows the options of the row tagged menuTag, or of the
     * first row when no row has that tag. When the pending key is DPAD_UP or DPAD_DOWN,
     * openSubMenu runs at once with animation; otherwise focus goes to the first column.
     */
    public final void showSettingsMenu(int menuTag) {
        if (menuShowing) return;
        menuShowing = true;
        rightAligned = true;
        
        if (container == null || this.playerController == null) return;
        
        initMaxColumnWidth();
        
        PlayItem pi = this.playerController.getCurrentItem();
        if (pi == null) return;
        
        PlayListProvider playlist = this.playerController.getPlayListProvider();
        int[] optionIds = getOptionIds(pi instanceof LiveChannel);        
        ArrayList funcList = new ArrayList();
        
        int currentFuncIndex = 0;
        for (int i = 0; i < optionIds.length; i++) {
        	FunctionItemData item = getFunctionItem(optionIds[i]);
            // Keeps a row only when its item exists. Tag 1012 also needs a provider with more than
            // one play entry, tag 1039 needs more than one option, and other tags need nothing
            // more. refreshColumns uses the same rule, so row indexes match between the two.
            if (item != null && 
            		(optionIds[i] == 1012 ? (playlist != null && playlist.getPlayCount() > 1) : 
            		(optionIds[i] == 1039 ? item.getCount() > 1 : true))
            		) {
            	// 1012 needs more than one play item, 1039 more than one option
                funcList.add(item);
            }
        }
        // The first match wins; with no match, row 0 stays selected.
        for (int i = 0; i < funcList.size(); i++) {
            if (((FunctionItemData) funcList.get(i)).tag == menuTag) {
                currentFuncIndex = i;
                break;
            }
        }
    	
    	OptListView newColumn = getOrCreateColumn(ChannelPageType.Settings);
    	newColumn.setExpanded(true);
    	newColumn.setTitle(container.getContext().getString(R.string.player_setting_btn_text));
        pushColumn(newColumn, measureColumnWidth(ChannelPageType.Settings, 0, null), false);
        // Rows are set after the push, so the settings column keeps its fixed width whatever the
        // item titles are.
        newColumn.setData(funcList);
        newColumn.setSelectedIndex(currentFuncIndex);
        
        FunctionItemData funcItem = (FunctionItemData) funcList.get(currentFuncIndex);
        ChannelPageType nextMenuType = nextMenuType(newColumn.getType(), funcItem.tag);
        OptListView optCol = getOrCreateColumn(nextMenuType);
        optCol.setTitle(resolveTitle(funcItem));
        // The option column's width comes from the chosen item's longest option name, so different
        // items give second columns of different widths.
        pushColumn(optCol, measureColumnWidth(nextMenuType, funcItem.tag, funcItem.getMaxLengthName()), false);
        optCol.setData(funcItem);
        optCol.setSelectedIndex(funcItem.index);
        
        if (pendingKeyCode == KeyEvent.KEYCODE_DPAD_UP || pendingKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            openSubMenu(newColumn, true);
        }else {
        	newColumn.requestFocus();
        }
        
    }

    /**
     * Replaces one function item in the open settings menu with a fresh copy from the controller,
     * found by tag in the first column's list. The second column is refilled only if that row is
     * selected. The second column's selected index is kept when the tag and option count are
     * unchanged; otherwise the new item's own index is used. It acts only while the settings menu
     * shows at least two columns.
     */
    public final void refreshFunctionItem(int tagId) {
    	if (tagId > 0 && container == null) return;
    	
        if (playerController == null || !menuShowing || columnStack.size() < 2 || !rightAligned || playerController.getCurrentItem() == null) return;

        OptListView listView = (OptListView) columnStack.get(0);        // first level functional buttons

        Object obj = listView.getData();
        if (obj == null || (obj instanceof ArrayList<?>) == false) return;

        ArrayList funcList = null;
        try {
        	funcList = (ArrayList) obj;
        }catch (Exception e) {
        	
        }
        
        if (obj == null || funcList.size() == 0) return;

        int index = -1;
        FunctionItemData oldFuncItem = null;
        for (int i = 0, s = funcList.size(); i < s; i++) {
            oldFuncItem = (FunctionItemData) funcList.get(i);
            if (oldFuncItem != null && oldFuncItem.tag == tagId) {
                index = i;
                break;
            }
        }

        // A tag that is not among the first column's rows is ignored.
        if (index < 0) return;

        FunctionItemData newFuncItem = getFunctionItem(tagId);
        if (newFuncItem == null || oldFuncItem == null) return;

        // first item is modified, replace this item
        funcList.set(index, newFuncItem);
        // The same list object is set again so that the column shows the replaced row.
        listView.setData(funcList);

        if (index == listView.getSelectedIndex()) {
            OptListView col = (OptListView) columnStack.get(1);
            Object object = col.getData();
            int cindex = col.getSelectedIndex();
            FunctionItemData fi = null;
            if (object != null && (object instanceof FunctionItemData)) {
                fi = (FunctionItemData) object;
            }
            boolean isSameItem = fi.tag == newFuncItem.tag && fi.getCount() == newFuncItem.getCount();
            col.setData(newFuncItem);
            col.setSelectedIndex(isSameItem ? cindex : newFuncItem.index);
            
            // For tag 1042 with a third column open: if the selected option holds a non-empty
            // String, the second column goes back to its default index and onOptDismiss brings the
            // third column in line with it.
            if (tagId == 1042 && columnStack.size() > 2) {
            	Object objlink = ((FunctionOptionAdapter)col.getListAdapter()).getOptionValue(col.getSelectedIndex());
            	String link = null;
            	if (objlink != null && objlink instanceof String) {
            		link = (String) objlink;
            	}
            	if (!Utility.stringIsEmpty(link)) {
            		int cc = col.getDefaultIndex();
            		col.setSelectedIndex(cc);
            		onOptDismiss(col);
            	}
            }
        }
    }

    /**
     * Hides the menu. With keepFirstColumn, the container slides outward by the widths still on
     * screen, and a listener built from this menu and the callback is attached to that slide.
     * Otherwise clearColumns removes everything at once and runs the callback.
     */
    public final void hideMenu(ActionCallback callback, boolean keepFirstColumn) {
        if (!menuShowing) return;
        if (container == null) return;
        
        pendingKeyCode = -1;
        if (keepFirstColumn) {
        	// With nothing stacked there is nothing to slide, so the container is emptied and the
        	// menu is marked hidden at once.
        	if (columnStack.size() == 0) {
        		//不需要显示动画时
        		container.removeAllViews();
                menuShowing = false;
        	}else {
        		int width = 0;
                int newOffset = horizontalOffset;
                // Adds the expanded widths of the top two columns and the collapsed width of the
                // third from the top; columns below those count 0. For example, expanded widths
                // 200, 250 and 300 with column 0 collapsed at 60 add 300 + 250 + 60 = 610.
                for (int i = columnStack.size() - 1; i >= 0; i--) {
                	if (i == columnStack.size() - 1 || i == columnStack.size() - 2) {
                		width = ((OptListView) columnStack.get(i)).getExpandedWidth();
                	}else if (i == columnStack.size() - 3) {
                		width = ((OptListView) columnStack.get(i)).getCollapsedWidth();
                	}else {
                		width = 0;
                	}
                    newOffset += width;
                }
                if (android.os.Build.VERSION.SDK_INT >= 14) {	//Android 4.0及以上系统
                    ViewPropertyAnimator vpa = container.animate();
                    vpa.setListener(new HideMenuAnimatorListener(this, callback));
                    vpa.setDuration(100);
                    vpa.x(rightAligned ? (float)newOffset : (float)-newOffset);
                    vpa.start();
            	}else {
                    container.clearAnimation();
                    TranslateAnimation a = new TranslateAnimation(horizontalOffset, rightAligned ? (float)newOffset : (float)-newOffset, 0, 0);
                    a.setFillAfter(true);
                    a.setDuration(100);
                    a.setAnimationListener(new HideMenuAnimationListener(this, callback));
                    container.startAnimation(a);
            	}
                
                // The offset is stored at once, before the slide finishes.
                horizontalOffset = newOffset;
        	}
        }else {
        	clearColumns(callback);
        }
    }

    public final boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * Flags the next refresh to keep the option column's selected index, then runs it.
     */
    public final void requestRefresh() {
        refreshPending = true;
        refreshColumns();
    }

    /**
     * Read by showSettingsMenu and reset to -1 by hideMenu.
     */
    public final void setPendingKeyCode(int keyCode) {
        pendingKeyCode = keyCode;
    }

    /**
     * Applies the choice made in a column. A channel column plays the selected channel, a
     * channel-options column runs function 1034 for its channel, and an option or episode column
     * applies its newly selected value. Category and settings columns apply nothing.
     */
    @Override
    public final void onOptShown(OptListView optlist) {
    	
    	try {
	        if (container == null || playerController == null || optlist.getType() == ChannelPageType.LiveChannelCategory) return;
	        
	        if (optlist.getType() == ChannelPageType.LiveChannel) {
	            PlayListAdapter playListAdapter = (PlayListAdapter) optlist.getListAdapter();
	
	            if (playListAdapter.getPlayCount() > 0) {
	                PlayList playList = playListAdapter.getPlayList();
	                if (playList != null && !playList.isEmpty()) {
	                    int count = playListAdapter.getPlayCount();
	                    // Wraps the selected index into the list size, e.g. 7 with 5 channels
	                    // plays position 2; Java's remainder keeps the sign, so a negative result
	                    // is clamped to 0.
	                    int select = optlist.getSelectedIndex() % count;
	
	                    playList.setCurrentPos(select >= 0 ? select : 0);
	                    PlayItem item = playList.getCurrentItem();
	                    if (item != null && item instanceof LiveChannel) {
	                    	((LiveChannel)item).cid = currentCategoryId;
	                    }
	                    // The current category is written onto the chosen channel before the whole
	                    // play list is passed to applyFunction under tag 1012.
	                    this.playerController.applyFunction(1012, playList);
	                    optlist.getListAdapter().notifyDataSetChanged();
	                }
	           }
			}else if (optlist.getType() == ChannelPageType.LiveChannelOpts) {
				FavoriteButtonAdapter favoriteButtonAdapter = (FavoriteButtonAdapter)optlist.getListAdapter();
				LiveChannel channel = favoriteButtonAdapter.getChannel();
				this.playerController.applyFunction(1034, channel);
				// For category -90 the category's list is reloaded after function 1034 runs. If
				// channels remain, the channel column is reselected and the options column is
				// cancelled; if the list is empty, the channel column itself is cancelled.
				if (currentCategoryId == -90 && columnStack.size() > 1) {
		            OptListView channelColumn = (OptListView) columnStack.get(columnStack.size() - 2);
		            PlayList playList = LiveChannelManager.getInstance().getPlayList(currentCategoryId, (LiveChannel)playerController.getCurrentItem());
					if (playList.size() > 0) {
						channelColumn.setData(playList);
						channelColumn.setSelectedIndex(((PlayListAdapter)channelColumn.getListAdapter()).getCurrentIndex());
						channel = (LiveChannel)channelColumn.getSelectedItem();
						favoriteButtonAdapter.setData(channel);
						optlist.setSelectedIndex(0);
						onOptCancel(optlist);
					}else {
						channelColumn.setData(playList);
						onOptCancel(channelColumn);
					}
		        }else {
		        	optlist.getListAdapter().notifyDataSetChanged();
		        }
			}else if (optlist.getType() == ChannelPageType.Settings) {
	            
	        } else if (optlist.getType() == ChannelPageType.SettingOpts || optlist.getType() == ChannelPageType.EpisodeList) {
	            Object cc = optlist.getListAdapter().getData();
	            // Only a FunctionItemData in the adapter can be applied; anything else ends the
	            // call.
	            if (cc == null || cc != null && !(cc instanceof FunctionItemData)) return;
	
	            FunctionItemData item = (FunctionItemData) cc;
	            int newIndex = optlist.getSelectedIndex();
	
	            // Nothing is applied when the selection is unchanged or negative. The item's index
	            // moves only when canSelected allows it, but the value is applied either way.
	            if (item.index != newIndex && newIndex >= 0) {
	                if (item.canSelected(newIndex)) {
	                	item.index = newIndex;
	                }
	                this.playerController.applyFunction(item.tag, item.getItemValue(newIndex));
	                
	                // The column at size-2 holds the row for this option list, so its adapter is
	                // notified to redraw that row.
	                OptListView prevOptList = (OptListView) columnStack.get(columnStack.size() - 2);
                    prevOptList.getListAdapter().notifyDataSetChanged();
	            }
	            
	            optlist.getListAdapter().notifyDataSetChanged();
	        }
        }catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * Returns false for channel-option rows and for option rows without an item. An option row
     * returns true only in two cases: tag 1041 when the web play list at that index has more than
     * one entry, or tag 1042 when its option value is a String. Every other adapter, and a null
     * adapter, returns true.
     */
    @Override
    public final boolean onOptSelected(BaseListAdapter listAdapter, int index) {
        if (listAdapter == null) return true;

        if (listAdapter instanceof FavoriteButtonAdapter) {
            return false;
            
        }else if (listAdapter instanceof FunctionOptionAdapter) {
            FunctionItemData item = ((FunctionOptionAdapter) listAdapter).getFunctionItem();
            if (item == null) return false;

            if (item.tag == 1041 && playerController != null) {
                PlayListProvider playList = playerController.getPlayListProvider();
                if (playList != null && playList instanceof WebVideoPlayList) {
                    PlayList videoList = ((WebVideoPlayList) playList).getPlayList(index);
                    if (videoList != null && videoList.size() > 1) {
                        return true;
                    }
                }
            }else if (item.tag == 1042 && playerController != null) {
            	Object objlink = ((FunctionOptionAdapter)listAdapter).getOptionValue(index);
            	if (objlink != null && objlink instanceof String) {
            		return true;
            	}
            }
            
            return false;
        }

        return true;
    }

    /**
     * Handles a back step from a column; it is ignored when there is only one column or when the
     * call comes from the first column. From the top column, focus moves to the column below and
     * the top column collapses. From any other column, the column at size-3 takes focus, the
     * column at size-2 collapses, and the top column slides out and is popped.
     */
    @Override
    public final void onOptCancel(OptListView optCol) {
        if (columnStack.size() <= 1 || optCol == columnStack.get(0)) return;

        if (optCol == columnStack.get(columnStack.size() - 1)) {
            // cancel at last column
            ((OptListView) columnStack.get(columnStack.size() - 2)).requestFocus();
            ((OptListView) columnStack.get(columnStack.size() - 1)).setExpanded(false);
        } else {
            // cancel at middle column, should pop up to this column
            ((OptListView) columnStack.get(columnStack.size() - 3)).requestFocus();
            ((OptListView) columnStack.get(columnStack.size() - 2)).setExpanded(false); // dismiss next menu
            OptListView lastColumn = (OptListView) columnStack.get(columnStack.size() - 1);
            lastColumn.clearAnimation();
            int clientWidth = lastColumn.getWidth();
            // A width of 0 skips the slide and pops at once; otherwise PopColumnAnimationListener
            // is given the column for the end of the 100 ms slide.
            if (clientWidth > 0) {
                TranslateAnimation a = new TranslateAnimation(0, rightAligned ? (float)clientWidth : (float)-clientWidth, 0, 0);
                a.setDuration(100);
                a.setAnimationListener(new PopColumnAnimationListener(this, lastColumn));
                lastColumn.startAnimation(a);
            } 
            else {
            	popColumn(lastColumn);
            }
        }
    }

    /**
     * Keeps the live menu at the right depth when focus moves. Focusing the category column with
     * more than two columns open cancels from column 1, which pops the options column. Focusing
     * the channel column with fewer than three columns runs openSubMenu from column 0, which opens
     * the options column.
     */
    @Override
    public final void onOptFocus(OptListView optCol) {
        if (optCol.getType() == ChannelPageType.LiveChannelCategory && columnStack.size() > 2) {
            onOptCancel((OptListView) columnStack.get(1));
        }else if (optCol.getType() == ChannelPageType.LiveChannel && columnStack.size() < 3) {
            openSubMenu((OptListView) columnStack.get(0), true);
        }
    }

    /**
     * Rebuilds the settings columns from fresh controller data, using the same row filter as
     * showSettingsMenu. The first column keeps its selected index while it is still in range, else
     * 0, and the second column is refilled from the item at that index. The second column's
     * selection is kept when refreshPending is set or when the tag and option count are unchanged.
     * A third column under tag 1041 with a WebVideoPlayList is refilled too.
     */
    public final void refreshColumns() {
        if (!menuShowing || columnStack.size() < 2 || !rightAligned || container == null || playerController == null) return;

        PlayItem pi = playerController.getCurrentItem();
        if (pi == null) return;

        PlayListProvider playerList = this.playerController.getPlayListProvider();
        int[] optionIds = getOptionIds(pi instanceof LiveChannel);
        ArrayList funcList = new ArrayList();
        for (int i = 0; i < optionIds.length; i++) {
        	FunctionItemData item = getFunctionItem(optionIds[i]);
            if (item != null && 
            		(optionIds[i] == 1012 ? (playerList != null && playerList.getPlayCount() > 1) : 
            		(optionIds[i] == 1039 ? item.getCount() > 1 : true))
            		) {
                funcList.add(item);
            }
        }

        OptListView firstColumn = (OptListView) columnStack.get(0);
        int currentIndex = firstColumn.getSelectedIndex();                        // first level menu highlight
        // Rows can disappear between refreshes, e.g. when the play count drops to 1 and the 1012
        // row is filtered out, so an out-of-range index falls back to 0.
        if (currentIndex < 0 || currentIndex >= funcList.size()) {
        	currentIndex = 0;
        }
        firstColumn.setData(funcList);
        firstColumn.setSelectedIndex(currentIndex);

        OptListView optCol = (OptListView) columnStack.get(1);
        Object obj = optCol.getData();
        int optIndex = optCol.getSelectedIndex();

        FunctionItemData oldItem = null;
        if (obj != null && obj instanceof FunctionItemData) {
            oldItem = (FunctionItemData) obj;
        }

        FunctionItemData newItem = (FunctionItemData) funcList.get(currentIndex);
        // Matching tag and option count is taken to mean the same option list, so the old selected
        // index still points at a valid row.
        boolean isSameItem = (oldItem != null && oldItem.tag == newItem.tag && oldItem.getCount() == newItem.getCount());

        optCol.setTitle(resolveTitle(newItem));
        optCol.setData(newItem);
        
        if (this.refreshPending) {
        	optCol.setSelectedIndex(optIndex);
        	this.refreshPending = false;
        }else {
        	optCol.setSelectedIndex(isSameItem ? optIndex : newItem.index);
        }
        

        // The third column is filled from the option item's stored index, not from the second
        // column's on-screen selection.
        if (columnStack.size() > 2 && newItem.tag == 1041 && playerController != null) {
            PlayListProvider playlist = playerController.getPlayListProvider();
            if (playlist != null && playlist instanceof WebVideoPlayList) {
                FunctionItemData fdi = playerController.getPlayListFunctionItem(newItem.index);
                if (fdi != null) {
                    OptListView resCol = (OptListView) columnStack.get(2);
                    resCol.setTitle(resolveTitle(fdi));
                    resCol.setData(fdi);
                    resCol.setSelectedIndex(fdi.index);
                }
            }
        }
    }

    /**
     * Brings the top column in line with a changed selection in the column just below it; calls
     * from any other column do nothing. Live columns are refilled with the new channel or category
     * play list. Option and episode columns get a new function item, are rebuilt when the needed
     * type differs, and have their width animated to the new measure. The top column then slides
     * in again when something changed.
     */
    @Override
    public final void onOptDismiss(OptListView optCol) {
    	if (optCol == null) return;
        if (playerController == null) return;
        
        FunctionItemData funcitem = null;
        Object obj = optCol.getSelectedItem();
        // Non-function rows give tag 0, so only a settings column can choose EpisodeList as the
        // needed type.
        int optionTag = obj != null && obj instanceof FunctionItemData ? ((FunctionItemData) obj).tag : 0;
        
        ChannelPageType menuType = nextMenuType(optCol.getType(), optionTag);
        if (columnStack != null && columnStack.size() > 1 &&
        		optCol == ((OptListView) columnStack.get(columnStack.size() - 2))) {
        	OptListView lastColumn = (OptListView) columnStack.get(columnStack.size() - 1);
            if (lastColumn != null) {
                boolean requireChange = false;
                if (lastColumn.getType() == ChannelPageType.LiveChannelOpts) {
                    LiveChannel liveChannel = (LiveChannel)obj;
                    lastColumn.setData(liveChannel);
                    lastColumn.setSelectedIndex(0);
                	requireChange = true;

            	}else if (lastColumn.getType() == ChannelPageType.LiveChannel) {
            		Category category = (Category)obj;
            		if (category == null) return;
            		currentCategoryId = category.value;
            		lastColumn.setTitle(category.name);
            		PlayList playList = LiveChannelManager.getInstance().getPlayList(category.value, (LiveChannel)playerController.getCurrentItem());
            		lastColumn.setData(playList);
            		lastColumn.setSelectedIndex(((PlayListAdapter)lastColumn.getListAdapter()).getCurrentIndex());
            		
                    requireChange = true;
                    
                }else if (lastColumn.getType() == ChannelPageType.SettingOpts || lastColumn.getType() == ChannelPageType.EpisodeList) {
                    // Under an options column the item comes from the selected option. Tag 1041
                    // with a WebVideoPlayList maps the selected index to a play list item, and tag
                    // 1042 builds an item from a non-empty String value; anything else leaves it
                    // null.
                    if (optCol.getType() == ChannelPageType.SettingOpts) {
                    	funcitem = null;
                        FunctionOptionAdapter foa = (FunctionOptionAdapter) optCol.getListAdapter();
                        if (foa != null && foa.getFunctionItem() != null && foa.getFunctionItem().tag == 1041 && this.playerController != null) {
                            PlayListProvider playerList = this.playerController.getPlayListProvider();
                            if (playerList != null && playerList instanceof WebVideoPlayList) {
                                int playIndex = optCol.getSelectedIndex();
                                funcitem = this.playerController.getPlayListFunctionItem(playIndex);
                            }
                            
                        }else if (foa != null && foa.getFunctionItem() != null && foa.getFunctionItem().tag == 1042 && this.playerController != null) {
                        	String link = null;
                        	Object objlink = foa.getOptionValue(optCol.getSelectedIndex());
                        	if (objlink != null && objlink instanceof String) {
                        		link = (String) objlink;
                        	}
                            if (!Utility.stringIsEmpty(link)) {
                                funcitem = PlayerController.getLinkFunctionItem(link);
                            }
                        }
                        
                        
                    }else {
                    	funcitem = (FunctionItemData) obj;
                    }
                    
                    
                    // The needed type can differ from the open one, for example when tag 1012
                    // calls for EpisodeList instead of SettingOpts. The column is then popped and
                    // a new one pushed, which takes focus and expands if the old one held focus.
                    if (lastColumn.getType() != menuType) {
                    	// the column type changed, rebuild it
                        boolean hasFocusedChild = (lastColumn.getFocusedChild() != null);
                        popColumn(lastColumn);
                        lastColumn = getOrCreateColumn(menuType);
                        pushColumn(lastColumn, measureColumnWidth(menuType, funcitem.tag, funcitem.getMaxLengthName()), false);
                        if (hasFocusedChild) {
                        	lastColumn.requestFocus();
                        	lastColumn.setExpanded(true);
                        }
                    }
                    
                    int newWidth = 0;
                    if (funcitem == null) {
                    	lastColumn.setTitle("");
                        lastColumn.setData((Object) null);
                    } else {
                        lastColumn.setTitle(resolveTitle(funcitem));
                        lastColumn.setData(funcitem);
                        lastColumn.setSelectedIndex(funcitem.index);
                        // Below SDK 11 a ColumnLayoutRunnable for this column is posted to the
                        // column's message queue.
                        if (Build.VERSION.SDK_INT < 11) {
                            lastColumn.post(new ColumnLayoutRunnable(this, lastColumn));
                        }
                        newWidth = measureColumnWidth(menuType, funcitem.tag, funcitem.getMaxLengthName());
                    }

                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) lastColumn.getLayoutParams();
                    // From SDK 11 the width moves over 100 ms through a ValueAnimator with
                    // ColumnWidthUpdateListener and ColumnWidthAnimatorListener attached. Older
                    // levels set the width at once and ask the controller to update its layout.
                    if (rlParams.width != newWidth) {
                    	if (Build.VERSION.SDK_INT >= 11) {	//Android Honeycomb及以上系统
                    		ValueAnimator va = ValueAnimator.ofInt(rlParams.width, newWidth);
                    		va.setDuration(100);
                    		va.addUpdateListener(new ColumnWidthUpdateListener(this, lastColumn));
                    		va.addListener(new ColumnWidthAnimatorListener(this));
                    		va.start();
                    		
                    	}else {
                    		rlParams.width = newWidth;
                            lastColumn.setLayoutParams(rlParams);
                            if (playerController != null) {
                            	playerController.updateLayout(true);
                        	}
                    	}
                    }

                    // A zero width, which is what an empty column gets, skips the slide-in below.
                    requireChange = (newWidth > 0);
                }

                if (requireChange) {
                	lastColumn.clearAnimation();
                    int clientWidth = lastColumn.getWidth();

                    // Slides the top column in from its full current width on the outer side.
                    TranslateAnimation a = new TranslateAnimation(rightAligned ? (float)clientWidth : (float)-clientWidth, 0, 0, 0);
                    a.setDuration(100L);
                    lastColumn.startAnimation(a);
                }
            }
        }
    }

    /**
     * True when the first column holds a focused child.
     */
    public final boolean hasFocusedColumn() {
        return columnStack != null && columnStack.size() > 0 && ((OptListView) columnStack.get(0)).getFocusedChild() != null;
    }

    /**
     * Adds the expanded width of every stacked column, including columns that are collapsed or
     * shifted out of view; returns 0 for an empty stack.
     */
    public final int totalColumnWidth() {
        int totalWidth = 0;
        if(columnStack == null || columnStack.size() == 0){
        	return totalWidth;
        }
        for (Object listView : columnStack) {
        	if (listView != null) {
        		totalWidth += ((OptListView)listView).getExpandedWidth();
            }
        }
        return totalWidth;
    }

}
