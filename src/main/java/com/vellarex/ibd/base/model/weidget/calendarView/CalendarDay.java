package com.vellarex.ibd.base.model.weidget.calendarView;

import androidx.annotation.NonNull;

import org.threeten.bp.LocalDate;

import java.util.Calendar;
import java.util.Locale;

/**
 * One day of the calendar (month 1..12). Immutable; equal days are equal objects.
 */
public final class CalendarDay implements Comparable<CalendarDay> {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    /**
     * Today in the device's time zone (read through java.util.Calendar, so no time-zone rules of
     * the ThreeTen backport are needed).
     */
    public static CalendarDay today() {
        Calendar calendar = Calendar.getInstance();
        return from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public LocalDate getDate() {
        return date;
    }

    public int getYear() {
        return date.getYear();
    }

    /**
     * 1..12
     */
    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    /**
     * "yyyy-MM-dd", e.g. 2021-06-01 (the form the ticket dates use).
     */
    public String getDateToString() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    public boolean isBefore(CalendarDay other) {
        return date.isBefore(other.date);
    }

    public boolean isAfter(CalendarDay other) {
        return date.isAfter(other.date);
    }

    /**
     * True when min <= this <= max; a null bound is open.
     */
    public boolean isInRange(CalendarDay min, CalendarDay max) {
        return !(min != null && isBefore(min)) && !(max != null && isAfter(max));
    }

    @Override
    public int compareTo(@NonNull CalendarDay other) {
        return date.compareTo(other.date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "CalendarDay{" + getDateToString() + "}";
    }
}
