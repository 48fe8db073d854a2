/*
 * Shows a home screen with an image banner carousel, a row of dot indicators and a radio group
 * that swaps one of four child fragments into a container. initChildView builds the child list,
 * shows the first child, draws one dot per banner image and attaches the banner adapter.
 * initListener then connects the radio group to loadPage and connects the banner's page changes to
 * the dots. The position field is shared between dot drawing and the page listener and marks which
 * dot has the highlighted background.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.home.IncompleteOrderFragment

class CustomizedHomeXiAnFragment : BaseFragment() {

    /**
     * Pager adapter that creates one full-size ImageView for each drawable id and uses that view
     * as the page key.
     */
    class BannerAdapter(bannerSrc: IntArray) : PagerAdapter() {
        private var data = intArrayOf()
        init {this.data = bannerSrc}
        override fun getCount():Int {
            return data.size
        }
        /**
         * The view is added to the container and returned as its own key, so isViewFromObject can
         * match it by equality and destroyItem can remove it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int):Any {
            val imageView = ImageView(container.context)
            imageView.setImageResource(data[position])
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            container.addView(imageView)
            return imageView
        }
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // Keys that are not Views are ignored, because this adapter only returns views.
            if (view is View) {
                container.removeView(view)
            }
        }
        override fun isViewFromObject(view: View, `object`: Any):Boolean {
            return view == `object`
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentList.clear()
    }
    /**
     * Index of the banner page whose dot is highlighted; it starts at 0 to match the ViewPager's
     * first page.
     */
    private var position = 0
    /**
     * Drawable ids shown by the banner, in this order; the array size also sets how many dots are
     * drawn.
     */
    private val bannerSrc: IntArray = intArrayOf(R.drawable.banner_2, R.drawable.banner_1)
    /**
     * Child pages are indexed 0 to 3, in the same order that initListener maps the radio buttons
     * rb1 to rb4.
     */
    private val fragmentList: ArrayList<BaseFragment> = ArrayList()
    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater!!.inflate(R.layout.customized_fragment_customized_home_xian, container, false)
        return view
    }

    override fun initChildView() {
        // The list must be filled before loadPage(0), which reads fragmentList[0].
        fragmentList.add(CustomizedStyleXianFragment())
        fragmentList.add(NearbyCustomizedFragment())
        fragmentList.add(IncompleteOrderFragment())
        fragmentList.add(CustomizedNoticeFragment())

        loadPage(0)

        // Dot size and horizontal margins are all 8 dp in pixels, so each dot takes 24 dp of row
        // width and two dots take 48 dp.
        val pointWidth = context!!.dp2px(8f).toInt()
        val params = LinearLayout.LayoutParams(pointWidth, pointWidth)
        params.setMargins(pointWidth, 0, pointWidth, 0)
        // Clearing the row first keeps the dot count equal to the number of banner images if this
        // runs again on the same view.
        requireView().findViewById<LinearLayout>(R.id.point_ll).removeAllViews()
        for (index in bannerSrc.indices) {
            val imageView = View(context!!)
            // Only the dot at position gets the end background; with position 0 and two images,
            // dot 0 is highlighted and dot 1 is not.
            if (index == position) {
                imageView.setBackgroundResource(R.drawable.icon_custom_oval_end)
            } else {
                imageView.setBackgroundResource(R.drawable.icon_custom_oval_start)
            }
            requireView().findViewById<LinearLayout>(R.id.point_ll).addView(imageView, params)
        }
        val bannerAdapter = BannerAdapter(bannerSrc)
        requireView().findViewById<ViewPager>(R.id.banner).adapter = bannerAdapter
    }

    /**
     * Replace removes whatever child is in R.id.container, so only one of the four children is
     * attached at a time; commit schedules the change rather than running it at once.
     */
    private fun loadPage(index:Int) {
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragmentList[index])
            .commit()
    }

    override fun initListener() {
        requireView().findViewById<RadioGroup>(R.id.rg_evaluation_type).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener{
                override fun onCheckedChanged(group: RadioGroup?, key: Int) {
                    // Maps rb1 to rb4 onto pages 0 to 3; any other id, such as -1 when the group
                    // is cleared, falls back to page 0.
                    val index = if(key == R.id.rb1){
                        0
                    }else if(key == R.id.rb2){
                        1
                    }else if(key == R.id.rb3){
                        2
                    }else if(key == R.id.rb4){
                        3
                    }else 0
                    loadPage(index)
                }

            }
        )
        requireView().findViewById<ViewPager>(R.id.banner).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The old dot is reset before position is updated. For example, swiping from page
                // 0 to page 1 resets dot 0 and then highlights dot 1, which relies on the dots
                // being in the same order as the pages.
                requireView().findViewById<LinearLayout>(R.id.point_ll).getChildAt(this@CustomizedHomeXiAnFragment.position)
                    .setBackgroundResource(R.drawable.icon_custom_oval_start)
                this@CustomizedHomeXiAnFragment.position = position
                requireView().findViewById<LinearLayout>(R.id.point_ll)!!
                    .getChildAt(this@CustomizedHomeXiAnFragment.position)
                    .setBackgroundResource(R.drawable.icon_custom_oval_end)


            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Fixed label this fragment returns as its tab name.
     */
    override fun getTabName(): String {
        return "定制公交"
    }
}
