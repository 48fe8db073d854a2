package com.vellarex.ibd.base.model.weidget.calendarView;

/**
 * Changes how some days look: shouldDecorate picks the days, decorate sets their look.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
