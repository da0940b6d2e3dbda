/*
 * Clears focus from one, two or three EditText fields and hides the soft keyboard for each field's
 * window. All the work happens inside the constructors, so creating an instance is the whole call.
 */
package com.evnotor.home.utils.CommonUtils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 清除EditText焦点并隐藏软键盘
 */
public class KeyboardHider {

    private Context context;
    private EditText firstEditText,secondEditText,thirdEditText,fourthEditText;

    /**
     *  处理EditText软键盘
     */
    public KeyboardHider(Context context, EditText firstEditText, EditText secondEditText) {
        // Focus is cleared before hiding, so no field is left focused once the keyboard is gone.
        firstEditText.clearFocus();
        secondEditText.clearFocus();
        // The input method service comes from the given context. Each hide call passes the field's
        // window token with flag 0, meaning no extra flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(firstEditText.getWindowToken(),0);
        imm.hideSoftInputFromWindow(secondEditText.getWindowToken(),0);
    }

    /**
     * 处理EditText软键盘
     */
    public KeyboardHider(Context context, EditText firstEditText, EditText secondEditText, EditText thirdEditText) {
        firstEditText.clearFocus();
        secondEditText.clearFocus();
        thirdEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(firstEditText.getWindowToken(),0);
        imm.hideSoftInputFromWindow(secondEditText.getWindowToken(),0);
        imm.hideSoftInputFromWindow(thirdEditText.getWindowToken(),0);
    }

    /**
     * 处理EditText软键盘
     */
    public KeyboardHider(Context context,EditText firstEditText){
        firstEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(firstEditText.getWindowToken(),0);

    }

}
