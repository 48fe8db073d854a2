/*
 * Shows a paged list of lost-and-found notices in a refreshable list, and lets a logged-in user
 * open a page for publishing one. onCreate creates the presenter and binds this fragment as its
 * callback. initListener asks for page 1, and later pages are requested through refreshRecycler.
 * The presenter's begin, success and finish callbacks toggle the list's loading state, and the
 * list's loadStatus decides whether a returned page replaces or extends the data. Each row binds
 * text fields, a confirm-then-dial action on the phone number, and a nested three-column image
 * grid.
 */
package com.vellarex.user.customerservice

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.adapter.abstractdapter.AbstractAsyncListDifferBindData
import com.vellarex.ibd.base.model.adapter.abstractdapter.BaseAsyncListDifferAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.LostAndFound
import com.vellarex.ibd.base.model.bean.realtimebus.LostAndFoundRequest
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.util.getTimeRange
import com.vellarex.ibd.base.model.util.startOpenBigPhotoPage
import com.vellarex.ibd.base.model.weidget.RecyclerViewRefreshListener
import com.vellarex.ibd.base.model.weidget.RefreshRecyclerView
import com.vellarex.user.R
import com.vellarex.user.http.LostAndFoundPresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * 失物招领
 */
class LostAndFoundFragment : BaseFragment(), LostAndFoundPresenter.LostAndFoundCallback, RecyclerViewRefreshListener {

