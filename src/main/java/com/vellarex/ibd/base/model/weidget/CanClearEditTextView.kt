/*
 * Builds a labelled text field with a clear icon and a required-field star, all set up once in the
 * two-argument constructor from XML attributes. The constructor inflates the layout and applies
 * editability, length limit and input type to et_content. It then wires the clear icon and a
 * TextWatcher. The isEdit and isClear flags are shared between the constructor, that watcher and
 * setContentUneditable, so changing them later also changes how the icon reacts to text edits.
 * getContentText and setContentText read and write the same EditText.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.R

//自定义可清空输入框
class CanClearEditTextView : LinearLayout {
    /**
     * A null AttributeSet makes every attribute below take its default: editable, clearable, not
     * required, 100 characters and plain text.
     */
    constructor(context: Context) : this(context, null)
    private var isEdit:Boolean  = false
    private var isClear  = false
    /**
     * The property initializers for isEdit and isClear run after the super call and before this
     * body, so the attribute values read here replace their false defaults.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is inflated without a parent, then added with width -1 (match parent) and
        // height -2 (wrap content).
        addView(LayoutInflater.from(context).inflate(R.layout.view_can_clear_textview, null), -1, -2)
        val typedArray = context.obtainStyledAttributes( attrs, R.styleable.CanClearEditTextView)
        val title = findViewById<TextView>(R.id.tv_title)
        title.setText(typedArray.getString(R.styleable.CanClearEditTextView_titleText))
        findViewById<EditText>(R.id.et_content).setHint(typedArray.getString(R.styleable.CanClearEditTextView_contentHint))
        isEdit = (typedArray.getBoolean(R.styleable.CanClearEditTextView_contentIsEdit,true))
        isClear = (typedArray.getBoolean(R.styleable.CanClearEditTextView_contentIsClear,true))
        var isRequired = (typedArray.getBoolean(R.styleable.CanClearEditTextView_isRequired,false))
        var contentLength = (typedArray.getInt(R.styleable.CanClearEditTextView_contentLength,100))
        findViewById<EditText>(R.id.et_content).setFocusableInTouchMode(isEdit)
        findViewById<EditText>(R.id.et_content).setFocusable(isEdit)
        // setFilters replaces any filters given in the layout, so this LengthFilter is the only
        // one; with the default of 100, a 101st typed character is dropped.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = LengthFilter(contentLength)
        findViewById<EditText>(R.id.et_content).setFilters(filters)
        var type = (typedArray.getInt(R.styleable.CanClearEditTextView_contentTextType,0))
        // A value of 0 maps to plain text, 1 to phone, 2 to email address and 3 to number; any
        // other value falls back to plain text.
        when(type){
            0 -> findViewById<EditText>(R.id.et_content).setInputType(InputType.TYPE_CLASS_TEXT)
            1 -> findViewById<EditText>(R.id.et_content).setInputType(InputType.TYPE_CLASS_PHONE)
            2 -> findViewById<EditText>(R.id.et_content).setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            3 -> findViewById<EditText>(R.id.et_content).setInputType(InputType.TYPE_CLASS_NUMBER)
            else -> findViewById<EditText>(R.id.et_content).setInputType(InputType.TYPE_CLASS_TEXT)
        }
        // When clearing is off, no click listener is set, and the icon is made invisible rather
        // than gone, so it keeps its space in the row.
        if(isClear){
            findViewById<ImageView>(R.id.iv_clear).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    findViewById<EditText>(R.id.et_content).setText("")
                }

            })

        }else{
            findViewById<ImageView>(R.id.iv_clear).visibility = View.INVISIBLE
        }

        var imge: Drawable
        if(isRequired){
           imge = resources.getDrawable(R.mipmap.icon_star_red)

        }else{
          imge = resources.getDrawable(R.mipmap.icon_star_white)

        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the star is first
        // sized to its minimum width and height.
        imge.setBounds(0, 0, imge.minimumWidth, imge.minimumHeight)
        findViewById<TextView>(R.id.tv_title).setCompoundDrawables(imge,null,null,null)

        findViewById<EditText>(R.id.et_content).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // The icon shows only while the field is editable, is clearable and holds at least one
            // character; for example, typing "a" shows it and deleting back to empty hides it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isEdit && isClear){
                    if ((s?.length?: 0) > 0){
                        findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                    }else{
                        findViewById<ImageView>(R.id.iv_clear).visibility = View.INVISIBLE
                    }

                }else{
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // This must stay after the last attribute read above.
        typedArray.recycle()

    }





    /**
     * Leading and trailing whitespace is removed, so a field holding only spaces gives an empty
     * string.
     */
    fun getContentText():String{
        var contentText = findViewById<EditText>(R.id.et_content).text.toString().trim()
        if(contentText.isEmpty()){
            contentText = ""
        }
        return contentText
    }

    /**
     * Setting text fires the watcher, so the clear icon follows the new content. A null argument
     * leaves the field empty, as TextView treats null text as empty.
     */
    fun setContentText(text:String?){
        findViewById<EditText>(R.id.et_content).setText(text)
    }

    /**
     * The clear icon is hidden here, and onTextChanged keeps it hidden on later text changes.
     */
    fun setContentUneditable() {
        findViewById<EditText>(R.id.et_content).isClickable = false
        findViewById<EditText>(R.id.et_content).isFocusable = false
        isEdit = false
        isClear = false
        findViewById<ImageView>(R.id.iv_clear).visibility = View.INVISIBLE
        // Grey text marks the field as read-only, and the lines above also make the EditText
        // non-clickable and non-focusable.
        findViewById<EditText>(R.id.et_content).setTextColor(resources.getColor(R.color.grey_8))

    }

}
