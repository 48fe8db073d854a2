/*
 * Shows a swipeable pager of station photos with a row of dot indicators beneath it. initChildView
 * builds one BigPhotoFragment per path from the "object" string array and one dot per path in
 * point_root, highlighting the dot at position. The page listener set in initListener moves the
 * highlight and updates position. That listener relies on initChildView having already created the
 * dots, since it indexes them by page number.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.station

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.BigPhotoFragment
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.smart.model.custom.bus.R

class StationImageFragment : BaseFragment(){
    /**
     * Index of the current page, used for the first highlighted dot, the pager's starting item and
     * the page listener.
     */
    private var position = 0
    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.custom_fragment_station_image, container, false)
    }

    override fun initChildView() {
        // With no array, arrayOfNulls(1) yields a single null path, so one page and one dot are
        // still built.
        val data = arguments?.getStringArray("object") ?: arrayOfNulls(1)
        val fragments = ArrayList<BaseFragment>()
        // 生成底部指示点
        val pointWH = context!!.dp2px(8f).toInt()
        val params = LinearLayout.LayoutParams(pointWH, pointWH)
        params.setMargins(pointWH,0,pointWH,0)
        // mapIndexed runs here only for its side effects: filling fragments and adding dots, in
        // the same order so dot i matches page i.
        data.mapIndexed { index, path ->
            val bundle = Bundle()
            bundle.putString("url", path.getFullPath())
            val fragment = BigPhotoFragment()
            fragment.arguments = bundle
            fragments.add(fragment)
            val point = View(context!!)
            if(index == position) {
                point.setBackgroundResource(R.drawable.icon_custom_oval_end)
            } else {
                point.setBackgroundResource(R.drawable.icon_custom_oval_start)
            }
            view!!.findViewById<LinearLayout>(R.id.point_root).addView(point, params)
        }
        val pagerAdapter = TabFragmentAdapter(childFragmentManager)
        pagerAdapter.setNewData(fragments)

        // Setting the limit to the page count keeps every photo page alive, so swiping back does
        // not rebuild them.
        view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = position
    }

    override fun initListener() {
        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The old dot must be reset before position is overwritten; moving from page 0 to
                // 2 resets dot 0, sets position to 2, then highlights dot 2.
                view!!.findViewById<LinearLayout>(R.id.point_root).getChildAt(this@StationImageFragment.position).setBackgroundResource(R.drawable.icon_custom_oval_start)
                this@StationImageFragment.position = position
                view!!.findViewById<LinearLayout>(R.id.point_root).getChildAt(this@StationImageFragment.position).setBackgroundResource(R.drawable.icon_custom_oval_end)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

}
