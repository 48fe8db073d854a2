/*
 * Fetches dynamic line details through dynamicLineDetailsJm and, from those details, works out
 * which shifts a rider can book. getLineDetails only relays the response to the callback; the
 * other public methods are helpers that keep no state between calls. getLineType picks up (1) or
 * down (2) for a boarding and alighting station. Its result feeds getTimeSection, which picks
 * model 0, 1 or 2 and has buildStartShiftTime return one DynamicLineShiftPacking per bookable
 * date.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.dynamic

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicLineDetailsResponse
import com.vellarex.ibd.base.model.bean.custombus.DynamicShift
import com.vellarex.ibd.base.model.bean.custombus.LineUuidRequest
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.custombus.getLatLng
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.util.getDirectionAngle
import com.vellarex.ibd.base.model.util.toIntSafely
import com.vellarex.ibd.base.model.util.getDateFormatDate
import com.vellarex.ibd.base.model.util.getTimeFromString
import com.vellarex.ibd.base.model.util.getTimeToString
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicLineShiftInfo
import com.vellarex.ibd.smart.model.custom.bus.event.DynamicLineShiftPacking

/**
 * Desc: 动态专线车详情Presenter
 */
class JmDynamicLineDetailsPresenter :
    BasePresenter<JmDynamicLineDetailsPresenter.DynamicLineDetailsJmCallback>() {

    private val netExecute = NetExecute()

    interface DynamicLineDetailsJmCallback : BaseCallback {
        fun onLineDetailsSuccess(data: ResultBean<DynamicLineDetailsResponse>)
    }

    /**
     * 获取专线详情数据
     * @param bean LineUuidRequest
     */
    fun getLineDetails(bean: LineUuidRequest) {
        netExecute.execute(
            getCustomBusApiService().dynamicLineDetailsJm(bean),
            object : NetExecute.Callback<ResultBean<DynamicLineDetailsResponse>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@JmDynamicLineDetailsPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@JmDynamicLineDetailsPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@JmDynamicLineDetailsPresenter, e)
                }

                override fun onSuccess(data: ResultBean<DynamicLineDetailsResponse>) {
                    instance?.onLineDetailsSuccess(data)
                }
            }
        )
    }

    /**
     * 当前线路上行还是下行 1-上行，2-下行
     *
     * @param startStation 上车站
     * @param endStation   下车站
     */
    fun getLineType(
        startStation: Station,
        endStation: Station,
        lineDetails: DynamicLineDetailsResponse
    ): Int {
        // Without attributes there is no center station or direction data, so the line defaults to
        // up (1).
        val attributes = lineDetails.attributes ?: return 1
        return if (startStation.stationName?.contains(attributes.centerStation) == true) {
            //上车站名包含中心站，肯定为上行
            1
        } else if (endStation.stationName?.contains(attributes.centerStation) == true) {
            //下车站名包含中心站，肯定为下行
            2
        } else {
            // upDirection holds comma-separated "from~to" sections such as "30~120,200~260". The
            // bearing from the boarding station to the alighting station, as getDirectionAngle
            // returns it, is tested against each section.
            val upDirection = attributes.upDirection.split(",")
            val direction = getDirectionAngle(
                startStation.getLatLng(),
                endStation.getLatLng()
            )
            // Down is the default, and the first section that holds the bearing switches it to up.
            // With sections 30~120 and 200~260, a bearing of 90 gives 1 and a bearing of 150 gives
            // 2.
            var lineType = 2
            for (angle in upDirection) {
                if (isInSection(getAngleSection(angle), direction)) {
                    lineType = 1
                    break
                }
            }
            lineType
        }
    }

    /**
     * 是否在IntArray范围内
     */
    private fun isInSection(section: IntArray, direction: Int): Boolean {
        // Both bounds are inclusive and the lower bound must come first: [30,120] holds 30 and
        // 120, while a reversed [120,30] holds nothing.
        return section.first() <= direction && section.last() >= direction
    }

    /**
     * 选出上行区间
     */
    private fun getAngleSection(sectionString: String): IntArray {
        val region = sectionString.split("~")
        // Only a string with exactly one "~" is parsed, with each side going through toIntSafely
        // with 0. For example, "30~120" gives [30,120], while "30" gives [0,0], which only a
        // bearing of 0 falls in.
        return if (region.size == 2) {
            intArrayOf(
                region.first().toIntSafely(0),
                region.last().toIntSafely(0)
            )
        } else {
            intArrayOf(0, 0)
        }
    }

    /**
     * 专线车班次数据
     * 0-上车站为中心站，1-上行，2-下行
     */
    fun getTimeSection(
        lineDetails: DynamicLineDetailsResponse,
        lineType: Int,
        startStation: Station
    ): List<DynamicLineShiftPacking> {
        // Boarding at the center station overrides lineType and selects model 0. With no
        // attributes, a fixed fallback name is matched instead, but buildStartShiftTime then
        // returns an empty list anyway.
        val nowStationName = startStation.stationName?.contains(
            lineDetails
                .attributes
                ?.centerStation
                ?: "JMDZ"
        ) == true
        return if (nowStationName) {
            buildStartShiftTime(lineDetails, 0)
        } else if (lineType == 1) {
            buildStartShiftTime(lineDetails, 1)
        } else {
            buildStartShiftTime(lineDetails, 2)
        }
    }

    /**
     * 构建班次数据
     *
     * @param lineDetails
     * @param model
     * @return
     */
    private fun buildStartShiftTime(
        lineDetails: DynamicLineDetailsResponse,
        model: Int
    ): List<DynamicLineShiftPacking> {
        val attributes = lineDetails.attributes ?: return emptyList()
        //最大预约日期天数
        val newDate = createTodayToFutureDaysNum(
            attributes.allowSearchMaxDay.toIntSafely(1)
        )
        val timeBeans = mutableListOf<DynamicLineShiftPacking>()
        newDate.forEachIndexed { index, data ->
            val shifts = mutableListOf<DynamicLineShiftInfo>()
            attributes.shiftArray.forEach {
                // Only the first date is filtered by isOverTime; later dates keep every shift in
                // shiftArray.
                if (index == 0) {
                    if (isOverTime(it, model).not())
                        shifts.add(createShift(it, data, model))
                } else {
                    shifts.add(createShift(it, data, model))
                }
            }
            // Dates left with no shifts are dropped, so the result may be shorter than the day
            // count, or empty. With three dates and two shifts, one of them already past, the
            // packings hold one, two and two shifts.
            if (shifts.isNotEmpty())
                timeBeans.add(DynamicLineShiftPacking(data, shifts))
        }
        return timeBeans
    }

    /**
     * 今天的班次发车时间是否已过，解析失败视为已过
     *
     * @return
     */
    private fun isOverTime(dynamicShift: DynamicShift, model: Int): Boolean {
        return try {
            // Model 0 reads shiftTime whole, while models 1 and 2 take the part before "~" of
            // upShiftTime or downShiftTime, so "08:00~08:30" yields "08:00".
            val nextTime = when (model) {
                0 -> {
                    dynamicShift.shiftTime
                }
                1 -> {
                    dynamicShift.upShiftTime.split("~").first()
                }
                else -> {
                    dynamicShift.downShiftTime.split("~").first()
                }
            }
            // Builds "<date> HH:MM:00" from the date string given by getTimeToString and the
            // chosen time, parses it, and compares the result with the current milliseconds.
            getTimeFromString("${getTimeToString(format = getDateFormatDate())} $nextTime:00") < System.currentTimeMillis()
        } catch (e: Exception) {
            // Any failure counts as passed, so a malformed time removes that shift from the first
            // date only.
            true
        }
    }

    /**
     * 组建班次信息
     */
    private fun createShift(dynamicShift: DynamicShift, day: String, model: Int): DynamicLineShiftInfo {
        // The first field takes the model's time, which for models 1 and 2 is the whole "from~to"
        // string. The second field always joins day and shiftTime with a space, so day D and
        // shiftTime 08:30 give "D 08:30".
        return when (model) {
            0 -> {
                val time = dynamicShift.shiftTime
                DynamicLineShiftInfo(time, "$day ${dynamicShift.shiftTime}")
            }
            1 -> {
                val time = dynamicShift.upShiftTime
                DynamicLineShiftInfo(time, "$day ${dynamicShift.shiftTime}")
            }
            else -> {
                val time = dynamicShift.downShiftTime
                DynamicLineShiftInfo(time, "$day ${dynamicShift.shiftTime}")
            }
        }
    }

    /**
     * 生成可预约的日期列表，至少一天
     */
    private fun createTodayToFutureDaysNum(count: Int): List<String> {
        // A count of 0 or below still yields one date; a count of 3 yields the getNewData strings
        // for 1, 2 and 3.
        val mCount = if (count < 1) 1 else count
        return mutableListOf<String>().apply {
            for (i in 1..mCount) {
                add(i.getNewData())
            }
        }
    }

}
