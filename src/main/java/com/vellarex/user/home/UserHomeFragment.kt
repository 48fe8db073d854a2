/*
 * Shows the user's profile header (display name, round avatar, points total) and a menu of entries
 * that open other pages. Each time the fragment resumes it reads the cached login user: a present
 * user fills the header and asks the presenter for points, which come back through
 * getIntegralSuccess; no user resets the header to its logged-out look. Menu entries either go
 * through RouterRelay or through startPage, which checks whether the target needs login and
 * otherwise launches EasyMainActivity with the target fragment's class name. The presenter is
 * bound in onCreate and unbound in onDestroy, so its callbacks are tied to that span.
 */
package com.vellarex.user.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.buscard.IntegralResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.util.startOpenBigPhotoPage
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.ibd.base.model.weidget.LeftIconButton
import com.vellarex.user.R
import com.vellarex.user.about.AboutFragment
import com.vellarex.user.account.AccountInfoFragment
import com.vellarex.user.customerservice.CustomerServiceFragment
import com.vellarex.user.http.integral.IntegralPresenter
import com.vellarex.user.integral.IntegralHistoryFragment
import com.vellarex.user.invoice.home.InvoiceHomeFragment
import com.vellarex.user.passenger.PassengerFragment

class UserHomeFragment : BaseFragment(), IntegralPresenter.IntegralCallback {

    /**
     * Created and bound in onCreate, so it is ready before onResume calls getIntegral on it.
     */
    private lateinit var integralPresenter: IntegralPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        integralPresenter = IntegralPresenter()
        // Registers this fragment as the receiver of the request callbacks below.
        integralPresenter.bindView(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding here detaches the fragment from the presenter when it is destroyed.
        integralPresenter.unBindView()
    }

