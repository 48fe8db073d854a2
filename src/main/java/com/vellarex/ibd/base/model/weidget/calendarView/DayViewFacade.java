package com.vellarex.ibd.base.model.weidget.calendarView;

import android.graphics.drawable.Drawable;

/**
 * The look a decorator gives a day: text colour, background, the background while selected, and
 * whether the day can be chosen.
 */
public class DayViewFacade {

    private Integer textColor;
    private Drawable backgroundDrawable;
    private Drawable selectionDrawable;
    private boolean daysDisabled;

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        this.selectionDrawable = drawable;
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    Integer getTextColor() {
        return textColor;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    boolean isDaysDisabled() {
        return daysDisabled;
    }

    /**
     * Lays other's settings over these (later decorators win).
     */
    void apply(DayViewFacade other) {
        if (other.textColor != null) textColor = other.textColor;
        if (other.backgroundDrawable != null) backgroundDrawable = other.backgroundDrawable;
        if (other.selectionDrawable != null) selectionDrawable = other.selectionDrawable;
        daysDisabled = daysDisabled || other.daysDisabled;
    }
}
