/*
 * Opens a host activity, EasyMainActivity unless another class is given, and hands it the name of
 * the fragment to show. The three shorter overloads fill in defaults and all end in the
 * four-argument one. That one stores the name under "className" in the extras and plays the open
 * animation.
 */
package com.vellarex.busintelligentonline.utli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellarex.baseapp.R;
import com.vellarex.ibd.base.model.easy.EasyMainActivity;

public class OpenFragmentHelper {

    public static void startFragment(Context context, String fragmentName) {
        startFragment(context, fragmentName, EasyMainActivity.class);
    }

    public static void startFragment(Context context, String fragmentName, Class<?> cls) {
        startFragment(context, fragmentName, null, cls);
    }

    public static void startFragment(Context context, String fragmentName, Bundle bundle) {
        startFragment(context, fragmentName, bundle, EasyMainActivity.class);
    }

    public static void startFragment(Context context, String fragmentName, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Written into the caller's own bundle, replacing any "className" already in it.
        bundle.putString("className", fragmentName);
        intent.putExtras(bundle);
        // The context must be an Activity, because after the start it is cast to one to set the
        // transition animation.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }
}
