/*
 * Edit text that puts an optional action icon in its right compound slot, chosen once from an
 * integer attribute: 0 adds nothing, 1 a clear icon, 2 an eye icon that toggles password
 * visibility. It registers itself as its own focus listener and text watcher, and both callbacks
 * show the icon only while the field is focused and non-empty; hasFocus carries the focus state
 * into onTextChanged. When a finger lifts, onTouchEvent tests whether the point lies on the icon
 * area and then clears the text or calls switchPwd, where isSeePwd decides the next input type and
 * which eye image to show. A static helper builds a horizontal shake animation.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.vellarex.datong.intelligence.travel.R;

/**
 * 密码输入框
 *          1、控制密码的可见和不可见
 *          2、抖动
 */
public class MultiFunctionEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Loaded only when model is 1; it stays null in the other modes.
     */
    private Drawable mClearDrawable;

    /**
     * Shown while isSeePwd is false; its bounds also give the height used for hit testing in mode
     * 2.
     */
    private Drawable eyeDrawable1;

    private Drawable eyeDrawable2;

    /**
     * Last value passed to onFocusChange; onTextChanged updates the icon only while this is true.
     */
    private boolean hasFocus;

    //是否可见
    private boolean isSeePwd;

    /**
     * Read once in the constructor and never changed, so the icon mode is fixed per instance; it
     * is 0 when the attribute is absent.
     */
    private int model;


    public MultiFunctionEditText(Context context) {
        this(context, null);
    }

    public MultiFunctionEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform edit text look for instances that give no style
        // of their own.
        this(context, attrs, android.R.attr.editTextStyle);

    }

    public MultiFunctionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute of the MultiFunctionEditText styleable; the array is
        // recycled right after that one read.
        TypedArray tr = context.obtainStyledAttributes(attrs, R.styleable.MultiFunctionEditText, defStyleAttr, 0);
        model = tr.getInt(0, 0);
        tr.recycle();

        // init must run after model is set, because it picks drawables by mode.
        init();
    }

    private void init() {
        if (model == 1) {
            //设置图片
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.delete_selector);
            // setCompoundDrawables draws a drawable at the bounds it already has, so without these
            // bounds the icon would have zero size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        } else if (model == 2) {
            //密码按钮图片
            eyeDrawable1 = ContextCompat.getDrawable(getContext(), R.mipmap.binding_icon_display);
            // Height comes from getMinimumHeight rather than the intrinsic height; onTouchEvent
            // uses this bounds height for its vertical hit range.
            eyeDrawable1.setBounds(0, 0, eyeDrawable1.getIntrinsicWidth(), eyeDrawable1.getMinimumHeight());
            eyeDrawable2 = ContextCompat.getDrawable(getContext(), R.mipmap.binding_icon_display_pre);
            eyeDrawable2.setBounds(0, 0, eyeDrawable2.getIntrinsicWidth(), eyeDrawable2.getMinimumHeight());
        }

        // Starts with an empty right slot in every mode, since a drawable is passed only for true;
        // this also drops any right drawable set in XML.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 判断点击可见密码按钮
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the lift, and mode 0 never reaches the hit test.
        if (model != 0 && event.getAction() == MotionEvent.ACTION_UP) {
            // The horizontal band runs from the right edge of the text area to the inner edge of
            // the right padding. For example, width 300, padding 10 and total right padding 50
            // accept x from 251 to 289.
            int x = (int) event.getX();
            //判断触摸点是否在水平范围内
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) &&
                    (x < (getWidth() - getPaddingRight()));
            // Icon height comes from the bounds set in init; mode 2 uses eyeDrawable1's height
            // whichever eye is showing.
            int canvasHeight = 0;
            if (model == 1) {
                canvasHeight = mClearDrawable.getBounds().height();
            } else {
                canvasHeight = eyeDrawable1.getBounds().height();
            }
            //获取删除图标的边界，返回一个Rect对象
            //获取删除图标的高度
            int y = (int) event.getY();
            //计算图标底部到控件底部的距离
            int distance = (getHeight() - canvasHeight) / 2;
            //判断触摸点是否在竖直范围内(可能会有点误差)
            boolean isInnerHeight = (y > distance) && (y < (distance + canvasHeight));
            // The vertical band assumes the icon is centred: height 120 and icon 40 give distance
            // 40, so y from 41 to 79 counts as a hit.
            if (isInnerWidth && isInnerHeight) {
                if (model != 0) {
                    switch (model) {
                        case 1:
                            // Clearing fires onTextChanged, which hides the clear icon while the
                            // field is focused.
                            this.setText(null);
                            break;
                        case 2:
                            switchPwd();
                            break;
                    }
                }
            }
        }
        // The event is passed on in every case, so cursor placement and focus still happen after
        // an icon tap.
        return super.onTouchEvent(event);
    }
    //切换密码可见和不可见
    private void switchPwd() {
        // isSeePwd true means the text is shown, so this branch masks it again and the else branch
        // reveals it.
        if (isSeePwd) {
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            this.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Puts the cursor back at the end after the input type change.
        setSelection(this.getText().length());
        // The icon is picked before isSeePwd flips on the next line, so setEyeIcon reads the state
        // from before this toggle.
        setEyeIcon(this.getText().length() > 0);
        isSeePwd = !isSeePwd;
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    private void setClearIconVisible(boolean visible) {
        // A null right drawable empties the slot; the other three slots are read back so they are
        // kept.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 重写View的onFocusChange,监听焦点
     * @param hasFocus 是否获得了焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored for onTextChanged. The icon then follows focus: on gain it shows only if text
        // exists, and on loss it is hidden.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            if (model == 1) {
                setClearIconVisible(getText().length() > 0);
            } else if (model == 2) {
                setEyeIcon(getText().length() > 0);
            }
        } else {
            if (model == 1) {
                setClearIconVisible(false);
            } else if (model == 2) {
                setEyeIcon(false);
            }
        }
    }

    //切换图标
    private void setEyeIcon(boolean visible) {
        // Null when not visible; otherwise eyeDrawable2 while the text is shown and eyeDrawable1
        // while it is masked.
        Drawable right = visible ? isSeePwd ? eyeDrawable2 : eyeDrawable1 : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused leaves the icon unchanged; the next focus gain re-evaluates it.
        if (hasFocus) {
            if (model == 1) {
                setClearIconVisible(s.length() > 0);
            } else if (model == 2) {
                setEyeIcon(getText().length() > 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 开启抖动模式
     */
    public void setShakeAnimation(){
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * @param counts 1秒钟抖动周期数
     */
    public static Animation shakeAnimation(int counts){
        // Moves from 0 to 10 pixels along x only. CycleInterpolator turns this into counts
        // back-and-forth swings over the 1000 ms duration, so 5 gives one swing every 200 ms.
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