    override fun initRootView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is forced non-null, so a null inflater throws here.
        return inflater!!.inflate(R.layout.fragment_user_home, container, false)
    }

    /**
     * The header is refreshed in onResume rather than once, so a login, logout or profile edit
     * made on another page shows up on return.
     */
    override fun onResume() {
        super.onResume()
        UserLoginCache.getUserInfo()?.run {
            // An empty or null nickname falls back to the phone number, e.g. no nickname shows the
            // phone instead.
            if (nickName.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_btn_login).text = phone
            } else {
                requireView().findViewById<TextView>(R.id.tv_btn_login).text = nickName
            }
            // The points request completes later; the text is set in getIntegralSuccess, and until
            // then the previous value stays.
            integralPresenter.getIntegral()

            // The placeholder is shown while the avatar loads, and CircleCrop makes the result
            // round.
            val options = RequestOptions()
                    .placeholder(R.mipmap.mine_icon_head)
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
            Glide.with(requireContext())
                .load(img.getFullPath())
                .apply(options)
                .into(requireView().findViewById<ImageView>(R.id.iv_user_head_portrait))

            // The avatar opens a full-size view only when the user has an image path; the same
            // full path is used as for the thumbnail.
            if (img.isNullOrEmpty().not()) {
                requireView().findViewById<ImageView>(R.id.iv_user_head_portrait).setOnClickListener {
                    requireContext().startOpenBigPhotoPage(img.getFullPath())
                }
            } else {
                // Since onResume runs again after every return, a listener set on an earlier
                // resume must be removed when the image is gone.
                requireView().findViewById<ImageView>(R.id.iv_user_head_portrait).setOnClickListener(null)
                requireView().findViewById<ImageView>(R.id.iv_user_head_portrait).isClickable = false
            }
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.tv_btn_login).text = resources.getString(R.string.btn_click_login)
            requireView().findViewById<TextView>(R.id.user_integral_num).text = "-"
            val head = requireView().findViewById<ImageView>(R.id.iv_user_head_portrait)
            // Clearing the Glide target before setting the default image keeps a pending avatar
            // load from later replacing it.
            Glide.with(requireContext()).clear(head)
            head.setImageResource(R.mipmap.mine_icon_head)
            head.setOnClickListener(null)
            head.isClickable = false
        }
    }

    override fun initListener() {

        // The header row and the account info entry below open the same page with the same title.
        requireView().findViewById<RelativeLayout>(R.id.user_icon_rl).setOnClickListener {
            startPage(userContext = requireContext(),
                activityTitle = resources.getString(R.string.account_info),
                className = AccountInfoFragment::class.java.name)
        }

        requireView().findViewById<RelativeLayout>(R.id.lb_btn_about).setOnClickListener {
            startPage(userContext = requireContext(),
                activityTitle = resources.getString(R.string.about),
                className = AboutFragment::class.java.name)
        }

        // 我的发票
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_tickets).setOnClickListener {
            // Invoice and order pages are opened by router key instead of through startPage, so
            // the login and double-click checks in startPage are not applied here.
            RouterRelay.startFragmentRouter(requireContext(), RouterRegister.FRAGMENT_INVOICE, "我的发票")
        }

        // 我的订单
        requireView().findViewById<LeftIconButton>(R.id.lb_order_list).setOnClickListener {
            RouterRelay.startFragmentRouter(requireContext(), RouterRegister.FRAGMENT_ORDER,"我的订单")
        }

        // 乘客
        requireView().findViewById<LeftIconButton>(R.id.lb_passenger_list).setOnClickListener {
            startPage(
                userContext = requireContext(),
                activityTitle = "乘客",
                className = PassengerFragment::class.java.name
            )
        }

        // 账户信息
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_account_info).setOnClickListener {
            startPage(userContext = requireContext(),
                activityTitle = resources.getString(R.string.account_info),
                className = AccountInfoFragment::class.java.name)
        }

        // 开票信息
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_company_invoice).setOnClickListener {
            startPage(userContext = requireContext(),
                activityTitle = "开票信息",
                className = InvoiceHomeFragment::class.java.name)
        }

        // 操作指南
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_user_manual).setOnClickListener {
            val bundle = Bundle()
            // The manual's relative path is turned into a full URL with getFullPath before being
            // handed to the web view page under the "url" key.
            bundle.putString("url", "/file/agreement/userManual.html".getFullPath())
            startPage(userContext = requireContext(),
                activityTitle = resources.getString(R.string.user_manual),
                className = WebViewFragment::class.java.name,
                bundle = bundle)
        }

        // 积分历史
        requireView().findViewById<LeftIconButton>(R.id.card_lb_integral).setOnClickListener {
            startPage(
                userContext = requireContext(),
                activityTitle = "积分历史",
                className = IntegralHistoryFragment::class.java.name
            )
        }

        requireView().findViewById<LeftIconButton>(R.id.lb_company_manual).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "")
            // The page title is taken from the button's own label text at click time.
            startPage(userContext = requireContext(),
                activityTitle = requireView().findViewById<LeftIconButton>(R.id.lb_company_manual).getTitleTv().text.toString(),
                className = WebViewFragment::class.java.name,
                bundle = bundle)
        }

        // 客服
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_customer_service).setOnClickListener {
            startPage(userContext = requireContext(),
                activityTitle = requireView().findViewById<LeftIconButton>(R.id.lb_btn_customer_service).getTitleTv().text.toString(),
                className = CustomerServiceFragment::class.java.name,
                bundle = Bundle())
        }
    }

    // Opens the fragment in EasyMainActivity, or the login page if it needs login; fast double clicks are ignored.
    private fun startPage(userContext: Context, activityTitle: String, className: String, bundle: Bundle = Bundle()) {
        // A click counted as a fast double click does nothing at all.
        if (!BtnClickUtils.isFastDoubleClick()) {
            // ActiveCache decides per fragment class name whether login is required; if so the
            // login page opens instead of the target.
            if (ActiveCache.needLogin(className)) {
                UserLoginCache.openLogin(userContext)
            } else {
                // The caller's bundle is modified in place, gaining "className" and "title"
                // alongside any extras it already holds, such as "url".
                bundle.putString("className", className)
                bundle.putString("title", activityTitle)
                val intent = Intent(userContext, EasyMainActivity::class.java)
                intent.putExtras(bundle)
                userContext.startActivity(intent)
            }
        }
    }

    /**
     * No loading state is shown for the points request.
     */
    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {

    }

    override fun getIntegralSuccess(data: ResultBean<IntegralResponse>) {
        // Only a result code of 0 updates the points text; any other code leaves the value shown
        // before.
        if (data.code == 0) {
            requireView().findViewById<TextView>(R.id.user_integral_num).text = data.data!!.totalPoint
        }
    }

    /**
     * A failed points request leaves the text unchanged, for example "-" or the last total.
     */
    override fun onFail(presenter: Any?, msg: String?) {

    }
}
