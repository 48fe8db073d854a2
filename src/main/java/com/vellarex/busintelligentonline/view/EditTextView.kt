/*
 * Wraps an input field built on TextInputLayout, configures it from the EditTextView XML
 * attributes and checks its length as the user types. The constructor reads the attributes by
 * index and applies each through the public setters, so XML and code take the same path. Checking
 * starts only once showTextError attaches this view as a TextWatcher, either from the show-error
 * attribute or from setMaxLength. afterTextChanged then sets or clears the layout's error, and
 * isThroughVerification reports the result by reading the layout's error-enabled flag.
 */
package com.vellarex.busintelligentonline.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText

import com.vellarex.user.R
import com.google.android.material.textfield.TextInputLayout

class EditTextView : FrameLayout, TextWatcher {

    /**
     * Upper bound for the length check and the counter; 500 until setMaxLength or the length
     * attribute changes it.
     */
    private var maxLength: Int = 500
    /**
     * Lower bound checked in afterTextChanged; public, so callers can change it after inflation.
     */
    var minLength: Int = 0
    /**
     * Holds the last non-empty value given to setTextString or setTextHint.
     */
    private var text = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The layout is inflated without a parent, then added with explicit params: full width and
        // wrapped height.
        addView(
            LayoutInflater.from(context).inflate(R.layout.view_edittext, null),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val array: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EditTextView
        )
        // Indexes follow the order of the EditTextView styleable. A value of -1 marks the length
        // and lines attributes as absent, so their setters are skipped.
        val length = array.getInt(1, -1)
        minLength = array.getInt(2, 0)
        val text = array.getString(3)
        val drawbleleft = array.getDrawable(0)
        val isShowError = array.getBoolean(4, false)
        val lines = array.getInteger(6, -1)
        val hint = array.getString(5)


        drawbleleft?.let {
            setDrowables(it, null, null, null)
        }

        if (-1 != length) {
            setMaxLength(length)
        }

        if (isShowError) {
            showTextError()
        }

        if (-1 != lines) {
            setLines(lines)
        }


        // A null or empty text or hint leaves the field unchanged, because both setters ignore
        // such values.
        setTextString(text)
        setTextHint(hint)



        // The TypedArray must be recycled once all values have been read.
        array.recycle()
    }

    /**
     * Besides storing the limit, this turns on live checking and the character counter, whose
     * limit matches maxLength.
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        showTextError()
        findViewById<TextInputLayout>(R.id.textInputLayout).isCounterEnabled = true
        findViewById<TextInputLayout>(R.id.textInputLayout).counterMaxLength = this.maxLength
    }

    /**
     * Focuses the field and shows the message. Setting an error leaves isErrorEnabled true, so
     * isThroughVerification returns false until afterTextChanged clears it.
     */
    fun setShowError(error: String) {
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.isFocusableInTouchMode =
            true
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.requestFocus()
        findViewById<TextInputLayout>(R.id.textInputLayout).isErrorEnabled = true
        findViewById<TextInputLayout>(R.id.textInputLayout).error = error
    }

    fun setTextHint(text: String?) {
        if(!text.isNullOrEmpty()) {
            this.text = text
            findViewById<TextInputLayout>(R.id.textInputLayout).hint = text
        }
    }

    /**
     * Puts the cursor after the new text and focuses the field.
     */
    fun setTextString(text: String?) {
        if(!text.isNullOrEmpty()) {
            this.text = text
            findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setText(this.text)
            findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setSelection(this.text.length)
            findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.isFocusableInTouchMode =
                true
            findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.requestFocus()
        }

    }


    /**
     * Makes this view the field's TextWatcher; only afterTextChanged does any work.
     */
    fun showTextError() {
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.addTextChangedListener(this)
    }

    /**
     * Sets the drawables on the inner edit text at their intrinsic sizes; only the left one is
     * required.
     */
    fun setDrowables(
        drawbleLeft: Drawable,
        drawbleTop: Drawable?,
        drawbleRight: Drawable?,
        drawbleBotton: Drawable?
    ) {
        findViewById<AppCompatEditText>(R.id.textInputEditText)
            .setCompoundDrawablesWithIntrinsicBounds(
                drawbleLeft,
                drawbleTop,
                drawbleRight,
                drawbleBotton
            )
    }

    fun setLines(num: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.setLines(num)
    }

    /**
     * Leading and trailing whitespace is trimmed here, while afterTextChanged checks the untrimmed
     * length, so the two lengths can differ.
     */
    fun getTextString(): String {
        return findViewById<TextInputLayout>(R.id.textInputLayout).editText!!.text.trim().toString()
    }

    /**
     * True when the layout's error display is off; afterTextChanged turns it off only for lengths
     * from minLength to maxLength.
     */
    fun isThroughVerification(): Boolean {
        return !findViewById<TextInputLayout>(R.id.textInputLayout).isErrorEnabled
    }


    override fun afterTextChanged(s: Editable?) {
        s?.let {
            // With maxLength 10, 0 characters gives the empty message, 1 to 10 clears the error,
            // and 11 shows "最多10位". A length under minLength gets the minimum-length message.
            if (it.length == 0) {
                findViewById<TextInputLayout>(R.id.textInputLayout).error = "不能为空"
            } else if (it.length < minLength) {
                findViewById<TextInputLayout>(R.id.textInputLayout).error = "最少${minLength}位"
            } else if (minLength <= it.length && maxLength >= it.length) {

                findViewById<TextInputLayout>(R.id.textInputLayout).isErrorEnabled = false
            } else {
                findViewById<TextInputLayout>(R.id.textInputLayout).error = "最多${maxLength}位"
            }
        }
    }

    /**
     * Required by TextWatcher; the check itself runs in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Log.d("", "")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Log.d("", "")
    }


}
