/*
 * Lets a user choose passengers for a fixed bus line, place an order, and then opens the payment
 * screen. Line, station and ticket data arrive as JSON strings in the fragment arguments and are
 * parsed in initChildView. The click handlers set up in initListener read that parsed data. The
 * passenger choice is stored in chosePassengerNum (from a count dialog) or in passengerList (from
 * EventBus replies sent by picker screens), and each change refreshes the total from
 * getTotalPrice. The buy button checks the input and sends a ChangelessOrderByRequest; on success,
 * the same argument bundle, extended with order data, opens OrderPayFragment.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ChangelessOrderByRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.OrderByResponse
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.bean.custombus.Ticket
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse
import com.vellarex.ibd.base.model.bean.user.UploadPhotoResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.http.presenter.UploadPhotoPresenter
import com.vellarex.ibd.base.model.router.RouteData
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.LogUtil
import com.vellarex.ibd.base.model.util.RealPathFromUriUtils
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.base.model.util.toIntSafely
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.config.getNumList
import com.vellarex.ibd.smart.model.custom.bus.event.AdditionalInfoEvent
import com.vellarex.ibd.smart.model.custom.bus.http.changeless.ChangelessOrderByPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.bean.buildNotRealNamePassengerArray
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.bean.buildRealNamePassengerArray
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay.OrderPayFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay.SortInfoAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kevin.delegationadapter.DelegationAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LoginIntercept
class ChosePassengerFragment : BaseFragment(), ChangelessOrderByPresenter.ChangelessOrderByCallback, UploadPhotoPresenter.UploadPhotoCallback {
    /**
     * Request code passed to startActivityForResult for the gallery pick, and matched again in
     * onActivityResult.
     */
    private val REQUEST_PICK_IMAGE: Int = 10000
    private lateinit var changelessOrderByPresenter: ChangelessOrderByPresenter
    /**
     * File name returned by the official-letter upload. It stays empty until an upload succeeds,
     * and the buy button refuses class 2 lines while it is empty.
     */
    private var officialLetterName: String = ""
    /**
     * Span count of the passenger grid. It must be set before initChildView builds the
     * GridLayoutManager, because the value is read only at that point.
     */
    private var passengerNum = 4
    private val delegateAdapter = DelegationAdapter()
    internal val passengerList: ArrayList<PassengerInfoResponse> = ArrayList()
    /**
     * Stays -1 until a count is picked in the dialog. Both the buy check (below 1) and
     * getTotalPrice (returns 0.0) treat it as "nothing chosen".
     */
    internal var chosePassengerNum: Int = -1
    private lateinit var choseTicketList: MutableList<ShiftTicketInfo>
    private lateinit var upStation: Station
    private lateinit var downStation: Station
    private lateinit var lineDrivingDirection: String
    internal lateinit var lineInfo: DynamicCarLinesResponse
    private lateinit var uploadPhotoPresenter: UploadPhotoPresenter
    /**
     * Local path of the picked image. Glide loads it after the upload succeeds, so it must still
     * hold the same path at that point.
     */
    private var imagePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("ChangelessDateFragment")
        changelessOrderByPresenter = ChangelessOrderByPresenter()
        changelessOrderByPresenter.bindView(this)
        uploadPhotoPresenter = UploadPhotoPresenter()
        uploadPhotoPresenter.bindView(this)
        // Registration is needed for eventPay, passenger and AaditionalInfoEvent to receive
        // events. It is undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.customized_fragment_one_term_passenger, container, false)
    }

    override fun initChildView() {
        // With no arguments the screen closes before any lateinit field is assigned.
        if (arguments == null) {
            showLongToast("参数错误，请重新获取线路信息")
            finishThis()
            return
        }

        val gson = Gson()

        lineInfo = gson.fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)
        // Falls back to "1" when the key is absent. Direction 1 selects upTicketExplain below, and
        // any other value selects downTicketExplain.
        lineDrivingDirection = arguments?.getString("LineDrivingDirection") ?: "1"
        upStation = gson.fromJson(arguments?.getString("UpStation"), Station::class.java)
        downStation = gson.fromJson(arguments?.getString("DownStation"), Station::class.java)
        // A TypeToken keeps the generic element type, so Gson builds ShiftTicketInfo objects
        // instead of untyped maps.
        choseTicketList = gson.fromJson(arguments?.getString("LineShiftTicket"), object : TypeToken<ArrayList<ShiftTicketInfo>>() {}.type)

        // 设置线路名称、上车站点、下车站点
        view!!.findViewById<TextView>(R.id.tv_line_name).text = lineInfo.lineName
        view!!.findViewById<TextView>(R.id.tv_up_bus_station).text = upStation.stationName
        view!!.findViewById<TextView>(R.id.tv_down_bus_station).text = downStation.stationName

        // 票种说明
        val sequence = if (lineDrivingDirection.toIntSafely(1) == 1) {
            lineInfo.upTicketExplain
        } else {
            lineInfo.downTicketExplain
        }
        if (sequence.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_ticket_description).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_ticket_description).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_ticket_description).text = sequence
        }

        // 线路类型为2时显示上传公函按钮，乘车人列表每行2个
        if (lineInfo.lineClass == 2) {
            passengerNum = 2
            view!!.findViewById<Button>(R.id.tv_official_letter).visibility = View.VISIBLE
        } else {
            view!!.findViewById<Button>(R.id.tv_official_letter).visibility = View.GONE
            passengerNum = 4
        }

        view!!.findViewById<TextView>(R.id.tv_agreement).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        view!!.findViewById<TextView>(R.id.tv_agreement).paint.flags = Paint.ANTI_ALIAS_FLAG

        // For example, a class 2 line gives 2 columns per row, and every other class gives 4.
        val layoutManager = GridLayoutManager(context, passengerNum)

        view!!.findViewById<RecyclerView>(R.id.rv_passenger).layoutManager = layoutManager
        // SortInfoAdapter renders the passenger names that passenger() and AaditionalInfoEvent
        // later pass to setDataItems.
        delegateAdapter.addDelegate(SortInfoAdapter())
        view!!.findViewById<RecyclerView>(R.id.rv_passenger).adapter = delegateAdapter
    }

    override fun initListener() {
        // 选择乘车人
        view!!.findViewById<Button>(R.id.tv_select_date_add_passenger).setOnClickListener {
            // There are three paths. A line that is not real-name picks a head count in a dialog.
            // Real-name lines of class 3 or 4 open a separate passenger screen. Other real-name
            // lines open the contact picker on router FRAGMENT_USER_PASSENGER, and its reply arrives in passenger().
            if (lineInfo.isNeedRealName == 0 || lineInfo.lineClass == 3 || lineInfo.lineClass == 4) {
                // This branch sets only a head count. passengerList stays empty, and getTotalPrice
                // uses chosePassengerNum instead.
                if (lineInfo.isNeedRealName == 0) {
                    AlertDialog.Builder(context!!)
                            .setTitle("选择乘车人数")
                            .setSingleChoiceItems(getNumList(lineInfo.allowSingleMaxNum), 0) { dialog: DialogInterface?, which: Int ->
                                chosePassengerNum = getNumList(lineInfo.allowSingleMaxNum)[which].toIntSafely(1)
                                view!!.findViewById<Button>(R.id.tv_select_date_add_passenger).text = "${chosePassengerNum}人"
                                view!!.findViewById<TextView>(R.id.tv_money_sum).text = stringReplaceNull(getTotalPrice().toString())

                                dialog?.dismiss()
                            }
                            .create().apply {
                                // Not cancelable, so the dialog closes only through an item tap,
                                // which dismisses it.
                                setCancelable(false)
                                show()
                            }
                } else if (lineInfo.lineClass == 3 || lineInfo.lineClass == 4) {
                    val bundle = Bundle()
                    // The current selection is sent along so that the passenger screen can start
                    // from it.
                    bundle.putString("data", Gson().toJson(passengerList))
                    bundle.putInt("lineClass", lineInfo.lineClass)
                    val ctx = context!!
                    val name = MiddleMorePassaengerInfoFragment::class.java.name
                    // A fast second tap is ignored. If the target screen needs login, the login
                    // screen opens instead of the target.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        if (ActiveCache.needLogin(name)) {
                            UserLoginCache.openLogin(ctx)
                        } else {
                            bundle.putString("className", name)
                            bundle.putString("title", "添加乘车人")
                            val intent = Intent(ctx, EasyMainActivity::class.java)
                            intent.putExtras(bundle)
                            ctx.startActivity(intent)
                        }
                    }
                }
            } else {
                val bundle = Bundle()
                bundle.putInt("status", 2)
                bundle.putInt("allowSingleMaxNum", lineInfo.allowSingleMaxNum)
                // Acts as the reply tag. passenger() accepts a reply only if the tag equals this
                // same toString().
                bundle.putString("srcFlag", this@ChosePassengerFragment.toString())
                // An empty selection is not sent, so the picker receives no "data" key on the
                // first visit.
                if (passengerList.size > 0) {
                    bundle.putString("data", Gson().toJson(passengerList))
                }
                RouterRelay.startFragmentRouter(
                        context!!, RouterRegister.FRAGMENT_USER_PASSENGER, "选择联系人", bundle)
            }
        }

        // 上传公函
        view!!.findViewById<Button>(R.id.tv_official_letter).setOnClickListener {
            val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // The picked image comes back through onActivityResult under REQUEST_PICK_IMAGE.
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        }

        // 购票协议
        view!!.findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            // An empty agreement path makes the tap do nothing. A non-empty path is expanded with
            // getFullPath and shown in WebViewFragment.
            if (lineInfo.ticketAgreement.isNotEmpty()) {
                val httpAddress = lineInfo.ticketAgreement.getFullPath()
                val bundle = Bundle()
                bundle.putString("url", httpAddress)
                val ctx = context!!
                val name = WebViewFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(name)) {
                        UserLoginCache.openLogin(ctx)
                    } else {
                        bundle.putString("className", name)
                        bundle.putString("title", "购票协议")
                        val intent = Intent(ctx, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        ctx.startActivity(intent)
                    }
                }
            }
        }

        view!!.findViewById<Button>(R.id.tv_Buy_tickets).setOnClickListener {
            // 此处验证游客人数
            if (lineInfo.isNeedRealName == 0) {
                if (chosePassengerNum < 1) {
                    showLongToast("请选择需要乘车的人数")
                    return@setOnClickListener
                }
            } else {
                if (passengerList.isEmpty()) {
                    showLongToast("请选择联系人")
                    return@setOnClickListener
                }
            }

            val passengers = if (lineInfo.isNeedRealName == 1) {
                buildRealNamePassengerArray(passengerList)
            } else {
                buildNotRealNamePassengerArray(chosePassengerNum)
            }

            if (!view!!.findViewById<CheckBox>(R.id.cb_agreement).isChecked) {
                showLongToast("请阅读并同意购票协议")
                return@setOnClickListener
            }

            if (lineInfo.lineClass == 2 && officialLetterName.isEmpty()) {
                showLongToast("请上传公函")
                return@setOnClickListener
            }

            //发送下单请求
            val tickets = mutableListOf<Ticket>()
            for (ticketInfo in choseTicketList) {
                tickets.add(Ticket(ticketInfo.shiftId, ticketInfo.ticketId))
            }

            // The total is sent as the string form of the Double from getTotalPrice, for example
            // "61.5". The ticketType flag is inverted here: "1" is sent as "0", and any other
            // value as "1".
            val request = ChangelessOrderByRequest(
                    "",
                    "",
                    downStation.stationName!!,
                    downStation.stationUuid,
                    "",
                    officialLetterName,
                    getTotalPrice().toString(),
                    lineInfo.lineUuid,
                    passengers,
                    "",
                    tickets,
                    if (lineInfo.lineCardInfo.ticketType == "1") "0" else "1",
                    upStation.stationName!!,
                    upStation.stationUuid,
                    "",
                    lineDrivingDirection)
            // The result arrives in changelessOrderBySuccess or onFail, with the progress dialog
            // handled by onRequestBegin and onRequestFinish.
            changelessOrderByPresenter.changelessOrderBy(request)
        }
    }

    override fun changelessOrderBySuccess(data: ResultBean<OrderByResponse>) {
        // Only code 0 counts as success. Any other code shows the server message and keeps the
        // screen open.
        if (data.code == 0) {
            // The incoming argument bundle, which already holds the line, station and ticket JSON,
            // is extended and forwarded to the payment screen. The elvis branch runs only when
            // arguments is null, because this block ends with a Unit-returning call.
            arguments?.let { bundle ->

                val selectPassenger = if (lineInfo.isNeedRealName == 1) {
                    passengerList.map { it.passengerName } as ArrayList<String>
                } else {
                    arrayListOf<String>("${chosePassengerNum}人")
                }
                bundle.putStringArrayList("OrderPassenger", selectPassenger)

                // 选取票数量 = 乘车人数量 * 所选车票数量
                val ticketNum = if (lineInfo.isNeedRealName == 1) selectPassenger.size else chosePassengerNum
                // For example, 2 real-name passengers and 3 chosen tickets give a ticketNum of 6.
                // A head count of 4 with 1 ticket gives 4.
                bundle.putInt("ticketNum", ticketNum * choseTicketList.size)

                bundle.putString("OrderByResponse", BaseModelApplication.getGson().toJson(data.data))

                // 选择的车票日期或时间
                val date = arrayListOf<String>()
                // dispatchType "1" lists each ticket as date plus shift time, "2" lists the date
                // only, and any other value lists the ticket name.
                when (lineInfo.lineCardInfo.dispatchType) {
                    "1" -> {
                        choseTicketList.forEach {
                            date.add("${it.date} ${it.shiftTime}")
                        }
                    }
                    "2" -> {
                        choseTicketList.forEach {
                            date.add(it.date)
                        }
                    }
                    else -> {
                        choseTicketList.forEach {
                            date.add(it.ticketName)
                        }
                    }
                }

                bundle.putStringArrayList("OrderDateOrTime", date)

                val ctx = context!!
                val name = OrderPayFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(name)) {
                        UserLoginCache.openLogin(ctx)
                    } else {
                        bundle.putString("className", name)
                        bundle.putString("title", "支付")
                        val intent = Intent(ctx, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        ctx.startActivity(intent)
                    }
                }
                // This fragment is itself subscribed to PayResult, so eventPay finishes it right
                // after the payment screen is started. Other registered subscribers receive the
                // event as well.
                EventBus.getDefault().post(PayResult(1))
            } ?: showLongToast("信息错误").also { finishThis() }
        } else {
            showLongToast(data.message)
        }
    }

    override fun uploadIconSuccess(data: ResultBean<UploadPhotoResponse>) {
        if (data.code == 0) {
            // Both data and fileName are forced non-null on success. The stored name becomes the
            // officialLetterName field of the order request.
            officialLetterName = data.data!!.fileName!!
            //显示一下选择的图片
            val options = RequestOptions()
                    .placeholder(R.mipmap.icon_custom_add)
                    .centerCrop()
            view!!.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
            // The preview uses the local imagePath, not a server URL. The placeholder shows while
            // the image loads.
            Glide.with(context!!).load(imagePath).apply(options).into(view!!.findViewById<ImageView>(R.id.imageView))
        } else {
            showLongToast(data.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is not checked. The request is handled whenever an intent with a data
        // URI returns for REQUEST_PICK_IMAGE.
        if (requestCode == REQUEST_PICK_IMAGE && data != null && data.data != null) {
            imagePath = RealPathFromUriUtils.getRealPathFromUri(context, data.data)
            // An empty resolved path skips the upload, so officialLetterName keeps its previous
            // value.
            if (!TextUtils.isEmpty(imagePath)) {
                uploadPhotoPresenter.uploadIcon(1, imagePath)
            }
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        // The dialog text depends on the presenter that started the request. Other presenter types
        // open no dialog, while onRequestFinish always calls closedDialog.
        when (presenter) {
            is ChangelessOrderByPresenter -> buildDialog("提示", "正在提交订单...")
            is UploadPhotoPresenter -> buildDialog("提示", "正在上传...")
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    /**
     * 计算金额
     */
    fun getTotalPrice(): Double {
        // The count is the chosen head count for non-real-name lines, and the picked passenger
        // count otherwise.
        val num = if (lineInfo.isNeedRealName == 0) chosePassengerNum else passengerList.size
        if (num < 1) return 0.0

        var prices = 0
        choseTicketList.forEach {
            // discountPrice is summed as an integer in hundredths. For example, tickets at 1250
            // and 800 with 3 passengers give 3750 + 2400 = 6150, which becomes 61.5 after the
            // division below.
            prices += (it.discountPrice * num)
        }

        // The integer sum is divided by 100.0 and then rounded through saveOneBitTwoRound.
        return (prices / 100.0).saveOneBitTwoRound()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(payResult: PayResult) {
        // Triggered by any PayResult on the bus, including the one this fragment posts after
        // opening the payment screen.
        finishThis()
    }

    /**
     * 联系人选择回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passenger(routeData: RouteData) {
        // Replies on router code FRAGMENT_USER_PASSENGER are taken only when the tag equals this fragment's own
        // toString(), which was sent as "srcFlag" when the picker was opened. Other instances
        // listening on the same bus ignore the reply.
        if (routeData.router == RouterRegister.FRAGMENT_USER_PASSENGER && routeData.tag == this@ChosePassengerFragment.toString()) {
            // An empty reply, or one that parses to an empty list, leaves the current selection
            // and the total unchanged.
            if (routeData.content.isNotEmpty()) {
                val selectPas = BaseModelApplication.getGson().fromJson<ArrayList<PassengerInfoResponse>>(routeData.content,
                        object : TypeToken<ArrayList<PassengerInfoResponse>>() {}.type)
                if (!selectPas.isNullOrEmpty()) {
                    // The selection is replaced, not merged, so the list holds exactly what the
                    // picker returned.
                    passengerList.clear()
                    passengerList.addAll(selectPas)
                    delegateAdapter.setDataItems(passengerList.map { it.passengerName }.toMutableList())
                    view!!.findViewById<TextView>(R.id.tv_money_sum).text = stringReplaceNull(getTotalPrice().toString())
                }
            }
        }
    }

    /**
     * 附加信息选择回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun AaditionalInfoEvent(event: AdditionalInfoEvent) {
        // The list is always replaced by a single passenger, so the total is computed for one
        // passenger per ticket.
        passengerList.clear()
        passengerList.add(event.passengerInfo)
        delegateAdapter.setDataItems(passengerList.map { it.passengerName }.toMutableList())
        view!!.findViewById<TextView>(R.id.tv_money_sum).text = stringReplaceNull(getTotalPrice().toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in onCreate. Unbinding the presenters keeps
        // later callbacks from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
        changelessOrderByPresenter.unBindView()
        uploadPhotoPresenter.unBindView()
    }
}
