/*
 * Builds the dialog in code: a white vertical card with the title, the message and a right-aligned
 * row of two text buttons, 85% of the screen wide. PermissionX reads the buttons and the
 * permission list through the three getters. The buttons are lateinit and set only in onCreate, so
 * calling a getter before onCreate throws.
 */
package com.vellarex.ibd.base.model.picture

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialog

/**
 * The dialog PermissionX shows to explain why permissions are asked for, or to send the user to
 * the settings: a title, the message and the 取消 / 确定 buttons that PermissionX wires up.
 */
class PermissionDialog @JvmOverloads constructor(
    context: Context,
    private val message: String,
    private val permissions: List<String>,
    private val title: String = "提示"
) : RationaleDialog(context) {

    private lateinit var positiveButton: TextView
    private lateinit var negativeButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizes are written in dp and multiplied by the density: at a density of 3, 20 dp is 60
        // px.
        val density = context.resources.displayMetrics.density
        val padding = (20 * density).toInt()

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        // The bottom padding is half, since the buttons carry their own 10 dp vertical padding.
        root.setPadding(padding, padding, padding, padding / 2)

        val titleView = TextView(context)
        titleView.text = title
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        root.addView(titleView)

        val messageView = TextView(context)
        messageView.text = message
        messageView.setTextColor(Color.parseColor("#666666"))
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        messageView.setPadding(0, padding / 2, 0, padding / 2)
        root.addView(messageView)

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.END
        negativeButton = button("取消", Color.parseColor("#999999"))
        positiveButton = button("确定", Color.parseColor("#27B0EC"))
        buttons.addView(negativeButton)
        buttons.addView(positiveButton)
        root.addView(buttons)

        setContentView(root)
        // Back and taps outside don't dismiss the dialog.
        setCancelable(false)
        // window is null-checked before use. The transparent background drops the default frame,
        // so only the white card shows. E.g. a 1080 px wide screen gives a 918 px wide dialog.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A plain TextView with 15 sp text and 16 × 10 dp padding; no click listener is set here.
     */
    private fun button(text: String, color: Int): TextView {
        val view = TextView(context)
        val density = context.resources.displayMetrics.density
        view.text = text
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        view.setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
        return view
    }

    override fun getPositiveButton(): View = positiveButton

    override fun getNegativeButton(): View? = negativeButton

    override fun getPermissionsToRequest(): List<String> = permissions
}
