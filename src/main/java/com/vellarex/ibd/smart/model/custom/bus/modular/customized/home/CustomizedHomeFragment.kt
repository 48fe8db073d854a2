/*
 * Shows one page card, passed in as JSON, either as a single embedded line screen or as a list of
 * tappable tag rows. newInstance puts the card name and the serialized card into the arguments,
 * and initChildView reads them back with the app's Gson. A card with exactly one tag that has an
 * empty name skips the list: createFragment builds the child fragment from that tag and puts it
 * into the rootView container. Any other card adds a RecyclerView whose rows LabelAdapter draws,
 * one per tag.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.PageTagInfo
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.autonomy.DynamicLineDetailsFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.line.CustomizedLineFragment
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter

class CustomizedHomeFragment : BaseFragment() {
    private var cardName: String? = null
    private lateinit var pageCard: PageCard

    companion object {
        /**
         * Both values go into the arguments under the keys initChildView reads, and pageCard must
         * be the JSON form of a PageCard.
         */
        fun newInstance(cardName: String, pageCard: String): CustomizedHomeFragment {
            val fragment = CustomizedHomeFragment()
            fragment.tabName = cardName
            val bundle = Bundle()
            bundle.putString("cardName", cardName)
            bundle.putString("pageCard", pageCard)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_dynamic_home, container, false)
    }

    override fun initChildView() {
        cardName = arguments?.getString("cardName") ?: ""
        // The pageCard argument is force-unwrapped, so creating this fragment without it throws
        // here rather than showing an empty page.
        pageCard = BaseModelApplication.getGson().fromJson(
                arguments?.getString("pageCard")!!, PageCard::class.java
        )
        if (pageCard.tagArray != null) {
            // A single untitled tag is shown directly instead of as a label list
            if (pageCard.tagArray!!.size == 1 && TextUtils.isEmpty(pageCard.tagArray!!.first().tagName)) {
                // A tag with no lines makes createFragment return null, and the method then exits
                // and leaves the root container empty.
                val fragment = createFragment(pageCard.tagArray!!.first()) ?: return
                childFragmentManager.beginTransaction().replace(R.id.rootView, fragment).commit()
            } else {
                // context and view are force-unwrapped, so this branch needs the fragment attached
                // and its root view already inflated.
                val recyclerView = RecyclerView(context!!)
                view!!.findViewById<FrameLayout>(R.id.rootView).addView(recyclerView)
                recyclerView.layoutManager = LinearLayoutManager(context)
                val adapter = DelegationAdapter()
                // Every row gets the card's name and id, with empty strings when they are null, so
                // tapping any row carries the same tab information.
                adapter.addDelegate(LabelAdapter(pageCard.cardName ?: "", pageCard.cardId ?: ""))
                recyclerView.adapter = adapter
                // A null tagArray never reaches here. A card with two tags, or with one named tag,
                // gets one row per tag.
                adapter.setDataItems(pageCard.tagArray)
            }

        }
    }


    /**
     * Returns null when lineArray is null or empty.
     */
    private fun createFragment(pageTagInfo: PageTagInfo): Fragment? {
        val data = pageTagInfo.lineArray?.takeIf { it.isNotEmpty() } ?: return null
        val fragment: Fragment
        // Only the first line decides the screen. If that first line's lineType equals "5001",
        // only that line is serialized and any later lines in the tag are not passed on.
        if (data.first().lineType == "5001") {
            fragment = DynamicLineDetailsFragment()
            val bundle = Bundle()
            bundle.putString("LineBaseInfo", BaseModelApplication.getGson().toJson(data.first()))
            bundle.putString("tabId", pageCard.cardId ?: "")
            bundle.putString("tabName", pageCard.cardName ?: "")
            bundle.putInt("openModel", 1)
            fragment.arguments = bundle
        } else {
            fragment = CustomizedLineFragment()
            val bundle = Bundle()
            bundle.putString("tabId", pageCard.cardId ?: "")
            bundle.putString("tabName", pageCard.cardName ?: "")
            // The other branch hands over the whole tag rather than one line, and uses the same
            // "obj" key that LabelView sends.
            bundle.putString("obj", Gson().toJson(pageTagInfo))
            fragment.arguments = bundle
        }
        return fragment
    }

}
