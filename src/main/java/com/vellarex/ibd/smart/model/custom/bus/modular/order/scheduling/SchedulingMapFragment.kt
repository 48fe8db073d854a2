/*
 * Shows one bus scheduling record on an AMap map. The "scheduling" argument is parsed from JSON
 * into a SchedulingListResponse, and its trip fields are either hidden (model 0) or shown next to
 * a car marker. A route is then read from the "track" asset. Once the map has loaded, the route is
 * drawn as a textured polyline with a StationOverlay of station markers, and the camera is fitted
 * to all points. The MapView is created in initRootView and gets the fragment's resume, pause and
 * destroy calls; the presenter is bound in onCreate and unbound in onDestroy.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.scheduling

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrbitPreordainResponse
import com.vellarex.ibd.base.model.bean.custombus.SchedulingListResponse
import com.vellarex.busintelligentonline.utli.getAssetsContent
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.track.OrbitPreordainPresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Random

/**
 * 调度信息地图
 * */
class SchedulingMapFragment : BaseFragment(), OrbitPreordainPresenter.OrbitPreordainCallback {


    /**
     * Assigned in initRootView, so initChildView and the lifecycle overrides must run after that.
     */
    private lateinit var mapView: MapView
    /**
     * Holds the most recent route polyline added by addPolylineInPlayGround.
     */
    private var mPolyline: Polyline? = null
    private lateinit var orbitPreordainPresenter: OrbitPreordainPresenter
    /**
     * A new overlay replaces this one on every addStation call.
     */
    private lateinit var stationOverlay: StationOverlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orbitPreordainPresenter = OrbitPreordainPresenter()
        orbitPreordainPresenter.bindView(this)
    }


    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater!!.inflate(R.layout.custom_fragemnt_scheduling_info, container, false)
        mapView = rootView.findViewById(R.id.poiMap)
        // The MapView needs onCreate with the saved state before its map is touched in
        // initChildView or loadMap.
        mapView.onCreate(savedInstanceState)
        return rootView
    }

    override fun initChildView() {
        // Missing arguments throw here, and the string must decode into a SchedulingListResponse.
        val scheduling = arguments!!.getString("scheduling")
        val gson = BaseModelApplication.getGson()
        val schedulingListResponse = gson.fromJson(scheduling, SchedulingListResponse::class.java)

        // The model defaults to 0 when absent; that hides the reservation time, car number, driver
        // and bus status labels and adds no car marker.
        if (arguments!!.getInt("model", 0) == 0) {

            requireView().findViewById<TextView>(R.id.tv_reservation_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_car_num).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_driver_name).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_driver_phone).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_bus_status).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_reservation_time).text = "发车时间：${schedulingListResponse.reservationTime}"
            requireView().findViewById<TextView>(R.id.tv_car_num).text = "车牌号：${schedulingListResponse.carNum}"
            requireView().findViewById<TextView>(R.id.tv_driver_name).text = "司机姓名：${schedulingListResponse.driverName}"
            // Unlike the other labels, the phone number is shown without a prefix.
            requireView().findViewById<TextView>(R.id.tv_driver_phone).text = schedulingListResponse.driverPhone


            //模拟车辆位置
            val markerOption = MarkerOptions().apply {
                position(LatLng(34.244873, 108.872052))
                // The car layout is inflated without a parent and turned into a bitmap icon.
                // Anchor 0.5/0.5 centres it on the position, and zIndex 10 keeps it above the
                // station markers, which use zIndex 2.
                icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(requireContext()).inflate(R.layout.view_map_car, null)))
                anchor(0.5f, 0.5f)
                zIndex(10f)
            }

            mapView.map.addMarker(markerOption)
        }

        // The route comes from the bundled "track" asset, a JSON ResultBean wrapping a list; only
        // its data field is kept, and it may be null.
        val track = Gson().fromJson<ResultBean<ArrayList<OrbitPreordainResponse>>>(getAssetsContent(requireContext(), "track"), object : TypeToken<ResultBean<ArrayList<OrbitPreordainResponse>>>() {}.type).data

        loadMap(track)

    }

    /**
     * Turns off zoom buttons and tilt, turns on compass and scale bar, and scales gestures around
     * the map centre. Drawing waits for the map-loaded callback, and a null or empty list draws
     * nothing.
     */
    private fun loadMap(orbitList: ArrayList<OrbitPreordainResponse>?) {
        val mUiSettings = mapView.map.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        mUiSettings.isTiltGesturesEnabled = false
        mUiSettings.isCompassEnabled = true
        mUiSettings.isScaleControlsEnabled = true
        mUiSettings.isGestureScaleByMapCenter = true

        mapView.map.setOnMapLoadedListener {
            if (!orbitList.isNullOrEmpty()) {

                // Each entry needs non-null lat and lng or this throws inside the callback; the
                // same list then feeds both the polyline and the station overlay.
                val mapPoint: ArrayList<LatLng> = orbitList.map { LatLng(it.lat!!.toDouble(), it.lng!!.toDouble()) } as ArrayList
                //绘制路线
                addPolylineInPlayGround(mapPoint)
                //添加站点
                addStation(orbitList)
            }
        }

    }

    /**
     * Draws the route as one 18-px polyline textured with custtexture and keeps it in mPolyline.
     * The caller only passes a non-empty list, so points[0] and the last point exist.
     */
    private fun addPolylineInPlayGround(points: ArrayList<LatLng>) {
        val colorList = ArrayList<Int>()//节点颜色集合
        val bitmapDescriptorList = ArrayList<BitmapDescriptor>()//节点样式集合
        //节点颜色数组
        val colors = intArrayOf(Color.argb(255, 0, 255, 0), Color.argb(255, 255, 255, 0), Color.argb(255, 255, 0, 0))
        //路线纹理集合
        val textureList = ArrayList<BitmapDescriptor>()
        textureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture))
        val texIndexList = ArrayList<Int>()
        texIndexList.add(0)//对应上面的第0个纹理
        texIndexList.add(1)
        texIndexList.add(2)

        //每个节点随机取绿、黄、红之一
        val random = Random()
        for (i in points.indices) {
            colorList.add(colors[random.nextInt(3)])
            bitmapDescriptorList.add(textureList[0])

        }
        mPolyline = mapView.map.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture))
                .addAll(points).useGradient(true)
                .width(18f))

        val builder = LatLngBounds.Builder()
        builder.include(points[0])
        builder.include(points[points.size - 1])
    }


    /**
     * The bounds take every route point, including entries without a station name that get no
     * marker, so the whole line fits in view.
     */
    private fun addStation(orbitList: ArrayList<OrbitPreordainResponse>) {
        val builder = LatLngBounds.builder()
        orbitList.forEach {
            builder.include(LatLng(it.lat!!.toDouble(), it.lng!!.toDouble()))
        }
        //添加站点
        stationOverlay = StationOverlay(mapView)
        stationOverlay.setData(orbitList)
        stationOverlay.addToMap()

        // The four numbers are pixel paddings that keep markers away from the map edges.
        mapView.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                120, 120, 150, 20))
    }


    private fun setLocation() {

        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0)) // 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0)) //设置圆形的填充颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER) //连续定位、蓝点不会移动到地图中心点
        mapView.map.myLocationStyle = myLocationStyle
        mapView.map.setOnMyLocationChangeListener { }
        mapView.map.isMyLocationEnabled = true //显示定位层并且可以触发定位
    }

    /**
     * Only result code 0 is drawn, through the same loadMap path as the asset route.
     */
    override fun orbitPreordainResponse(bean: ResultBean<ArrayList<OrbitPreordainResponse>>) {
        if (bean.code == 0) {
            loadMap(bean.data)
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map is destroyed before the presenter is unbound.
        mapView.onDestroy()
        orbitPreordainPresenter.unBindView()
    }

    /**
     * Failures are ignored, so the map keeps whatever was drawn already.
     */
    override fun onFail(presenter: Any?, msg: String?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    override fun onRequestBegin(presenter: Any?) {
    }


}
