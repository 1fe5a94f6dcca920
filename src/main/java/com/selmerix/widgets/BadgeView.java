/*
 * Overlays a small rounded label on a corner or on the centre of another view. The constructor
 * moves the target out of its parent and into a new FrameLayout. That container takes the target's
 * old index and layout params; the target fills it and the label wraps its text on top, starting
 * hidden. Position and margins set later take effect only on the next show(), which turns them
 * into FrameLayout gravity and margins. hide() and toggle() work from the shown flag that show()
 * and hide() keep.
 */
package com.selmerix.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：把目标控件包进一个 FrameLayout，自身作为小标签叠加在目标的一角
 */
public class BadgeView extends TextView {

	/**
	 * Read only by show(); any code other than 1 to 4 falls to the centred case.
	 */
	private int badgePosition = 2;//默认右上
	private int badgeMarginH;//水平边距(dp)
	private int badgeMarginV;//垂直边距(dp)
	private boolean badgeShown = false;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		int padding = dipToPx(4);
		setPadding(padding, 0, padding, 0);
		setBadgeBackgroundColor(Color.RED);
		setVisibility(View.GONE);
		// Needs a target that already sits in a ViewGroup parent.
		attachTo(target);
	}

	/**
	 * 用 FrameLayout 替换目标控件在父布局中的位置，目标和角标都放进去
	 */
	private void attachTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeView(target);

		FrameLayout container = new FrameLayout(getContext());
		// Re-adding at the old index with the old params keeps the target's place in its parent's
		// layout.
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Added after the target, so the label draws above it and is the container's second child.
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 1 左上，2 右上，3 左下，4 右下，5 居中
	 */
	public void setBadgePosition(int position) {
		this.badgePosition = position;
	}

	/**
	 * 圆角背景色
	 */
	public void setBadgeBackgroundColor(int color) {
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dipToPx(8));
		background.setColor(color);
		setBackground(background);
	}

	/**
	 * 距目标边缘的水平、垂直边距(dp)
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
	}

	public void show() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		int h = dipToPx(badgeMarginH);
		int v = dipToPx(badgeMarginV);
		// Clears margins left by an earlier show(), so switching to the centred case keeps none.
		lp.setMargins(0, 0, 0, 0);
		switch (badgePosition) {
		case 1:// 左上
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(h, v, 0, 0);
			break;
		case 2:// 右上
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			// For example, margins (3, 5) dp at density 2 give 6 px on the right and 10 px on top,
			// with left and bottom at 0.
			lp.setMargins(0, v, h, 0);
			break;
		case 3:// 左下
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(h, 0, 0, v);
			break;
		case 4:// 右下
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, h, v);
			break;
		default:// 5 居中
			lp.gravity = Gravity.CENTER;
			break;
		}
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
		badgeShown = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		badgeShown = false;
	}

	public void toggle() {
		if (badgeShown) {
			hide();
		} else {
			show();
		}
	}

	private int dipToPx(int dip) {
		// Multiplies by the display density and truncates, so 4 dp at density 1.5 gives 6 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
