/*
 * EditText for in-game text entry that mirrors its text in mContent and caps its length.
 * Construction calls init, which sets up a right-side clear icon and focus and text listeners, and
 * shows the keyboard. User edits pass through onTextChanged, which keeps mContent in step or, past
 * the limit, restores mContent and shakes the field. setContent appends text in code under the
 * same limit. Tapping the icon clears both the view and mContent, and destroy hides the keyboard.
 */
package com.valtavik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valtavik.ad.R;

import org.cocos2dx.lua.AppActivity;

@SuppressLint("ClickableViewAccessibility")
public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {
	/**
	 * Drawable right.
	 */
	private Drawable mClearDrawable;
	/**
	 * When the focus.
	 */
	private boolean hasFocus;

	// self data.
	String mContent = "";
	String mPlaceHolder = "";
	/**
	 * Maximum character count checked by isOutOfLength; setLimitLength changes it without trimming
	 * text already entered.
	 */
	int mLimitLength = 255;
	String TAG = "cocos2d-x";

	// constructor => init the ui.
	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Appends rather than replaces; if the combined length exceeds the limit nothing is added and
	 * a toast is shown. With limit 10, existing content 8 and input 3, the total of 11 is
	 * rejected.
	 */
	public void setContent(String content) {
		if (!isOutOfLength(mContent.length() + content.length())) {
			mContent += content;
			Log.d(TAG, "setContent :: " + mContent);
			// setText fires onTextChanged; when focused, it recomputes the same mContent, so the
			// value stays unchanged.
			this.setText(mContent);

			// set selection length.
			if (mContent.length() > 0) {
				// Moves the caret to the end of the appended text.
				this.setSelection(mContent.length());
			}
		}
	}

	public String getContent() {
		return mContent;
	}

	public void setPlaceHolder(String placeHolder) {
		mPlaceHolder = placeHolder;
		setHint(mPlaceHolder);
	}

	public void setLimitLength(int limitLength) {
		mLimitLength = limitLength;
	}

	/**
	 * Shows a toast whenever it returns true. The limit itself passes: with the default 255, a
	 * length of 255 is allowed and 256 is not.
	 */
	boolean isOutOfLength(int length) {
		if (length > mLimitLength) {
			Toast.makeText(AppActivity.getContext(),
					"Input is limited in " + mLimitLength + " letters",
					Toast.LENGTH_SHORT).show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when every character equals c; for an empty string the loop never runs and it returns
	 * true.
	 */
	boolean isAllSpecialCharacters(char c, String content) {
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) != c) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Empty input is checked first, so it gets the empty message rather than the all-spaces one.
	 * Each branch that sets result to false also sets message, so the toast check never sees null.
	 */
	public boolean checkSpecialCharactersOK(String content) {
		boolean result = true;
		String message = null;

		if (content.length() <= 0) {
			// can't be empty
			result = false;
			message = "Input can't be empty";
		} else if (isAllSpecialCharacters(' ', content)) {
			// can't be all spaces
			result = false;
			message = "Input can't be all spaces";
		}

		// show the message.
		if (!result && (message.length() > 0)) {
			Toast.makeText(AppActivity.getContext(), message, Toast.LENGTH_SHORT)
					.show();
		}

		return result;
	}

	public void init() {
		// get the icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear_icon);
		}
		// Bounds are set here because setCompoundDrawables, used by setClearIconVisible, draws
		// with the drawable's own bounds.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
		
		// Keeps the keyboard from opening its full-screen extracted editor.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		// show the keyboard
		InputMethodManager imm = ((InputMethodManager)AppActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		// toggleSoftInput flips the keyboard's current state rather than forcing it open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		//set caret.		
		setFocusable(true);
		// The focus listener is already attached, so gaining focus here sets hasFocus, which
		// onTextChanged needs before it tracks edits.
		requestFocus();
		setCursorVisible(true);
		
	}

	public void destroy() {
		// hide the keyboard.
		InputMethodManager imm = ((InputMethodManager)AppActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "onTouchEvent");
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Acts only while the clear icon is shown, which setClearIconVisible controls.
			if (getCompoundDrawables()[2] != null) {
				// The hit area runs from the start of the total right padding, which includes the
				// icon, to the plain right padding. With width 300, total right padding 50 and
				// padding 10, x between 250 and 290 clears the text.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
					// When focused, setText("") has already emptied mContent through
					// onTextChanged; this line also covers the unfocused case.
					mContent = "";
				}
			}
			break;

		default:
			break;
		}

		// The event is still passed on, so the usual focus and caret handling runs after a tap on
		// the icon.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		// When the focus.
		if (hasFocus) {
			// Then judging about the input.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * Set the Icon.
	 * 
	 * @param visible whether the clear icon is shown
	 */
	protected void setClearIconVisible(boolean visible) {
		// Keeps the left, top and bottom drawables and replaces only the right one.
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * Edits made while unfocused, setText calls included, are not tracked, so mContent can differ
	 * from the view text until the next focused edit.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// When the focus.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
			Log.d(TAG, "onTextChanged : " + s.toString());
			// Over the limit, the previous mContent is put back. That setText runs this method
			// again, which passes the check and reassigns the same value.
			if (isOutOfLength(getText().toString().length())) {
				setText(mContent);

				// set selection length.
				if (mContent.length() > 0) {
					this.setSelection(mContent.length());
				}
				// turn the text box in shake.
				setShakeAnimation();
			} else {
				mContent = getText().toString();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Set shake the text box.
	 */
	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * Set animation.
	 * 
	 * @param CycleTimes number of shake cycles
	 * @return TranslateAnimation
	 */
	public static Animation shakeAnimation(int CycleTimes) {
		// Moves between 0 and 10 pixels along x; CycleInterpolator turns this into back-and-forth
		// swings, 5 cycles over 1000 ms for setShakeAnimation.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
