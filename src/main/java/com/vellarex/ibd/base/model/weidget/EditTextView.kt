/*
 * Wraps a Material TextInputLayout from view_edittext and checks its text against a minimum and a
 * maximum length. The constructor reads XML attributes and applies them through the public
 * setters. The watcher is registered before setTextString writes the initial text, so that text is
 * checked too. Checks run only after showTextError has made this view a TextWatcher of the inner
 * EditText, which the text_error attribute or any setMaxLength call does. afterTextChanged writes
 * error messages into the layout, and isThroughVerification reads the result back from the
 * layout's error-enabled flag.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.vellarex.ibd.base.model.R
import com.google.android.material.textfield.TextInputLayout

class EditTextView : FrameLayout, TextWatcher {

    /**
     * Set from the min_length attribute or from code. At 0, only the empty check can reject
     * short input.
     */
    var minLength : Int = 0;
    /**
     * This is the upper bound in afterTextChanged even when no max_length is given, so once checks
     * are on, input over 500 characters is still reported.
     */
    private var maxLength : Int = 500;

    private var text  =""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(context).inflate(R.layout.view_edittext, null), -1, -2)
        val typedArray = context.obtainStyledAttributes( attrs, R.styleable.EditTextView)

        // A value of -1 means the attribute is absent; only a given value turns on the counter and
        // the checks, through setMaxLength.
        val length = typedArray.getInt(R.styleable.EditTextView_max_length, -1)
        minLength = typedArray.getInt(R.styleable.EditTextView_min_length, 0)
        val text = typedArray.getString(R.styleable.EditTextView_text)
        val leftDrawable = typedArray.getDrawable(R.styleable.EditTextView_drawable_left)
        val showError = typedArray.getBoolean(R.styleable.EditTextView_text_error, false)
        val linesSum = typedArray.getInteger(R.styleable.EditTextView_text_lines, -1)
        val hintSum = typedArray.getString(R.styleable.EditTextView_text_hint)


        leftDrawable?.let {
            setDrowables(it,null,null,null)
        }
        if (-1 != length) {
            setMaxLength(length)
        }

        if (showError){
            showTextError()
        }

        if (-1 != linesSum) {
            setLines(linesSum)
        }

        // setTextString and setTextHint both ignore null and empty strings, so a missing attribute
        // leaves the layout's own text or hint in place.
        setTextString(text)

        setTextHint(hintSum)


        typedArray.recycle()

    }



    /**
     * Besides storing the limit, this registers the checks via showTextError and turns on the
     * counter, which shows for example 3/20 with a maximum of 20.
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        showTextError()
        findViewById<TextInputLayout>(R.id.textInputLayout).isCounterEnabled = true
        findViewById<TextInputLayout>(R.id.textInputLayout).counterMaxLength = this.maxLength
    }

    /**
     * Focuses the field and shows the caller's message. Errors stay enabled, so
     * isThroughVerification returns false until afterTextChanged sees a valid length.
     */
    fun setShowError(error: String) {
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.isFocusableInTouchMode = true
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.requestFocus()

        findViewById<TextInputLayout>(R.id.textInputLayout).isErrorEnabled=true
        findViewById<TextInputLayout>(R.id.textInputLayout).error=error

    }

    fun setTextHint(text: String?) {
        text?.let {
            if (it.isNotEmpty()){
                this.text=it
                findViewById<TextInputLayout>(R.id.textInputLayout).hint=it
            }
        }
    }

    /**
     * Writes the text, moves the cursor to its end and requests focus on the field.
     */
    fun setTextString(text: String?) {
        text?.let {
            if (it.isNotEmpty()){
                this.text=it
                findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setText(this.text)
                findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setSelection(this.text.length)
                findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.isFocusableInTouchMode = true
                findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.requestFocus()
                }

            }

        }

    /**
     * Each call adds this view as a watcher once more; nothing here removes it.
     */
    fun showTextError() {
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.addTextChangedListener(this)

    }
    fun setDrowables(drawbleLeft: Drawable, drawbleTop: Drawable?, drawbleRight: Drawable?, drawbleBotton:Drawable?) {
        findViewById<AppCompatEditText>(R.id.textInputEditText)!!.setCompoundDrawablesWithIntrinsicBounds(drawbleLeft, drawbleTop, drawbleRight, drawbleBotton)
    }

    fun setLines(num:Int){findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setLines(num)
    }

    fun getTextString():String{

        // The result is trimmed, unlike the length checks in afterTextChanged.
        return findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.text.trim().toString()
    }

    /**
     * Setting error text on a TextInputLayout enables error display. This returns false after any
     * message from afterTextChanged or setShowError, and true again once afterTextChanged disables
     * errors.
     */
    fun isThroughVerification():Boolean{
        return !findViewById<TextInputLayout>(R.id.textInputLayout).isErrorEnabled

    }


    override fun afterTextChanged(s: Editable?) {

        s?.let {

                // Lengths are of the untrimmed text: with a minLength of 3, " ab" passes here
                // although getTextString returns "ab". Empty text gives "不能为空". With a minLength
                // of 6, "abc" gives "最少6位", and with a maxLength of 20, 21 characters give
                // "最多20位".
                if(s.length==0){
                    findViewById<TextInputLayout>(R.id.textInputLayout).error="不能为空"
                }else if (minLength>s.length||maxLength<s.length){
                    findViewById<TextInputLayout>(R.id.textInputLayout).error=if (minLength>s.length) "最少"+minLength+"位" else "最多"+maxLength+"位"
                }else{
                    findViewById<TextInputLayout>(R.id.textInputLayout).isErrorEnabled=false
                }

            }
        }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Log.d("","")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Log.d("","")
    }
}
