/*
 * Drives a playback progress strip made of a primary and a secondary SeekBar, current-time and
 * duration texts, and a preview bubble. While attached, it listens on ObserverManager for position
 * and cache events. Position events are posted back as ProgressUpdateTask, and setProgress then
 * adjusts the bar ranges before drawing the position. Remote-key seeking in handleSeekKey moves a
 * working position on the secondary bar while a key is held, and commits it through the
 * PlaybackController on key release. onPlayerReady and resetProgress set up and clear the ranges
 * and step sizes, and the seeking and userSeeking flags are shared between key handling and
 * display updates. On detach every child reference is nulled, so later display calls find no views
 * to update.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnovio.android.plugin.IPlayerUIPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItem.PlayItemSubType;

public class PlayerProgressView extends RelativeLayout implements MRObserver {
	/**
	 * True from the first accepted key-down of a seek until its key-up; published through
	 * notify_player_progressbar_working and exposed by isSeeking.
	 */
	boolean seeking;
	SeekBar seekBar, secondarySeekBar;
	TextView currentTimeText, durationText;
	RelativeLayout previewLayout;
	TextView previewTimeText;
	PlaybackController controller;
	/**
	 * Current step in seconds: reset to baseSeekStep at the start of each press, then grown by 2
	 * per key repeat up to maxSeekStep. The initial 9 and 60/20 values match the longest-duration
	 * tier.
	 */
	int seekStepSeconds = 9;
	int baseSeekStep = 9;
	int maxSeekStep = Utility.isTV() ? 60 : 20;
	private Context context;
	/**
	 * 24 hours is 86,400,000 ms, used as the bar range for live items. 6 hours is 21,600,000 ms,
	 * used when the media reports a duration of 0.
	 */
	private final int liveDurationMs = 24*60*60*1000;
	private final int defaultDurationMs = 6*60*60*1000;

	/**
	 * While true, playback updates leave the primary bar and current-time text alone, so the
	 * user's seek target is not pulled back to the playing position.
	 */
	boolean userSeeking = false;

	/**
	 * Reposted 1 s after each committed seek; set to null on detach so scheduleProgressUpdate does
	 * nothing afterwards.
	 */
	Runnable hideRunnable = new ProgressHideTask(this);
	
	public PlayerProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PlayerProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PlayerProgressView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Takes progress in milliseconds and shows it in whole seconds, so 125,900 ms becomes 125 s.
	 * The secondary bar and preview text are always updated, while the primary bar and
	 * current-time text are skipped during a user seek. The UI plugin receives the primary bar's
	 * max as the total.
	 */
	private void updateProgressDisplay(final int progress) {
		if (null != currentTimeText && !userSeeking) {
			currentTimeText.setText(Utility.getTimeString(progress / 1000));
		}
		if (null != previewTimeText) {
			previewTimeText.setText(Utility.getTimeString(progress / 1000));
		}
		if (null != seekBar && !userSeeking) {
			seekBar.setProgress(progress);
		}
		if (null != secondarySeekBar) {
			secondarySeekBar.setProgress(progress);
		}
		if (seekBar != null) {
			IPlayerUIPlugin playerUIPlugin = PluginFactory.single().getPlayerUIPlugin();
			if (playerUIPlugin != null) {
				playerUIPlugin.onPlayerPositionChanged(progress, seekBar.getMax(), null);
			}
		}
	}

	// Applies a newly known duration: adjusts seek steps and the bar ranges (not for live items)
	void updateDuration(final int duration) {
		// Reads the current item from controller, so setController must come first. For a live
		// item, or while no item is known, nothing changes.
		PlayItem item = controller.getCurrentItem();
		if (item != null && item.playItemSubType != PlayItemSubType.Live) {
			// Duration tiers pick base and maximum step. For example, an 8-minute file (480,000
			// ms) lands in the 600,000 ms tier with base 5 and maximum 9. These tiers are repeated
			// in onPlayerReady, and both copies must stay alike.
			if (duration <= 5 * 60 * 1000) {
				baseSeekStep = seekStepSeconds = 3;
				maxSeekStep = 5;
			} else if (duration <= 10 * 60 * 1000) {
				baseSeekStep = seekStepSeconds = 5;
				maxSeekStep = 9;
			} else if (duration <= 20 * 60 * 1000) {
				baseSeekStep = seekStepSeconds = 7;
				maxSeekStep = 15;
			} else if (duration <= 50 * 60 * 1000) {
				baseSeekStep = seekStepSeconds = 9;
				maxSeekStep = Utility.isTV() ? 30 : 15;
			} else {
				baseSeekStep = seekStepSeconds = 9;
				maxSeekStep = Utility.isTV() ? 60 : 20;
			}
			// Both bars share the same range in milliseconds and become usable once a non-live
			// duration arrives.
			if (null != seekBar) {
				seekBar.setMax(duration);
			}
			if (null != durationText) {
				durationText.setText(Utility.getTimeString(duration / 1000));
			}
			if (null != secondarySeekBar) {
				secondarySeekBar.setMax(duration);
			}
			if (null != seekBar) {
				seekBar.setEnabled(true);
			}
			if (null != secondarySeekBar) {
				secondarySeekBar.setEnabled(true);
			}
		}
	}
	
	/**
	 * The secondary bar is the working position: it is updated even during a user seek, so
	 * repeated key presses build on the last target. Returns 0 without it.
	 */
	private int getCurrentProgress() {
		return secondarySeekBar != null ? secondarySeekBar.getProgress() : 0;
	}

	/**
	 * Removing before posting keeps at most one pending run of hideRunnable and restarts its
	 * 1-second delay.
	 */
	final void scheduleProgressUpdate() {
		if (null != hideRunnable) {
			removeCallbacks(hideRunnable);
			postDelayed(hideRunnable, 1000);
		}
	}
	public final void handleSeekKey(int keyCode, int action) {
		// Ignores keys until a duration has made the bar enabled with a nonzero max, which is the
		// state after resetProgress or before onPlayerReady.
		if (seekBar == null || !seekBar.isEnabled() || seekBar.getMax() == 0)
			return;

		if (action == KeyEvent.ACTION_DOWN) {
			// A fresh press starts from the base step. Within 10 s of the end, a right press is
			// dropped: with a max of 600,000 and progress at 595,000, the sum 605,000 reaches the
			// max, so it returns with seeking still false.
			if (!seeking) {
				seekStepSeconds = baseSeekStep;
				if ((seekBar.getProgress() + 10000) >= seekBar.getMax()) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return;
					}
				}
			}

			// Grows the step on each repeat. With base 5 and max 9, successive key-downs move 7,
			// 9, 9… seconds.
			seekStepSeconds = seekStepSeconds >= maxSeekStep ? maxSeekStep : seekStepSeconds + 2;

			seeking = true;
			ObserverManager.getInstance().notify("notify_player_progressbar_working", null, seeking);
			// Set before the display update below so that update is treated as a user seek.
			userSeeking = true;

			// A held key cancels any pending hide so the strip stays up.
			if (null != hideRunnable) {
				removeCallbacks(hideRunnable);
			}

			ObserverManager.getInstance().notify("notify_progressbar_status_changed", null, true);
			int currPos = getCurrentProgress();
			int newPos = currPos;

			// Key-down sends the direction code in arg1 with arg2 = 1, and key-up sends the same
			// code with arg2 = 0.
			Message msg = Message.obtain();

			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				newPos -= seekStepSeconds * 1000;
				msg.arg1 = 319;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				newPos += seekStepSeconds * 1000;
				msg.arg1 = 318;
			}

			// Clamps the target to 10 s before the end. With a max of 600,000, current 585,000 and
			// step 9, the result 594,000 becomes 590,000. If the max is under 10,000, this goes
			// negative and the next check lifts it to 0.
			if (newPos > seekBar.getMax() - 10000) {	//防止快进过最后
				newPos = seekBar.getMax() - 10000;
			}
			if (newPos < 0) {	//防止快退到负数时间区间
				newPos = 0;
			}
			
			// Skips redrawing when clamping left the position unchanged, such as pressing left at
			// 0.
			if (newPos != currPos) {
				updateProgressDisplay(newPos);
			}

			msg.arg2 = 1;
			controller.sendMessage(msg);
			
			// Centres the bubble over the target. The left padding is the current-time width plus
			// the target's fraction of the bar width, minus half the bubble width, plus the bar's
			// margin and padding. For example, with a 1000 px bar, target 300,000 of 600,000, time
			// text 120 and bubble 100, that gives 120 + 500 − 50 = 570 before margins.
			if (null != previewLayout) {
				int seekBarWidth = seekBar.getWidth();
				int previewWidth;
				int centerOffset;
				
				previewWidth = null != previewTimeText ? previewTimeText.getWidth() : 0;
				// Before its first layout the preview text has width 0, so the dimension resource
				// stands in.
				if (previewWidth <= 0)
					previewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.player_progress_preview_width);
				centerOffset = currTimeOffsetWidth() + (int)(seekBarWidth * (newPos * 1.0 / seekBar.getMax())) - previewWidth / 2;
				// Requires the seek bar to sit directly in a RelativeLayout, since its layout
				// params are cast to RelativeLayout.LayoutParams.
				centerOffset += ((RelativeLayout.LayoutParams)seekBar.getLayoutParams()).leftMargin + seekBar.getPaddingLeft();
				previewLayout.setPadding(centerOffset, 0, 0, 0);
				previewLayout.setVisibility(View.VISIBLE);
			}
		} else if (action == KeyEvent.ACTION_UP) {
			// Acts only if a key-down started a seek. The key-up after a dropped right press near
			// the end does nothing.
			if (seeking) {
				userSeeking = false;

				int newPos = getCurrentProgress();
				final int duration = controller.getDuration();

				// Keeps the commit off the very end. With duration 600,000 and target 599,998, the
				// target becomes 598,000.
				if (newPos > (duration - 5)) {
					newPos = duration - 2000;
				}

				updateProgressDisplay(newPos);

				if (null != controller) {
					// Commit order: seek the controller, broadcast the new position, restart the
					// hide timer, clear seeking, send the direction message, then call
					// onSeekComplete.
					controller.seekTo(newPos);
				}
				ObserverManager.getInstance().notify("notify_player_seekprogress", null, newPos);
				scheduleProgressUpdate();
				// Resets the step to 9; the next press still restores baseSeekStep at its start.
				seekStepSeconds = 9;
				seeking = false;
				ObserverManager.getInstance().notify("notify_player_progressbar_working", null, seeking);

				Message msg = Message.obtain();

				// Also broadcasts a direction-specific event, seekback for left and seekpre for
				// right.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					msg.arg1 = 319;
					ObserverManager.getInstance().notify("notify_player_seekback", null, true);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					msg.arg1 = 318;
					ObserverManager.getInstance().notify("notify_player_seekpre", null, true);
				}

				msg.arg2 = 0;
				controller.sendMessage(msg);

				controller.onSeekComplete();
			}
		}
	}
	
	/**
	 * Width of the current-time text, used as the start of the preview offset; it is 0 when the
	 * text is absent or not yet measured.
	 */
	private int currTimeOffsetWidth() {
		return  this.currentTimeText == null ? 0 : this.currentTimeText.getWidth();
	}
	
	/**
	 * A null item changes nothing. Live items hide the bars and duration, and others show them and
	 * hide the preview bubble.
	 */
	public final void updateVisibilityForItem(PlayItem playItem) {
		if (playItem != null) {
			if (playItem.playItemSubType == PlayItemSubType.Live) {
	            if (null != seekBar) {
	                seekBar.setVisibility(View.INVISIBLE);
	            }
	            if (null != secondarySeekBar) {
	            	secondarySeekBar.setVisibility(View.INVISIBLE);
	            }
	            if (null != durationText) {
	                durationText.setVisibility(View.INVISIBLE);
	            }
	        } else {
	            if (null != seekBar) {
	                seekBar.setVisibility(View.VISIBLE);
	            }
	            if (null != secondarySeekBar) {
	            	secondarySeekBar.setVisibility(View.VISIBLE);
	            }
	            if (null != durationText) {
	                durationText.setVisibility(View.VISIBLE);
	            }
	            if (previewLayout != null) {
	                previewLayout.setVisibility(View.INVISIBLE);
	            }
	        }
		}
	}

	/** The position and length of the playing video, each second while it plays. */
	public final void setProgress(int position, int duration) {
		// Uses the primary bar's max as the known duration. After a reset (max 0), a first update
		// with 1,200,000 triggers updateDuration. Without a primary bar, the range is never
		// updated here.
		if (seekBar != null && seekBar.getMax() != duration)
			updateDuration(duration);
		updateProgressDisplay(position);
	}

	/**
	 * Pairs with the true status sent on key-down.
	 */
	final void hidePreview() {
		if (previewLayout != null)
			previewLayout.setVisibility(View.INVISIBLE);
		ObserverManager.getInstance().notify("notify_progressbar_status_changed", null, false);
	}

	public final void hide() {
		setVisibility(View.GONE);
	}

	public final boolean isShowing() {
		// INVISIBLE and GONE both count as not showing.
		return getVisibility() == View.VISIBLE;
	}

	public final void setController(PlaybackController controller) {
		this.controller = controller;
	}

	public final boolean isSeeking() {
		return seeking;
	}

	/**
	 * Needs a controller and a current item; otherwise it returns without touching the views or
	 * the seeking flags.
	 */
	public final void onPlayerReady() {
		boolean isLive = false;
		if (null != controller) {
			PlayItem item = controller.getCurrentItem();
			if (null != item) {
				isLive = item != null && item.playItemSubType == PlayItemSubType.Live;
				if (isLive) {
		            if (null != seekBar) {
		                seekBar.setVisibility(View.INVISIBLE);
		                // Live items get the fixed 24-hour range and the current position, and
		                // stay hidden but enabled.
		                seekBar.setMax(liveDurationMs);
		                seekBar.setProgress(controller.getCurrentPosition());
		                seekBar.setEnabled(true);
		            }
		            if (null != durationText) {
		                durationText.setVisibility(View.INVISIBLE);
		            }
		            if (null != secondarySeekBar) {
		            	secondarySeekBar.setVisibility(View.INVISIBLE);
		            	secondarySeekBar.setMax(liveDurationMs);
		            	secondarySeekBar.setProgress(controller.getCurrentPosition());
		            	secondarySeekBar.setEnabled(true);
		            }
		        } else {
		            if (null != seekBar) {
		                seekBar.setVisibility(View.VISIBLE);
		            }
		            if (null != durationText) {
		                durationText.setVisibility(View.VISIBLE);
		            }

					int duration = controller.getDuration();

		            if (duration <= 5 * 60 * 1000) {
		            	baseSeekStep = seekStepSeconds = 3;
		            	maxSeekStep = 5;
		            } else if (duration <= 10 * 60 * 1000) {
		            	baseSeekStep = seekStepSeconds = 5;
		            	maxSeekStep = 9;
		            } else if (duration <= 20 * 60 * 1000) {
		            	baseSeekStep = seekStepSeconds = 7;
		            	maxSeekStep = 15;
		            } else if (duration <= 50 * 60 * 1000) {
		            	baseSeekStep = seekStepSeconds = 9;
		            	maxSeekStep = Utility.isTV() ? 30 : 15;
		            } else {
		            	baseSeekStep = seekStepSeconds = 9;
		            	maxSeekStep = Utility.isTV() ? 60 : 20;
		            }

		            // A zero duration disables both bars and shows the zero duration text. It then
		            // switches to the 6-hour range so the bars still get a nonzero max.
		            if (duration == 0) {
		            	Utility.LogD("onPlayerReady", "Media Duration is 0");
		                if (Utility.DEBUG) {
		                    ObserverManager.getInstance().notify("notify_playerlog", null, "Media Duration is 0");
		                    ObserverManager.getInstance().notify("notify_playerlog", null, "Media start pos is "+item.position);
		                }
		                if (null != seekBar) {
		                    seekBar.setEnabled(false);
		                }
		                if (null != secondarySeekBar) {
		                	secondarySeekBar.setEnabled(false);
		                }
		                if (null != durationText) {
		                    durationText.setText(Utility.getTimeString(duration / 1000));
		                }
		                duration = defaultDurationMs;
		            } else {
		                if (null != seekBar) {
		                    seekBar.setEnabled(true);
		                }
		                if (null != secondarySeekBar) {
		                	secondarySeekBar.setEnabled(true);
		                }
		                if (null != durationText) {
		                    durationText.setText(Utility.getTimeString(duration / 1000));
		                }
		            }

		            // A positive resume position wins; otherwise the item's own start position is
		            // used.
		            int startPos = controller.getResumePosition();
		            if (startPos <= 0)
		                startPos = item.position;

		            if (null != seekBar) {
		                seekBar.setMax(duration);
		                seekBar.setProgress(startPos);
		                // Only the primary bar gets a change listener; each call installs a new
		                // one in place of the last.
		                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		            }
		            if (null != secondarySeekBar) {
		            	secondarySeekBar.setVisibility(View.VISIBLE);
		            	secondarySeekBar.setMax(duration);
		            	secondarySeekBar.setProgress(startPos);
		            }
		        }

		        if (null != previewLayout) {
		            previewLayout.setVisibility(View.INVISIBLE);
		        }

		        // Clears both flags so a seek cut short by a new item does not keep blocking
		        // position updates.
		        userSeeking = false;
		        seeking = false;
			}
		}
	}

	/**
	 * The zero max also makes handleSeekKey ignore keys until a new duration arrives.
	 */
	public final void resetProgress() {
		if (null != seekBar) {
			seekBar.setOnSeekBarChangeListener(null);
			seekBar.setMax(0);
			seekBar.setProgress(0);
			seekBar.setEnabled(false);
		}
		if (null != secondarySeekBar) {
			secondarySeekBar.setMax(0);
			secondarySeekBar.setProgress(0);
			secondarySeekBar.setEnabled(false);
		}
		if (null != currentTimeText)
			currentTimeText.setText("00:00:00");
		if (null != durationText)
			durationText.setText("00:00:00");
		if (null != previewLayout)
			previewLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void notify(String event, Object sender, Object param) {
		// The param must be an Integer percentage. The buffered mark is that share of the primary
		// max, so 25 of 600,000 gives 150,000.
		if (event.equals("notify_player_cacheprogress_changed")) {
			final int percent = ((Integer) param).intValue();
			if (null != seekBar) {
				int bufferProgress = seekBar.getMax() * percent / 100;
				seekBar.setSecondaryProgress(bufferProgress);
			}
		} else if (event.equals("notify_player_progress_changed")) {
			// Events whose sender is not a ProgressEvent are ignored. Position updates are posted
			// to the view's queue rather than applied inline.
			if (null != sender && sender instanceof ProgressEvent) {
				final ProgressEvent event2 = (ProgressEvent) sender;
				final int duration = event2.getDuration();
				final int newPos = event2.getPosition();
				post(new ProgressUpdateTask(this, newPos, duration));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Subscribes to the two events handled in notify; removeObserver(this) on detach drops
		// both registrations.
		ObserverManager.getInstance().addObserver("notify_player_cacheprogress_changed", this);
		ObserverManager.getInstance().addObserver("notify_player_progress_changed", this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the pending hide and releases every child, listener and controller reference
		// before removing the children.
		ObserverManager.getInstance().removeObserver(this);
		if (null != hideRunnable) {
			removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
		if (null != seekBar) {
			seekBar.setOnSeekBarChangeListener(null);
			seekBar = null;
		}
		currentTimeText = null;
		durationText = null;
		context = null;
		controller = null;
		previewTimeText = null;
		previewLayout = null;
		secondarySeekBar = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		// Both bars start disabled so no seek is possible until a duration is known.
		if (!isInEditMode()) {
			seekBar = (SeekBar) findViewById(R.id.primarySeekBar);
			if (null != seekBar)
				seekBar.setEnabled(false);
			currentTimeText = (TextView) findViewById(R.id.time_current);
			durationText = (TextView) findViewById(R.id.time_duration);
			previewLayout = (RelativeLayout) findViewById(R.id.progress_preview_layout);
			previewTimeText = (TextView) findViewById(R.id.progress_preview_text);
			secondarySeekBar = (SeekBar) findViewById(R.id.secondarySeekBar);
			if (null != secondarySeekBar)
				secondarySeekBar.setEnabled(false);
		}

		super.onFinishInflate();
	}
}
