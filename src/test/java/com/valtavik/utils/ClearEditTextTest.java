/*
 * Exercises a ClearEditText attached to the activity's frame layout, covering the clear icon kept
 * in the right compound-drawable slot, the length limit, a tap on the icon, the hint and the input
 * checks. Toast text is read back through ShadowToast.
 */
package com.valtavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.cocos2dx.lua.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ClearEditTextTest extends AppTest {
    @Test
    public void clearIconLimitAndChecks() {
        ClearEditText edit = new ClearEditText(activity);
        activity.getFrameLayout().addView(edit);
        edit.setLimitLength(5);
        // While the field is empty it has no clear icon; with text the icon appears, and it goes
        // away while another view holds focus.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setContent("ab");
        assertEquals(2130837554, shadowOf(edit.getCompoundDrawables()[2]).getCreatedFromResId());
        android.widget.EditText other = new android.widget.EditText(activity);
        activity.getFrameLayout().addView(other);
        other.requestFocus();
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        assertNotNull(edit.getCompoundDrawables()[2]);

        // setContent appends, and with a limit of 5 letters "abc" plus "def" would make 6, so the
        // whole piece is refused with a toast.
        edit.setContent("c");
        assertEquals("abc", edit.getText().toString());
        edit.setContent("def");
        assertEquals("abc", edit.getContent());
        assertEquals("Input is limited in 5 letters", ShadowToast.getTextOfLatestToast());
        // Text typed past the limit is dropped as well, and the refusal leaves an animation set on
        // the view.
        edit.getText().append("xyz");
        assertEquals("abc", edit.getText().toString());
        assertNotNull(edit.getAnimation());

        edit.layout(0, 0, 400, 80);
        // A touch 2 pixels inside the right padding, at mid height of the 80-pixel-tall view,
        // lands on the icon; releasing there clears the text and the content and hides the icon.
        float x = 400 - edit.getPaddingRight() - 2;
        long now = SystemClock.uptimeMillis();
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 40, 0));
        assertEquals("", edit.getText().toString());
        assertEquals("", edit.getContent());
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setPlaceHolder("Your name");
        assertEquals("Your name", edit.getHint().toString());
        // Empty input and all-space input fail with different toasts, while spaces around a letter
        // pass.
        assertFalse(edit.checkSpecialCharactersOK(""));
        assertEquals("Input can't be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.checkSpecialCharactersOK("   "));
        assertEquals("Input can't be all spaces", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.checkSpecialCharactersOK(" a "));
    }
}
