/*
 * Runs initView and then initListener once, right after the framework's onCreate. It also gives
 * subclasses long-toast helpers and a way to hide the soft keyboard.
 */
package com.vellarex.ibd.base.model.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base: subclasses set their content in initView and their listeners in initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order lets initListener attach to views that initView has just created.
        initView();
        initListener();
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showLongToast(int resId) {
        // The resource is resolved to a string, then shown through the String overload.
        showLongToast(getString(resId));
    }

    public void closeSoftInput() {
        // Hiding needs the window token of the focused view; when nothing has focus, the call does
        // nothing.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
