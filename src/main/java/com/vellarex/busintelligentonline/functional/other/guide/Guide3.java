/*
 * Shows the view_guide_3 layout, filling this RelativeLayout, and wires its close button. Tapping
 * close opens MainActivity with a "type" value of 0 and finishes the current screen.
 */
package com.vellarex.busintelligentonline.functional.other.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.activity.MainActivity;

public class Guide3 extends RelativeLayout {
    public Guide3(Context context) {
        this(context, null);
    }

    public Guide3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Guide3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_guide_3, null);
        // MATCH_PARENT is given here because the layout was inflated without a parent, so its own
        // root layout params are not used.
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.close_btn).setOnClickListener(v -> onViewClicked());
    }


    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // MainActivity is started before finish is called, so the new screen is already launched
        // when the guide closes. The view's Context must be an Activity, or the cast on the next
        // line throws ClassCastException.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
    }
}
