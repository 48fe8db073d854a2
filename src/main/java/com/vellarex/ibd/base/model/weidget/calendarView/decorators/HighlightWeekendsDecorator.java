/*
 * Colours the day numbers of Saturdays and Sundays: shouldDecorate picks days by their date's day
 * of week, and decorate sets one text colour on each picked day's view.
 */
package com.vellarex.ibd.base.model.weidget.calendarView.decorators;

import android.graphics.Color;

import com.vellarex.ibd.base.model.weidget.calendarView.CalendarDay;
import com.vellarex.ibd.base.model.weidget.calendarView.DayViewDecorator;
import com.vellarex.ibd.base.model.weidget.calendarView.DayViewFacade;

import org.threeten.bp.DayOfWeek;

/**
 * Shows Saturdays and Sundays in red.
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    private final int color;

    public HighlightWeekendsDecorator() {
        // The no-argument form parses a fixed hex colour string. parseColor throws on a badly
        // formed string, so this literal must stay a valid colour.
        this(Color.parseColor("#F44336"));
    }

    public HighlightWeekendsDecorator(int color) {
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        DayOfWeek weekDay = day.getDate().getDayOfWeek();
        // Only these two days match. Every other weekday returns false and keeps its default text
        // colour.
        return weekDay == DayOfWeek.SATURDAY || weekDay == DayOfWeek.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setTextColor(color);
    }
}
