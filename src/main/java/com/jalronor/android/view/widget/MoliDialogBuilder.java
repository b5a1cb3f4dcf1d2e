/*
 * Builds dialogs around an inflated layout. A constructor inflates the content view and picks a
 * width, and chained setters fill in and reveal its title, message, list and buttons. buildDialog
 * then wraps that view in a BackPressDialog sized from the width and height fields. Each button
 * setter attaches one of the small listener classes, which read contentView and dialog back from
 * this builder at click time. Setters change the shared content view, so they also work after
 * building, but the dismiss paths act only once buildDialog has stored a dialog.
 */
package com.jalronor.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;

public final class MoliDialogBuilder {
	/**
	 * Null until buildDialog runs; each call replaces it. The listener classes and dismiss read it
	 * when they fire.
	 */
	Dialog dialog;
	private Context context;
	/**
	 * Inflated once per builder and shared by all setters and the built dialog; button listeners
	 * hand it to callbacks.
	 */
	View contentView;
	/**
	 * Window width in pixels; buildDialog applies it only when it is positive.
	 */
	private int width;
	private int height;

	public MoliDialogBuilder(Context context, int layoutId) {
		this.initView(context, layoutId);
	}

	/**
	 * Uses a fixed layout and the caller's width, and unlike initView it does not refresh
	 * DisplayUtil. The marker argument is never read; it only sets this signature apart from the
	 * layoutId constructor.
	 */
	public MoliDialogBuilder(Context context, int width, byte marker) {
		this.context = context;
		this.contentView = LayoutInflater.from(this.context).inflate(2130903067, (ViewGroup)null);
		this.width = width;
	}

	public MoliDialogBuilder(Context context) {
		this.initView(context, 2130903063);
	}

	/**
	 * Shared by the layoutId and default constructors. It inflates with a null parent, so the
	 * layout root's XML layout params are not applied, and it prepares DisplayUtil before
	 * scaleSize computes the width.
	 */
	private void initView(Context context, int layoutId) {
		this.context = context;
		this.contentView = LayoutInflater.from(this.context).inflate(layoutId, (ViewGroup)null);
		DisplayUtil.ensureInitialized();
		DisplayUtil.updateMetrics();
		// dialog width scaled from the 726 design size
		this.width = DisplayUtil.scaleSize(726);
	}

	/**
	 * Builds a cancelable dialog but does not display it; the caller shows the returned Dialog.
	 */
	public final Dialog show(OnClickListener backListener) {
		return this.buildDialog(backListener, true);
	}

	/**
	 * Each call creates a new dialog and overwrites the dialog field, so dismiss and the button
	 * listeners act only on the latest one.
	 */
	public final Dialog buildDialog(OnClickListener backListener, boolean cancelable) {
		this.dialog = new BackPressDialog(this, this.context, cancelable, backListener);
		this.dialog.setOnKeyListener(new DialogSearchKeyListener(this));
		this.dialog.setContentView(this.contentView);
		WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
		// Width and height are applied only when positive; with 0 the window keeps its existing
		// value.
		if(this.width > 0) {
			attributes.width = this.width;
		}

		if(this.height > 0) {
			attributes.height = this.height;
		}

		// The edited window attributes are passed here as the content view's layout params.
		this.dialog.setContentView(this.contentView, attributes);
		// Only a context that is not an Activity gets its window type changed; Activity contexts
		// keep the default type.
		if(!(this.context instanceof Activity)) {
			this.dialog.getWindow().setType(2003);
		}

		return this.dialog;
	}

	public final View getView() {
		return this.contentView;
	}

	public final MoliDialogBuilder setTitle(int titleId) {
		TextView titleView = (TextView)this.contentView.findViewById(2131165234);
		if(titleView != null) {
			titleView.setText(titleId);
			titleView.setVisibility(View.VISIBLE);
			// Only the title view is null-checked. The companion view found here must also exist,
			// or setVisibility throws NullPointerException.
			this.contentView.findViewById(2131165232).setVisibility(View.VISIBLE);
		}

		return this;
	}

	/**
	 * buttonId can name any button in the layout; an id that is not found leaves the builder
	 * unchanged. The shared button container is revealed together with the button.
	 */
	public final MoliDialogBuilder setButton(int buttonId, int textId, OnClickListener listener) {
		Button button = (Button)this.contentView.findViewById(buttonId);
		if(button != null) {
			button.setText(textId);
			button.setVisibility(View.VISIBLE);
			this.contentView.findViewById(2131165240).setVisibility(View.VISIBLE);
			// On click, the listener runs first and the dialog is dismissed afterwards.
			button.setOnClickListener(new DialogIdButtonListener(this, listener));
		}

		return this;
	}

