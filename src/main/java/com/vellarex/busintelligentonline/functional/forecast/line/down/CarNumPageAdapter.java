/*
 * Pager adapter that shows one centred text label per bus, taken from each PositionBean's bus
 * number. All views are built once in the constructor and reused as pages are added and removed.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean;

import java.util.ArrayList;

public class CarNumPageAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public CarNumPageAdapter(Context context,ArrayList<PositionBean> busList) {
        views = new ArrayList<>();
        // A list with fewer than three entries gets two blank PositionBeans appended, which
        // mutates the list passed in: one bus yields three pages, two yield four, and an empty
        // list yields two.
        if (busList.size() < 3) {
            busList.add(new PositionBean());
            busList.add(new PositionBean());
        }
        for (PositionBean positionBean : busList) {
            TextView textView = new TextView(context);
            textView.setText(positionBean.getBusNum());
            textView.setTextColor(Color.parseColor("#2CC561"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            views.add(textView);
        }
    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, since instantiateItem returns that view.
        return view == object;
    }

    //添加item
    // container为item的父容器，position为Item的下标（索引位置）
    //必须实现，否则报错
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same cached view instance, so it can be added again later.
        container.removeView(views.get(position));
    }
}
