/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager. It targets either a view
 * the caller gives or the activity's currently focused view. Each call fetches the manager from
 * the activity passed in, so no state is kept between calls.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 集中管理输入法的显示与隐藏
 */
public class InputMethodUtil {

    /**
     * @param context 上下文
     * 显示软键盘
     */
    public static void showSoftInput(Activity context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The target is whatever view has focus at call time, which may be none.
        imm.showSoftInput(context.getCurrentFocus(),0);
    }

    /**
     * @param editText 需要显示输入的editText
     * 显示输入法
     */
    public static void showSoftInput(Activity context, View editText){
        if(editText ==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the given view, then also issues a toggle request through the
        // manager.
        imm.showSoftInput(editText,InputMethodManager.HIDE_NOT_ALWAYS);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * @param editText 需要隐藏输入法的view
     * 隐藏输入法
     */
    public static void hiddenSoftInput(Activity context, View editText){

        // A view that is not attached to a window has no token, so there is nothing to hide from.
        if (editText.getWindowToken() != null) {
            try{
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0 );
            }catch (Exception e){
                // Any failure is only printed; the caller is never told that the hide did not
                // happen.
                e.printStackTrace();
            }
        }

    }
    /**
     * 隐藏输入法
     */
    public static void hiddenSoftInput(Activity context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = context.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (focusView == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     *
     * 隐藏显示输入法
     */
    public static void showOrHiddenSoftInput(Activity context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles based on the keyboard's current state, without naming a target view.
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