    /**
     * Created in onCreate, so it exists before initListener issues the first load; it is unbound
     * again in onDestroy.
     */
    private lateinit var lostAndFoundPresenter: LostAndFoundPresenter
    /**
     * Assigned in initChildView; the request and success callbacks read it, so they rely on
     * initChildView having run first.
     */
    private lateinit var refreshRecyclerView: RefreshRecyclerView<LostAndFound>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding before the view exists lets the presenter report to this fragment as soon as any
        // request starts.
        lostAndFoundPresenter = LostAndFoundPresenter()
        lostAndFoundPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.fragment_lost_and_found, container, false)

    override fun initChildView() {
        // Relies on the root view from initRootView already being attached, since view is asserted
        // non-null.
        refreshRecyclerView = view!!.findViewById(R.id.rv_lost)
        refreshRecyclerView.setRefreshListener(this)
        // Registering this fragment as the refresh listener routes the list's page requests into
        // refreshRecycler.
        refreshRecyclerView.setRecyclerView(LinearLayoutManager(context), lostAdapter())
    }

    private fun lostAdapter(): BaseAsyncListDifferAdapter<LostAndFound> {
        return BaseAsyncListDifferAdapter(object : AbstractAsyncListDifferBindData<LostAndFound>() {
            // Two notices count as having the same contents whenever their lostId values are
            // equal; no other field is compared.
            override fun areContentsTheSame(oldItem: LostAndFound, newItem: LostAndFound): Boolean {
                return oldItem?.lostId == newItem?.lostId
            }

            // Every view type uses the same row layout.
            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_lost_and_found1
            }

            override fun onBindData(bean: LostAndFound?, holder: BaseRecyclerViewHolder?, position: Int, type: Int) {
                // Past this guard, lostCreated and lostTime are asserted non-null. The time text
                // keeps everything before the last space, so "A B" shows "A" and a value with no
                // space shows whole. Each label sits in a black font tag through Html.fromHtml,
                // while the value keeps the view's own color.
                if (bean == null || holder == null) return;
                (holder.getSubView(R.id.tv_publish_time) as TextView).text =
                    getTimeRange(bean.lostCreated!!)
                // lostType "1" and "2" each set a fixed label and background; any other value
                // leaves tv_status as the recycled holder last had it.
                when (bean.lostType) {
                    "1" -> {
                        (holder.getSubView(R.id.tv_status) as TextView).apply {
                            text = "招领启示"
                            setBackgroundResource(R.drawable.bg_wechat_pay)
                        };
                    }
                    "2" -> {
                        (holder.getSubView(R.id.tv_status) as TextView).apply {
                            text = "寻物启事"
                            setBackgroundResource(R.drawable.bg_ail_pay)
                        };
                    }
                }
                (holder.getSubView(R.id.tv_lost_time) as TextView).text =
                    Html.fromHtml(
                        "<font color='#000000'>时　　间：</font><font>" + bean.lostTime!!.substringBeforeLast(
                            " "
                        ) + "</font>"
                    )
                (holder.getSubView(R.id.tv_description) as TextView).text =
                    Html.fromHtml(
                        "<font color='#000000'>事件描述：</font><font>" + bean.goodsContent + "</font>"
                    )
                (holder.getSubView(R.id.tv_address) as TextView).text =
                    Html.fromHtml(
                        "<font color='#000000'>地　　址：</font><font>" + bean.lostPlace + "</font>"
                    )
                (holder.getSubView(R.id.tv_contact) as TextView).text = bean.contactName
                (holder.getSubView(R.id.tv_contact_information) as TextView).apply {
                    text = bean.contactTel;
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Nothing happens on tap when the number is null or empty.
                            if (!bean.contactTel.isNullOrEmpty()) {
                                // Dialog and dialer both use the fragment's context, asserted
                                // non-null at click time.
                                AlertDialog.Builder(this@LostAndFoundFragment.context!!)
                                    .setMessage("是否拨打?")
                                    .setPositiveButton("拨打",
                                        DialogInterface.OnClickListener { dialog, which ->
                                            val dialContext = this@LostAndFoundFragment.context!!
                                            // The number is read again from the bean captured by
                                            // this binding when the positive button is pressed.
                                            val contactTel = bean.contactTel!!
                                            try {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in and does not place the call itself.
                                                var intent = Intent(
                                                    Intent.ACTION_DIAL,
                                                    Uri.parse("tel:$contactTel")
                                                );
                                                // NEW_TASK lets the activity start even when the
                                                // context is not an activity.
                                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                dialContext.startActivity(intent)
                                            } catch (e: Exception) {
                                                // A failure to start the dialer, such as no app
                                                // handling ACTION_DIAL, is only printed.
                                                e.printStackTrace()
                                            }
                                        })
                                    .setNegativeButton(
                                        this@LostAndFoundFragment.resources.getString(R.string.cancel),
                                        null
                                    )
                                    .show()
                            }
                        }
                    })
                }
                (holder.getSubView(R.id.recyclerView) as RecyclerView).apply {
                    // The grid is hidden when a notice has no images, so such rows take no space.
                    if (bean.lostImageUrlArray.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE;
                        imageAdapter(this, bean.lostImageUrlArray)
                    }
                }


            }
        })
    }

    /**
     * Each call installs a fresh grid adapter on the given RecyclerView, so a recycled row never
     * keeps the previous notice's images.
     */
    fun imageAdapter(recyclerView: RecyclerView, dataList: ArrayList<String>?) {
        // On empty input it returns without touching visibility; the row binder has already hidden
        // the grid in that case.
        if (dataList.isNullOrEmpty()) {
            return
        }
        recyclerView.visibility = View.VISIBLE
        // Three columns, vertical: for example, five images fill two rows, with three and then
        // two.
        recyclerView.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val adapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<String> {
            override fun onBindData(bean: String?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, type2: Int) {
                if (bean == null || holder == null) return
                val view = holder.getSubView(R.id.image) as AppCompatImageView
                // getFullPath turns the stored path into the URL that is loaded; the placeholder
                // shows until the image arrives, and the image is center-cropped.
                Glide.with(context!!).load(getFullPath(bean)).apply(
                    RequestOptions()
                        .placeholder(R.mipmap.default_image)
                        .centerCrop()
                ).into(view)
                // Tapping opens the big-photo page for the same full path.
                view.setOnClickListener {
                    startOpenBigPhotoPage(context!!, getFullPath(bean))
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_image
            }

        })
        recyclerView.adapter = adapter
        // Data is set only after the adapter is attached to the RecyclerView.
        adapter.setNewData(dataList)
    }


    override fun initListener() {
        view!!.findViewById<FloatingActionButton>(R.id.floatingActionButton2).setOnClickListener {

            // Users who are not logged in go straight to the login page.
            if (UserLoginCache.isIsLogin()) {
                val ctx = context!!
                val bundle = Bundle()
                val name = AddLostThingFragment::class.java.name
                // Fast repeated taps are dropped, so only one publish page opens.
                if (!BtnClickUtils.isFastDoubleClick()) {
                    // Even a logged-in user is sent to login when ActiveCache.needLogin says so
                    // for the target class name.
                    if (ActiveCache.needLogin(name)) {
                        UserLoginCache.openLogin(ctx)
                    } else {
                        // The target fragment's class name and title travel as extras to
                        // EasyMainActivity.
                        bundle.putString("className", name)
                        bundle.putString("title", "我要发布")
                        val intent = Intent(ctx, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        ctx.startActivity(intent)
                    }
                }
            } else {
                UserLoginCache.openLogin(context);
            }
        }
        // The first page is requested once the listener is set; page numbers go out as strings, so
        // 1 becomes "1".
        load(1)
    }

    private fun load(pageNumber: Int) {
        lostAndFoundPresenter.lostAndFound(LostAndFoundRequest(pageNumber.toString()));
    }


    override fun loatAndFoundSuccess(data: ResultBean<ArrayList<LostAndFound>>) {
        // Only code 0 changes the list; any other code is just logged.
        if (data.code == 0) {
            // loadStatus 1 replaces the list and 2 appends to it, with data asserted non-null; any
            // other status leaves the list as it was.
            when (refreshRecyclerView.loadStatus) {
                1 -> {
                    refreshRecyclerView.setNewData(data.data)
                }
                2 -> {
                    refreshRecyclerView.setAddData(data.data!!)
                }
            }
        }
        Log.d("LostAndFoundFragment", "loatAndFoundSuccess = " + data);
    }

    override fun onRequestBegin(presenter: Any?) {
        // Each request is bracketed by openLoadStatus here and cancelLoadStatus in
        // onRequestFinish.
        refreshRecyclerView.openLoadStatus()
    }

    override fun onRequestFinish(presenter: Any?) {
        refreshRecyclerView.cancelLoadStatus()
    }


    override fun onFail(presenter: Any?, msg: String?) {
        // Failures are only logged; the list keeps its current data.
        Log.d("LostAndFoundFragment", msg);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bindView call made in onCreate.
        lostAndFoundPresenter.unBindView();
    }

    /**
     * The list passes the page it wants; status is only logged, and the page is loaded like any
     * other.
     */
    override fun refreshRecycler(status: Int, pageNumber: Int) {
        Log.d("LostAndFoundFragment", "refreshRecycler status = " + status + "  pageNumber = " + pageNumber)
        load(pageNumber)
    }
}