	/**
	 * Unlike setButton, there is no null check, so a layout without this fixed button throws
	 * NullPointerException.
	 */
	public final MoliDialogBuilder setConfirmButton(int textId, OnClickListener listener) {
		Button button = (Button)this.contentView.findViewById(2131165241);
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		this.contentView.findViewById(2131165240).setVisibility(View.VISIBLE);
		button.setOnClickListener(new DialogDismissClickListener(this, listener));
		return this;
	}

	/**
	 * Same flow as the resource overload, but takes a literal string and attaches
	 * DialogTextButtonListener.
	 */
	public final MoliDialogBuilder setButton(int buttonId, String text, OnClickListener listener) {
		Button button = (Button)this.contentView.findViewById(buttonId);
		if(button != null) {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			this.contentView.findViewById(2131165240).setVisibility(View.VISIBLE);
			button.setOnClickListener(new DialogTextButtonListener(this, listener));
		}

		return this;
	}

	/**
	 * Unlike setTitle(int), nothing is null-checked: the layout must contain the title view and
	 * its companion.
	 */
	public final MoliDialogBuilder setTitle(String title) {
		TextView titleView = (TextView)this.contentView.findViewById(2131165234);
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		this.contentView.findViewById(2131165232).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * A null array is replaced with an empty one so the adapter gets a valid list. Row 0 is
	 * pre-checked whatever the item count.
	 */
	public final MoliDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
		if(items == null) {
			items = new String[0];
		}

		ListView listView = (ListView)this.contentView.findViewById(2131165237);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(new ArrayAdapter(this.context, 2130903116, items));
		listView.setFocusable(false);
		listView.setCacheColorHint(0);
		listView.setChoiceMode(1);
		listView.setItemChecked(0, true);
		// Row clicks report the position to the DialogInterface listener and do not dismiss the
		// dialog.
		listView.setOnItemClickListener(new DialogItemClickListener(this, listener));
		return this;
	}

	/**
	 * Returns null until buildDialog has run.
	 */
	public final Dialog getDialog() {
		return this.dialog;
	}

	/**
	 * Reveals both the message view and its container; the layout must contain both.
	 */
	public final MoliDialogBuilder setMessage(int messageId) {
		TextView messageView = (TextView)this.contentView.findViewById(2131165236);
		messageView.setText(messageId);
		messageView.setVisibility(View.VISIBLE);
		this.contentView.findViewById(2131165235).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Like setButton, but DialogViewClickListener leaves the dialog open after the click.
	 */
	public final MoliDialogBuilder setSecondaryButton(int buttonId, int textId, OnClickListener listener) {
		Button button = (Button)this.contentView.findViewById(buttonId);
		if(button != null) {
			button.setText(textId);
			button.setVisibility(View.VISIBLE);
			this.contentView.findViewById(2131165240).setVisibility(View.VISIBLE);
			button.setOnClickListener(new DialogViewClickListener(this, listener));
		}

		return this;
	}

	public final MoliDialogBuilder setMessage(String message) {
		TextView messageView = (TextView)this.contentView.findViewById(2131165236);
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		this.contentView.findViewById(2131165235).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Gives callers access to custom views in the content layout; findViewById returns null when
	 * the id is absent.
	 */
	public final View findView(int viewId) {
		return this.contentView.findViewById(viewId);
	}

	/**
	 * Uses fixed button and label resources and takes no caller listener, so the click only
	 * dismisses the dialog.
	 */
	public final MoliDialogBuilder setCancelButton() {
		Button button = (Button)this.contentView.findViewById(2131165242);
		button.setText(2131361802);
		button.setVisibility(View.VISIBLE);
		this.contentView.findViewById(2131165240).setVisibility(View.VISIBLE);
		button.setOnClickListener(new DialogDefaultCloseListener(this));
		return this;
	}

	/**
	 * Does nothing before buildDialog. An IllegalArgumentException from the dialog's dismiss is
	 * swallowed, matching the button listeners.
	 */
	public final void dismiss() {
		if(this.dialog != null) {
			try {
				this.dialog.dismiss();
			} catch (IllegalArgumentException e) {
				;
			}
		}

	}
}
