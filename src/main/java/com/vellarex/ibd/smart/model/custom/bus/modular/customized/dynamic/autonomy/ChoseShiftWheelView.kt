/*
 * A two-level picker: the first wheel lists the given DynamicLineShiftPacking entries, and the
 * second wheel shows the showShift list of whichever entry the first wheel has selected. A
 * selection in the first wheel refills the second through setSelection2. getDayInfo and
 * getShiftInfo use both wheels' current positions to read the chosen values back from data.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.autonomy

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.aigestudio.wheelpicker.WheelPicker
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicLineShiftInfo
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicLineShiftPacking

class ChoseShiftWheelView (context: Context, val data: List<DynamicLineShiftPacking>)
    : LinearLayout(context) {

    private var wheelView1: WheelPicker
    private var wheelView2: WheelPicker

    init {

        addView(LayoutInflater.from(context).inflate(R.layout.view_chose_shift_wheel, null))

        wheelView1 = findViewById(R.id.wheelView1)
        wheelView2 = findViewById(R.id.wheelView2)

        wheelView1.data = data
        wheelView1.setSelectedItemPosition(0)

        // This runs after both wheels are found and fills the second wheel for the default first
        // entry, so an empty data list throws here.
        setSelection2(0)

        wheelView1.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener{
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                setSelection2(position)
            }
        })
    }

    /**
     * Replaces the second wheel's items with the shifts of data[position]; the position comes from
     * the first wheel, whose items are data itself.
     */
    private fun setSelection2(position: Int) {
        wheelView2.data = data[position].showShift
    }

    fun getDayInfo(): String {
        return data[wheelView1.currentItemPosition].showDate
    }

    /**
     * This assumes the selected entry's showShift list is non-empty and holds DynamicLineShiftInfo
     * items; otherwise the index or the cast throws.
     */
    fun getShiftInfo(): DynamicLineShiftInfo {
        return data[wheelView1.currentItemPosition]
            .showShift[wheelView2.currentItemPosition] as DynamicLineShiftInfo
    }
}
