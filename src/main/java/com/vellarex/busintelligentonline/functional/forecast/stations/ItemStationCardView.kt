/*
 * Shows one bus line as a card: its name, its direction, the next stop, an arrival forecast, and a
 * star for saving the line to the logged-in user's collection. setBean stores the LineStation,
 * stamps it with the current city code and fills the views. setSearchBean reuses setBean and then
 * relabels the middle row with the station itself. The star and the row tap both read the stored
 * bean, so one of the two setters must run before either click is handled.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout

import com.vellarex.baseapp.utlis.SnackBarUtils
import com.vellarex.baseapp.utlis.ToastUtil
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils
import com.vellarex.busintelligentonline.dao.LocalCommonUtils
import com.vellarex.busintelligentonline.functional.forecast.line.LineStationFragment
import com.vellarex.busintelligentonline.functional.user.collection.RefreshCollectionEvent
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.busintelligentonline.utli.CheckDispatchUtils
import com.vellarex.busintelligentonline.view.TwoChoicePopupWindow
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.cache.UserLoginCache
import kotlinx.android.synthetic.main.item_near_child.view.*

import org.greenrobot.eventbus.EventBus

class ItemStationCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setBean runs; setWait and rootClick dereference it with !!.
     */
    private var bean: LineStation? = null

    init {
        inflate(context, R.layout.item_near_child, this)
        station_collection_iv.setOnClickListener { collectClick() }
        station_action_rl.setOnClickListener { rootClick() }
    }

    fun setBean(bean: LineStation) {
        this.bean = bean
        // The city code is written onto the caller's object before the collection lookup, so the
        // same bean later inserted, deleted or parcelled carries it.
        bean.cityCode = LocationConfig.getCityCode()
        when {
            LineStationDaoUtils.isExits(bean) -> station_collection_iv.setImageResource(R.mipmap.site_icon_col_pre)
            else -> station_collection_iv.setImageResource(R.mipmap.site_icon_col)
        }
        station_name_txt.text = bean.lineName
        station_next_station_txt.text = bean.nextStationName
        station_start_station_txt.text = "${bean.firstStationName} → ${bean.lastStationName}"
        // Without a nested forecast, all three forecast texts are cleared so a reused card shows
        // nothing from its previous binding.
        if (bean.bean != null) {
            val bean1 = bean.bean!!
            // 1: arriving soon, 2: minutes and stops away, 4: waiting for dispatch
            when (bean1.busStatus) {
                1 -> {
                    station_forecast_info.textSize = 16f
                    station_forecast_info.text = "即将到站"
                    station_forecast_time_suite.text = null
                    station_forecast_station_num_txt.text = null
                }
                2 -> {
                    // The large size suits a bare number; for example, arrivalTime "5" and diffSeq
                    // 3 show a big 5, the suffix 分, and a grey 相距, a blue 3 and a grey 站, built
                    // from font tags by Html.fromHtml.
                    station_forecast_info.textSize = 26f
                    station_forecast_info.text = bean1.arrivalTime
                    station_forecast_time_suite.text = "分"
                    station_forecast_station_num_txt.text = Html.fromHtml(StringBuilder(32)
                            .append("<font color='#999999'>相距</font>")
                            .append("<font color='#6598FF'>${bean1.diffSeq}</font>")
                            .append("<font color='#999999'>站</font>")
                            .toString())
                }
                4 -> {
                    setWait()
                    station_forecast_time_suite.text = null
                    station_forecast_station_num_txt.text = null
                }
                else -> {
                    station_forecast_info.text = null
                    station_forecast_time_suite.text = null
                    station_forecast_station_num_txt.text = null
                }
            }
        } else {
            station_forecast_info.text = null
            station_forecast_time_suite.text = null
            station_forecast_station_num_txt.text = null
        }
    }

    /**
     * Chooses the waiting message from the dispatch window that CheckDispatchUtils reports for the
     * bean; a result matching none of the three constants leaves the text unchanged.
     */
    private fun setWait() {
        station_forecast_info.textSize = 16f
        when (CheckDispatchUtils.checkStatus(bean!!)) {
            CheckDispatchUtils.BEFORE -> {
                station_forecast_info.setText(R.string.fragment_line_before_time)
            }
            CheckDispatchUtils.NORMAL -> {
                station_forecast_info.setText(R.string.fragment_line_wait)
            }
            CheckDispatchUtils.AFTER -> {
                station_forecast_info.setText(R.string.fragment_line_after_time)
            }
        }
    }

    /**
     * setBean must run first, because this method then overwrites the next-station title and value
     * that setBean filled.
     */
    fun setSearchBean(bean: LineStation) {
        setBean(bean)
        station_next_station_title_txt.setText(R.string.fragment_near_now_station)
        station_next_station_txt.text = bean.stationName
    }

    private fun collectClick() {
        if (UserLoginCache.isIsLogin()) {
            // Removing a saved line asks for confirmation in a popup first, while adding one
            // inserts at once; each success posts RefreshCollectionEvent so that listeners can
            // reload.
            if (LineStationDaoUtils.isExits(bean)) {
                TwoChoicePopupWindow(context, R.string.fragment_collection_camcel, object : TwoChoicePopupWindow.Choice {
                    override fun onChose() {
                        if (LineStationDaoUtils.delete(bean)) {
                            showMsg("取消成功")
                            EventBus.getDefault().post(RefreshCollectionEvent())
                        } else
                            showMsg("取消失败")
                    }
                }).show()
            } else {
                if (LineStationDaoUtils.insert(bean)) {
                    showMsg("收藏成功")
                    EventBus.getDefault().post(RefreshCollectionEvent())
                } else {
                    showMsg("收藏失败")
                }
            }
        } else {
            // A logged-out user gets a toast and the login screen, and nothing is saved.
            ToastUtil.showLongToast(MyApp.getContext(), "请您先登录用户后再试")
            UserLoginCache.openLogin(context)
        }
    }

    private fun showMsg(msg: String) {
        // Casts the context to Activity to anchor the snackbar on its content view, so the card
        // must be inflated with an Activity context.
        SnackBarUtils.LongSnackbar((context as Activity).findViewById(android.R.id.content), msg, 1).show()
    }

    private fun rootClick() {
        // Passes the whole bean under "object" and the line name as "title" to
        // LineStationFragment, then passes the station and line ids to LocalCommonUtils.insert.
        val bundle = Bundle()
        bundle.putParcelable("object", bean)
        bundle.putString("title", bean!!.lineName)
        ActiveOpenUtils.startFragment(context, LineStationFragment::class.java.name, bundle)
        LocalCommonUtils.insert(bean!!.stationId, bean!!.lineId)
    }
}
