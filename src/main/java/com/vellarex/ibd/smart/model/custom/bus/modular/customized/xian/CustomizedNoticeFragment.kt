/*
 * Lists notice questions fetched from a data dictionary and opens a web page for each one when it
 * is tapped. initChildView creates the adapter, attaches it to the recycler view and only then
 * asks the presenter for the dictionary entries. The presenter reports back through
 * onDataDictionarySuccess, which filters the entries and passes them to the adapter. Each row
 * shows an entry's key, and a tap launches EasyMainActivity with a web view for the entry's value.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DataDictionaryRequest
import com.vellarex.ibd.base.model.bean.custombus.DictionaryInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.DataDictionaryPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.DataDictionaryPresenter.DataDictionaryCallback

/**
 * The fragment serves as its own presenter callback, so the presenter from initPresenter delivers
 * results straight to this fragment.
 */
class CustomizedNoticeFragment : BaseMvpFragment<DataDictionaryCallback, DataDictionaryPresenter>(),
    DataDictionaryCallback {
    /**
     * Assigned in initChildView before the request is sent, so it is set before the success
     * callback uses it.
     */
    private lateinit var adapter: BaseRecyclerViewAdapter<DictionaryInfo>
    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.custom_fragment_notice_customized, container, false)
    }

    override fun initChildView() {
        super.initChildView()
        adapter = BaseRecyclerViewAdapter(object :
            RecyclerViewBindDataInterface<DictionaryInfo> {
            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_customized_notice_question
            }

            override fun onBindData(
                bean: DictionaryInfo?,
                holder: BaseRecyclerViewHolder?,
                position: Int,
                type: Int,
                size: Int
            ) {
                // A row with a null bean or holder is left unbound.
                if (bean != null && holder != null) {
                    val tv = holder.getSubView(R.id.tv_message) as TextView
                    tv.text = bean.key
                    tv.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle = Bundle()
                            // The entry's value is expanded into a full URL under "url"; the class
                            // name and title are added only on the logged-in path below.
                            bundle.putString("url", getFullPath(bean.value))
                            val context = v!!.context
                            val fragmentName = WebViewFragment::class.java.name
                            // Rapid repeat taps are dropped, so one tap opens one page.
                            if(!BtnClickUtils.isFastDoubleClick()){
                                // If the web view target needs login, the login screen opens
                                // instead and the prepared bundle is discarded.
                                if(ActiveCache.needLogin(fragmentName)){
                                    UserLoginCache.openLogin(context)
                                }else{
                                    // Along with the url, the extras name WebViewFragment as the
                                    // class and carry an empty title.
                                    bundle.putString("className", fragmentName)
                                    bundle.putString("title", "")
                                    val intent = Intent(context, EasyMainActivity::class.java)
                                    intent.putExtras(bundle)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    })
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // The request is sent last, after the adapter and layout manager are attached.
        presenter.getDictionaryInfo(DataDictionaryRequest("XADZXZ"))
    }

    override fun initPresenter(): DataDictionaryPresenter {
        return DataDictionaryPresenter()
    }

    /**
     * The start, finish and failure callbacks do nothing, so a failed request leaves the list as
     * it was and shows no message.
     */
    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    override fun onFail(presenter: Any?, msg: String?) {
    }

    override fun onDataDictionarySuccess(data: ResultBean<ArrayList<DictionaryInfo>>) {
        // Only a code of 0 updates the list; any other code keeps the current rows.
        if (data.code == 0) {
            val newData = ArrayList<DictionaryInfo>()
            data.data.forEach {
                // Only entries whose status is "1" are shown; for example, entries with statuses
                // "1", "0" and "1" give two rows in their original order.
                if (it.status == "1") {
                    newData.add(it)
                }
            }
            // The filtered list is passed on even when it is empty.
            adapter.setNewData(newData)
        }
    }
}
