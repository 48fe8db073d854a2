/*
 * A vertical container with two children, where the second child is a panel that slides between an
 * open top of 0 and a closed top of drawerPosition. onMeasure derives drawerPosition and
 * headerHeight from the given height. onLayout places the first child above the closed panel and
 * stores the panel in drawerView, so it must run before delegate() or any touch handling. Vertical
 * drags are intercepted from the children and move the panel by re-laying it out. On release, or
 * through delegate(), move() animates the panel to one end, then updates the open flag and
 * notifies the listener.
 */
package com.vellarex.busintelligentonline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.vellarex.baseapp.utlis.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawerLayout extends ViewGroup {

    /**
     * Animation length in milliseconds, given to each ValueAnimator in move().
     */
    private int duration = 300;

    private View contentView;
    private View drawerView;
    /**
     * Fraction of the given height at which the closed panel's top sits; a height of 1000 gives
     * drawerPosition 800 and headerHeight 200.
     */
    private double weight = 0.8;
    private int measureWidth;
    private int measureHeight;
    private int drawerPosition;
    /**
     * Only move() sets this, when an animation reaches its target, so a drag that has not been
     * released leaves it unchanged.
     */
    private boolean open = false;
    private int loaded = 0;
    private int headerHeight = 0;
    private float startX = 0;
    private float startY = 0;
    private static final int DOWN = 0;
    private static final int UP = 1;
    /**
     * Y of the previous touch step in onTouchEvent; the value 0 means no baseline has been
     * recorded yet.
     */
    private float start = 0;
    private float end = 0;
    /**
     * Direction of the most recent drag step, which ACTION_UP uses to choose whether the panel
     * snaps open or closed.
     */
    private int model = DOWN;
    private DelegateListener listener;

    public boolean isOpen() {
        return open;
    }

    public void setListener(DelegateListener listener) {
        this.listener = listener;
    }

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Toggles the panel: if its top is at 0 it animates down to drawerPosition, otherwise it
     * animates from drawerPosition up to 0.
     */
    public void delegate() {

        if ((int) drawerView.getY() == 0) {
            move(0, drawerPosition);
        } else {
            move(drawerPosition, 0);
        }

    }

    /**
     * Animates the panel top from `from` to `to`, keeping the panel measureHeight tall on each
     * frame; the frame that lands on `to` sets open (true only when `to` is 0) and calls the
     * listener.
     */
    private void move(int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.start();

        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            drawerView.layout(0, value, measureWidth, measureHeight + value);

            if (value == to) {
                if (to == 0) {
                    open = true;
                } else {
                    open = false;
                }
                if (listener != null) {
                    listener.onFinish(open);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        drawerPosition = (int) (measureHeight * weight);
        headerHeight = measureHeight - drawerPosition;
        // Reports height measureHeight + drawerPosition so the closed panel, measureHeight tall
        // and starting at drawerPosition, still fits; a given height of 1000 reports 1800.
        setMeasuredDimension(measureWidth, measureHeight + drawerPosition);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On a changed layout the panel is reset to the closed position, and only the first two
        // children are laid out.
        if (changed) {
            if (getChildCount() > 3) {
                throw new RuntimeException("Child num must 2");
            }
            contentView = getChildAt(0);
            contentView.layout(0, 0, measureWidth, drawerPosition);
            drawerView = getChildAt(1);
            drawerView.layout(0, drawerPosition, measureWidth, measureHeight + drawerPosition);
        } else {
            // From the third layout pass on, an unchanged layout lays the panel out where it is.
            if (loaded > 1) {
                drawerView = getChildAt(1);
                // Keeps the panel's current top, so a dragged or animated position survives a
                // re-layout.
                drawerView.layout(0, drawerView.getTop(), measureWidth, measureHeight + drawerView.getTop());
            }
        }

        loaded++;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is considered only for touches in the top headerHeight strip while open, or
        // at or below drawerPosition while closed; other touches go to the children.
        if (((ev.getY() <= headerHeight) && open) || ((ev.getY() >= drawerPosition) && !open)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startX = ev.getX();
                    startY = ev.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float endX = ev.getX();
                    float endY = ev.getY();
                    float distanceX = Math.abs(endX - startX);
                    float distanceY = Math.abs(endY - startY);
                    // A mostly vertical move takes the gesture from the children so that
                    // onTouchEvent drags the panel; horizontal moves stay with the children.
                    if (distanceX < distanceY) {
                        return true;
                    }
                }
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                end = event.getY();

                // With no baseline, this move only records its Y and the panel does not move.
                if (start == 0) {
                    LogUtil.e("action start = " + end);
                    start = end;
                } else {
                    // Moving the finger up reduces Y: from start 500 to end 480, the panel moves
                    // up 20 px, and start becomes 480, so each step moves it only by the distance
                    // since the previous event.
                    if (start > end) {
                        LogUtil.e("up start = " + start);
                        LogUtil.e("up end = " + end);
                        model = UP;
                        touchDrawer((int) Math.abs(start - end), model);
                        start = end;
                    } else {
                        model = DOWN;
                        LogUtil.e("down start = " + start);
                        LogUtil.e("down end = " + end);
                        touchDrawer((int) Math.abs(start - end), model);
                        start = end;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snaps from wherever the drag left the panel: to 0 if the last step went up,
                // otherwise to drawerPosition.
                int value = (int) drawerView.getY();
                if (model == UP) {
                    move(value, 0);
                } else {
                    move(value, drawerPosition);
                }
                // The next gesture's first move sets its own baseline.
                start = 0;
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Shifts the panel top by diffY, clamped to the range 0 to drawerPosition, and does nothing if
     * it is already at the bound it is moving towards; from y 10, UP by 30 clamps to 0.
     */
    private void touchDrawer(int diffY, @MoveModel int model) {

        int y = (int) drawerView.getY();

        if (model == UP) {
            if (y == 0) {
                return;
            }

            if (y - diffY <= 0) {
                drawerView.layout(0, 0, measureWidth, measureHeight);
            } else {
                drawerView.layout(0, y - diffY, measureWidth, measureHeight + y - diffY);
            }

        } else {
            if (y == drawerPosition) {
                return;
            }

            if (y + diffY >= drawerPosition) {
                drawerView.layout(0, drawerPosition, measureWidth, measureHeight + drawerPosition);
            } else {
                drawerView.layout(0, y + diffY, measureWidth, measureHeight + y + diffY);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MoveModel {
    }

    /**
     * Called when an animation reaches its target, with the resulting open state.
     */
    public interface DelegateListener {
        void onFinish(boolean open);
    }
}
