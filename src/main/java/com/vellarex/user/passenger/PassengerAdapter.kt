/*
 * Draws passenger rows for a delegation-based list and keeps the set of chosen passengers, matched
 * by passengerUuid. The hosting fragment fills and edits that set, and binding reads it to mark
 * each row.
 */
package com.vellarex.user.passenger

import android.view.ViewGroup
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.kevin.delegationadapter.AdapterDelegate

class PassengerAdapter(private val status: Int) : AdapterDelegate<PassengerInfoResponse, BaseRecyclerViewHolder>() {

    var choseList = ArrayList<PassengerInfoResponse>()
        private set

    /**
     * Works as a toggle. A passenger already chosen (same passengerUuid) is removed and true is
     * returned, even when the list is full. Otherwise the passenger is appended, unless the size
     * already equals max, which gives false. For example, with max 2 and two chosen, a new
     * passenger returns false.
     */
    fun addPassenger(bean: PassengerInfoResponse, max: Int): Boolean {
        val exitsIndex = indexOfChosen(bean)
        if (exitsIndex > -1) {
            choseList.removeAt(exitsIndex)
            return true
        }

        if (choseList.size == max) {
            return false
        }

        choseList.add(bean)
        return true
    }

    /**
     * Replaces the whole chosen set; null leaves it empty.
     */
    fun addPassengerList(src: List<PassengerInfoResponse>?) {
        choseList.clear()
        if (src != null) {
            choseList.addAll(src)
        }

    }

    fun removeAllChosePassenger() {
        choseList.clear()
    }

    private fun indexOfChosen(bean: PassengerInfoResponse): Int {
        for ((index, item) in choseList.withIndex()) {
            if (item.passengerUuid == bean.passengerUuid) {
                return index
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int, item: PassengerInfoResponse) {
        val view = holder.contentView as? ItemPassengerView

        // In status 1, rows are always shown unchosen, whatever choseList holds.
        if (status == 1) {
            view?.setPassengerInfo(item, status, false)
        } else {
            val isChosen = indexOfChosen(item) > -1
            view?.setPassengerInfo(item, status, isChosen)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(ItemPassengerView(parent.context))
    }

}
