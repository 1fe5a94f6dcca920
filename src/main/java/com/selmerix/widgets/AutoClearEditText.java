/*
 * Adds a clear icon as the EditText's right compound drawable, shown only while the field has
 * focus and text, and clears the text when a tap ends on that icon. Focus and text changes both
 * call setClearIconVisible. That method compares the current right drawable with mClearDrawable by
 * identity, so that drawable object also serves as the visibility state.
 */
package com.selmerix.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.nanchangyoulu.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除按钮，点击清空内容；可晃动提示输入错误
 */
public class AutoClearEditText extends EditText {

	private Drawable mClearDrawable;//清除按钮

	public AutoClearEditText(Context context) {
		this(context, null);
	}

	public AutoClearEditText(Context context, AttributeSet attrs) {
		// 使用系统输入框的默认样式
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Bounds must be set by hand because setCompoundDrawables draws a drawable with the bounds
		// it already has.
		mClearDrawable = getResources().getDrawable(R.drawable.edittext_clear, null);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	/**
	 * 点击右侧清除按钮的区域时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
			// The hit zone spans the drawable column; for example, a width of 300, total right
			// padding of 60 and plain right padding of 10 accept x from 240 to 290.
			if (event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造时也会调用，此时清除按钮还没创建
		if (mClearDrawable != null) {
			setClearIconVisible(isFocused() && text.length() > 0);
		}
	}

	/**
	 * 显示或隐藏清除按钮
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Returns early when the icon is already in the wanted state, which avoids a redundant
		// relayout.
		if (visible == (drawables[2] == mClearDrawable)) {
			return;
		}
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	/**
	 * 晃动动画，提示输入有误
	 */
	public void setShakeAnimation() {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(5) moves the view back and forth along the 10 px shift five times over
		// the 1000 ms duration.
		translateAnimation.setInterpolator(new CycleInterpolator(5));
		translateAnimation.setDuration(1000);
		startAnimation(translateAnimation);
	}
}
