/*
 * The menu appears and disappears at once whatever animate says, and setMode, setTouchModeAbove,
 * setFadeDegree and the shadow setters do nothing, unlike the SlidingMenu library, which slides
 * the menu in and applies these settings.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves: only the members the app calls.
 * The activity's content and the menu share the window; the menu lies over the content from the
 * right, leaving the behind offset of the content uncovered, and is shown or hidden at once; a tap
 * on the uncovered content closes it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout menu;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		behind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent(true);
			}
		});
		menu = new FrameLayout(context);
		menu.setClickable(true);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		FrameLayout above = new FrameLayout(getContext());
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.leftMargin = behindOffset;
		behind.addView(menu, params);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menu, true);
	}

	public void showMenu(boolean animate) {
		behind.setVisibility(View.VISIBLE);
	}

	public void showContent(boolean animate) {
		behind.setVisibility(View.GONE);
	}
}
