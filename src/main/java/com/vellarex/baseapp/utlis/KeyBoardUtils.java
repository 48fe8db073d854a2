/*
 * Helpers for the soft keyboard through InputMethodManager, and for moving an EditText cursor to
 * the end of its text.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘
 */
public final class KeyBoardUtils {

    /**
     * 打开软键盘
     *
     * @param mContext      上下文
     */
    public static void openKeyboard(Context mContext) {
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles the keyboard rather than only showing it, so a call made while
        // the keyboard is visible can hide it.
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     */
    public static void closeKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText's window token tells the input method which window's keyboard to hide.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 把光标移到文本最后
     *
     * @param editText 输入框
     */
    public static void setEditTextViewCursor(EditText editText) {
        CharSequence text = editText.getText();
        if (text != null) {
            // Text that is not Spannable is left as is. Setting both selection ends to length()
            // places the cursor after the last character.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }
}
