/*
 * A self-built month calendar: the constructor creates the title bar, the week row and 42 day
 * cells in code, with no layout file. Selected days, decorators, ticket descriptions, bounds and
 * the shown month are kept in fields. Every public change ends in render(), which redraws all
 * cells from those fields. A tap goes through onDayClicked, which updates selectedDates as
 * selectionMode says, redraws, then tells the listener. Bounds are changed only through
 * state().edit() and its commit().
 */
package com.vellarex.ibd.base.model.weidget.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.ibd.base.model.weidget.calendarView.bean.DateTicketInfo;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month calendar: a title bar with the previous / next month arrows, a row of week days and six
 * weeks of days, each showing its ticket price and seats when addDayDescription gave them. Days
 * are chosen by tapping, as selectionMode says; days outside the minimum / maximum can't be chosen.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * onDayClicked switches on these values; NONE falls to its default branch, so taps change
     * nothing.
     */
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;
    public static final int SELECTION_MODE_RANGE = 3;

    /**
     * Bit flags to be combined with |; SHOW_ALL is 1 | 2 | 4 = 7.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_OUT_OF_RANGE = 2;
    public static final int SHOW_DECORATED_DISABLED = 4;
    public static final int SHOW_ALL = SHOW_OTHER_MONTHS | SHOW_OUT_OF_RANGE | SHOW_DECORATED_DISABLED;

    /**
     * Sunday comes first, to match dayAt, which puts Sunday in column 0.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Told when a day is chosen or let go by a tap.
     */
    public interface OnDateSelectedListener {
        /**
         * selected is false only when a tap unticks a day in MULTIPLE mode; in RANGE mode date is
         * the tapped day even when a whole span becomes selected.
         */
        void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
    }

    /**
     * Told when the shown month changes.
     */
    public interface OnMonthChangedListener {
        /**
         * date is always the first day of the newly shown month.
         */
        void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
    }

    private final TextView titleView;
    private final TextView previousView;
    private final TextView nextView;
    private final LinearLayout weeksLayout;
    /**
     * Six rows of seven cells; a cell's index is week * 7 + column, and dayAt maps it to a day
     * each time the cell is drawn, so cells are reused for every month.
     */
    private final TextView[] dayViews = new TextView[42];

    /**
     * Kept in the order days were added, not sorted; every add checks contains or clears the list
     * first, so no day appears twice.
     */
    private final List<CalendarDay> selectedDates = new ArrayList<>();
    /**
     * Consulted in insertion order on each draw, so a later decorator's settings override an
     * earlier one's.
     */
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    /**
     * Keyed by DateTicketInfo.getDate() and looked up with getDateToString(), so a ticket shows
     * only if its date text is exactly "yyyy-MM-dd".
     */
    private final Map<String, DateTicketInfo> descriptions = new HashMap<>();

    private int selectionMode = SELECTION_MODE_SINGLE;
    private int showOtherDates = SHOW_NONE;
    /**
     * A null bound is open on that side; both are set only by StateBuilder.commit.
     */
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    /**
     * First day of the month shown.
     */
    private LocalDate currentMonth = CalendarDay.today().getDate().withDayOfMonth(1);

    /**
     * Both listeners are optional; while one is null, its event is skipped.
     */
    private OnDateSelectedListener onDateSelectedListener;
    private OnMonthChangedListener onMonthChangedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        previousView = arrow(context, "‹");
        nextView = arrow(context, "›");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleBar.addView(previousView, new LayoutParams(dp(48), dp(44)));
        // A width of 0 with weight 1 lets the title fill the space between the two fixed 48dp
        // arrows.
        titleBar.addView(titleView, new LayoutParams(0, dp(44), 1));
        titleBar.addView(nextView, new LayoutParams(dp(48), dp(44)));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        for (String weekDay : WEEK_DAYS) {
            TextView label = new TextView(context);
            label.setText(weekDay);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(Color.parseColor("#999999"));
            // Each label has weight 1 and width 0, like the day cells below, so the seven labels
            // line up with the seven columns.
            weekRow.addView(label, new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weeksLayout = new LinearLayout(context);
        weeksLayout.setOrientation(VERTICAL);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                cell.setIncludeFontPadding(false);
                // The cell keeps only its grid position; onDayClicked works out the day from it at
                // tap time, so the handler stays right after the month changes.
                final int index = week * 7 + d;
                cell.setOnClickListener(v -> onDayClicked(index));
                dayViews[index] = cell;
                LayoutParams params = new LayoutParams(0, dp(56), 1);
                params.setMargins(dp(1), dp(1), dp(1), dp(1));
                row.addView(cell, params);
            }
            weeksLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(weeksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        previousView.setOnClickListener(v -> goToPrevious());
        nextView.setOnClickListener(v -> goToNext());
        // The first draw, showing the current month as set in the field initializer.
        render();
    }

    private TextView arrow(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.setTextColor(Color.parseColor("#27B0EC"));
        return view;
    }

    /**
     * Converts dp to whole pixels for the screen density, e.g. 48dp at density 2.0 gives 96
     * pixels.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    // ----------------------------------------------------------------------------- selection

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * SELECTION_MODE_NONE, _SINGLE, _MULTIPLE or _RANGE. Going to a mode that takes fewer days keeps
     * only the first selected day (none for NONE).
     */
    public void setSelectionMode(int mode) {
        // Moving to MULTIPLE or RANGE keeps every selected day. For SINGLE, "first" means first in
        // insertion order, which is not always the earliest day.
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            selectedDates.clear();
        } else if (mode == SELECTION_MODE_SINGLE && selectedDates.size() > 1) {
            CalendarDay first = selectedDates.get(0);
            selectedDates.clear();
            selectedDates.add(first);
        }
        render();
    }

    /**
     * The chosen days, earliest first.
     */
    public List<CalendarDay> getSelectedDates() {
        // A sorted copy, so callers can't change the internal list and its insertion order is kept
        // for setSelectionMode.
        List<CalendarDay> list = new ArrayList<>(selectedDates);
        Collections.sort(list);
        return list;
    }

    /**
     * The first chosen day, or null.
     */
    public CalendarDay getSelectedDate() {
        List<CalendarDay> list = getSelectedDates();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Chooses only this day (null chooses none) and shows its month.
     */
    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    /**
     * The day is stored whatever the bounds or selectionMode are; the month moves without calling
     * onMonthChanged, and no date listener is told.
     */
    public void setSelectedDate(CalendarDay day) {
        selectedDates.clear();
        if (day != null) {
            selectedDates.add(day);
            currentMonth = day.getDate().withDayOfMonth(1);
        }
        render();
    }

    /**
     * Adds or removes one day without looking at selectionMode or the bounds, and without calling
     * either listener; the contains check keeps duplicates out.
     */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) return;
        if (selected) {
            if (!selectedDates.contains(day)) selectedDates.add(day);
        } else {
            selectedDates.remove(day);
        }
        render();
    }

    public void clearSelection() {
        selectedDates.clear();
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    // ----------------------------------------------------------------------------- display

    public int getShowOtherDates() {
        return showOtherDates;
    }

    /**
     * SHOW_NONE or SHOW_OTHER_MONTHS (the days of the months around the shown one); the other flags
     * are taken but change nothing, since out-of-range and disabled days are always drawn greyed.
     */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    /**
     * The month shown (its first day).
     */
    public CalendarDay getCurrentDate() {
        // Always the first of the month, since currentMonth is kept at day 1.
        return CalendarDay.from(currentMonth);
    }

    /**
     * The listener is called on every call, even when the month stays the same; bounds are not
     * checked here, only in goToPrevious and goToNext.
     */
    public void setCurrentDate(CalendarDay day) {
        if (day == null) return;
        currentMonth = day.getDate().withDayOfMonth(1);
        render();
        if (onMonthChangedListener != null) onMonthChangedListener.onMonthChanged(this, getCurrentDate());
    }

    public boolean canGoBack() {
        // Whole months are compared by their first days: with the minimum in mid-June, July can go
        // back to June, but June can't go back further.
        return minimumDate == null || currentMonth.isAfter(minimumDate.getDate().withDayOfMonth(1));
    }

    public boolean canGoForward() {
        return maximumDate == null || currentMonth.isBefore(maximumDate.getDate().withDayOfMonth(1));
    }

    public void goToPrevious() {
        if (canGoBack()) setCurrentDate(CalendarDay.from(currentMonth.minusMonths(1)));
    }

    public void goToNext() {
        if (canGoForward()) setCurrentDate(CalendarDay.from(currentMonth.plusMonths(1)));
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) return;
        decorators.add(decorator);
        render();
    }

    /**
     * Every add redraws all 42 cells, and this one adds the array's entries as they are.
     */
    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    /**
     * Decorators are asked again on every draw, so redrawing picks up changes in a decorator's own
     * data.
     */
    public void invalidateDecorators() {
        render();
    }

    /**
     * Shows each ticket's price and remaining seats under its day (matched by "yyyy-MM-dd"); the
     * list replaces earlier ones.
     */
    public void addDayDescription(List<DateTicketInfo> infoList) {
        // Clearing first removes text from days missing in the new list; when two entries share a
        // date, the later one wins.
        descriptions.clear();
        if (infoList != null) {
            for (DateTicketInfo info : infoList) {
                descriptions.put(info.getDate(), info);
            }
        }
        render();
    }

    // ----------------------------------------------------------------------------- state

    public State state() {
        // A new view object on each call; its getters read the widget's current fields, not a
        // snapshot.
        return new State();
    }

    /**
     * The settings that bound the calendar; change them through edit().
     */
    public class State {
        public CalendarDay getMinimumDate() {
            return minimumDate;
        }

        public CalendarDay getMaximumDate() {
            return maximumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    /**
     * Collects new bounds; commit applies them (and drops chosen days outside them).
     */
    public class StateBuilder {
        /**
         * The builder starts from the bounds in force when it is made, so a bound that is not set
         * stays as it was.
         */
        private CalendarDay min = minimumDate;
        private CalendarDay max = maximumDate;

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMinimumDate(LocalDate date) {
            return setMinimumDate(CalendarDay.from(date));
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            return setMaximumDate(CalendarDay.from(date));
        }

        public void commit() {
            // Bounds are stored first so the selection filter and the month clamp below use the
            // new values; no listener is called.
            minimumDate = min;
            maximumDate = max;
            List<CalendarDay> keep = new ArrayList<>();
            for (CalendarDay day : selectedDates) {
                if (day.isInRange(minimumDate, maximumDate)) keep.add(day);
            }
            selectedDates.clear();
            selectedDates.addAll(keep);
            LocalDate month = currentMonth;
            // The shown month is pulled inside the bounds: with the minimum in mid-June and May
            // shown, June is shown after commit.
            if (minimumDate != null && month.isBefore(minimumDate.getDate().withDayOfMonth(1))) {
                month = minimumDate.getDate().withDayOfMonth(1);
            }
            if (maximumDate != null && month.isAfter(maximumDate.getDate().withDayOfMonth(1))) {
                month = maximumDate.getDate().withDayOfMonth(1);
            }
            currentMonth = month;
            render();
        }
    }

    // ----------------------------------------------------------------------------- drawing

    /**
     * The day in cell index of the shown month's six weeks (Sunday first).
     */
    private CalendarDay dayAt(int index) {
        // getValue gives Monday 1 through Sunday 7; Sunday becomes 0. For a month starting on a
        // Wednesday the offset is 3, so cells 0 to 2 hold the previous month's last Sunday to
        // Tuesday and cell 3 is day 1. At most 6 + 31 = 37 cells are needed, so 42 always covers
        // the month.
        int offset = currentMonth.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : currentMonth.getDayOfWeek().getValue();
        return CalendarDay.from(currentMonth.minusDays(offset).plusDays(index));
    }

    private boolean isSelectable(CalendarDay day) {
        // Whether the day lies in the shown month is not checked here; onDayClicked does that,
        // while the range loop selects days of any month.
        if (!day.isInRange(minimumDate, maximumDate)) return false;
        DayViewFacade facade = facadeFor(day);
        return !facade.isDaysDisabled();
    }

    /**
     * Each decorator gets a fresh facade, so it can't see what earlier ones set; apply then merges
     * them: set values override, and any disabled flag disables the day. This runs for every cell
     * on every draw, and again in isSelectable.
     */
    private DayViewFacade facadeFor(CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade one = new DayViewFacade();
                decorator.decorate(one);
                facade.apply(one);
            }
        }
        return facade;
    }

    private void render() {
        // render returns early while titleView is null, so it draws only once the views exist.
        if (titleView == null) return;
        // Year and month are written without padding, e.g. month 6 shows as "6".
        titleView.setText(currentMonth.getYear() + "年" + currentMonth.getMonthValue() + "月");
        // INVISIBLE keeps the arrow's space, so the title stays in the middle when an arrow is
        // hidden.
        previousView.setVisibility(canGoBack() ? View.VISIBLE : View.INVISIBLE);
        nextView.setVisibility(canGoForward() ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < dayViews.length; i++) {
            renderDay(dayViews[i], dayAt(i));
        }
    }

    private void renderDay(TextView cell, CalendarDay day) {
        // Year is compared as well, because the grid for January also holds days of the previous
        // December.
        boolean inMonth = day.getMonth() == currentMonth.getMonthValue() && day.getYear() == currentMonth.getYear();
        boolean inRange = day.isInRange(minimumDate, maximumDate);
        DayViewFacade facade = facadeFor(day);
        boolean enabled = inMonth && inRange && !facade.isDaysDisabled();

        // Days of the month are always drawn (greyed when they can't be chosen); days of the
        // months around it only with SHOW_OTHER_MONTHS, and never choosable.
        boolean show = inMonth || (showOtherDates & SHOW_OTHER_MONTHS) != 0;
        // Cells are reused across months, so a hidden cell must lose its old text, background and
        // click state.
        if (!show) {
            cell.setText("");
            cell.setBackground(null);
            cell.setClickable(false);
            return;
        }

        boolean selected = selectedDates.contains(day);
        StringBuilder text = new StringBuilder().append(day.getDay());
        DateTicketInfo info = descriptions.get(day.getDateToString());
        // Neighbour-month days show only their number; a ticket turns a cell into three lines,
        // e.g. "15\n¥30\n余8".
        if (info != null && inMonth) {
            text.append("\n¥").append(info.getPrcie()).append("\n余").append(info.getNumber());
        }
        cell.setText(text);

        int color;
        // Colour priority: selected white, then grey for days that can't be chosen, then the
        // decorator's colour, then the default dark grey.
        if (selected) {
            color = Color.WHITE;
        } else if (!enabled) {
            color = Color.parseColor("#CCCCCC");
        } else if (facade.getTextColor() != null) {
            color = facade.getTextColor();
        } else {
            color = Color.parseColor("#333333");
        }
        cell.setTextColor(color);

        // Starts as null so a cell that is neither selected nor decorated loses any background
        // left from an earlier draw.
        Drawable background = null;
        if (selected) {
            Drawable selection = facade.getSelectionDrawable();
            background = selection != null ? copy(selection) : solid(Color.parseColor("#27B0EC"));
        } else if (facade.getBackgroundDrawable() != null) {
            background = copy(facade.getBackgroundDrawable());
        }
        cell.setBackground(background);
        // Only cells that can be chosen take clicks; onDayClicked checks again, since it works out
        // the day afresh.
        cell.setClickable(enabled);
    }

    private static Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // A drawable set on several cells would share its state, so each cell gets its own mutated
        // copy; a drawable with no constant state is used as it is.
        return state != null ? state.newDrawable().mutate() : drawable;
    }

    private static Drawable solid(int color) {
        return new android.graphics.drawable.ColorDrawable(color);
    }

    private void onDayClicked(int index) {
        CalendarDay day = dayAt(index);
        boolean inMonth = day.getMonth() == currentMonth.getMonthValue() && day.getYear() == currentMonth.getYear();
        // Neighbour-month days and days that are out of bounds or disabled are rejected before
        // anything changes.
        if (!inMonth || !isSelectable(day)) return;
        boolean nowSelected;
        switch (selectionMode) {
            case SELECTION_MODE_SINGLE:
                selectedDates.clear();
                selectedDates.add(day);
                nowSelected = true;
                break;
            case SELECTION_MODE_MULTIPLE:
                if (selectedDates.contains(day)) {
                    selectedDates.remove(day);
                    nowSelected = false;
                } else {
                    selectedDates.add(day);
                    nowSelected = true;
                }
                break;
            case SELECTION_MODE_RANGE:
                // With exactly one other day selected, a tap fills every selectable day from the
                // earlier to the later one, both ends included; otherwise the tap starts again
                // from that day. Taps on the 10th then the 3rd select the 3rd to the 10th, less
                // any disabled days.
                if (selectedDates.size() == 1 && !selectedDates.get(0).equals(day)) {
                    CalendarDay first = selectedDates.get(0);
                    CalendarDay from = first.isBefore(day) ? first : day;
                    CalendarDay to = first.isBefore(day) ? day : first;
                    selectedDates.clear();
                    for (LocalDate d = from.getDate(); !d.isAfter(to.getDate()); d = d.plusDays(1)) {
                        CalendarDay c = CalendarDay.from(d);
                        if (isSelectable(c)) selectedDates.add(c);
                    }
                } else {
                    selectedDates.clear();
                    selectedDates.add(day);
                }
                // Always true in RANGE mode; tapping the only selected day again keeps it
                // selected.
                nowSelected = true;
                break;
            default:
                return;
        }
        // Drawing before the listener call means the listener already sees the new selection.
        render();
        if (onDateSelectedListener != null) onDateSelectedListener.onDateSelected(this, day, nowSelected);
    }
}
