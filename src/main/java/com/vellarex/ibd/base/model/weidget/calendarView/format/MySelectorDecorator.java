/*
 * Builds one selection background and gives it to every day. The constructor makes a rounded
 * rectangle in the app's selected-day colour, shouldDecorate accepts all days, and decorate sets
 * that same drawable as each day's selection drawable.
 */
package com.vellarex.ibd.base.model.weidget.calendarView.format;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.vellarex.ibd.base.model.R;
import com.vellarex.ibd.base.model.weidget.calendarView.CalendarDay;
import com.vellarex.ibd.base.model.weidget.calendarView.DayViewDecorator;
import com.vellarex.ibd.base.model.weidget.calendarView.DayViewFacade;

/**
 * Marks selected days of every month with a round block in the app colour.
 */
public class MySelectorDecorator implements DayViewDecorator {

    /**
     * One instance is shared by all decorated days, so a change to it changes every day's
     * selection look.
     */
    private final GradientDrawable drawable;

    public MySelectorDecorator(Activity context) {
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is 8 dp in pixels: at a density of 2.0, 8 * 2.0 gives 16 px.
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        drawable.setColor(ContextCompat.getColor(context, R.color.calendar_selected_bg));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // True for every day, so the drawable applies across all months.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
