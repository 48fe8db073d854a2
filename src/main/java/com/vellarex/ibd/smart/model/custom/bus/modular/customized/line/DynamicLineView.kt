/*
 * Row view for one line. setLineInfo fills in the name, operating hours and status label, and
 * stores the bean that the click listener from init reads. A click on a line whose lineStatus is
 * "1" opens EasyMainActivity for DynamicLinesFragment, passing through a double-click filter and a
 * login check first; any other status shows a toast. Because the listener reads bean at click
 * time, a recycled view acts on the last item bound to it, and clicks before the first bind do
 * nothing.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.line

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.DynamicLinesFragment

class DynamicLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setLineInfo runs; it can only be set from inside this class.
     */
    var bean: DynamicCarLinesResponse? = null
        private set
    /**
     * tagId and tagName are written only by setLineInfo and are exposed read-only.
     */
    var tagId : String? = null
        private set
    var tagName : String? = null
        private set

    init {
        inflate(context, R.layout.view_line_unfixed, this)
        setOnClickListener {
            bean?.let {
                if(it.lineStatus == "1"){
                    val bundle = Bundle()
                    // The whole bean is serialized to JSON under "LineBaseInfo" for the page that
                    // opens.
                    bundle.putString("LineBaseInfo", BaseModelApplication.getGson().toJson(it))
                    val title: String = it.lineName ?: ""
                    // The class name is used both as the key for the login check and as the
                    // "className" extra, which is sent along with "title".
                    val className: String = DynamicLinesFragment::class.java.name
                    // A tap flagged as a fast double click does nothing at all, not even the login
                    // check.
                    if (!BtnClickUtils.isFastDoubleClick()) {
                        //登录拦截
                        if (ActiveCache.needLogin(className)) {
                            // When login is needed, only the login screen opens; this click does
                            // not go on to open the line page.
                            UserLoginCache.openLogin(context)
                        } else {
                            bundle.putString("className", className)
                            bundle.putString("title", title)
                            context.startActivity(Intent(context, EasyMainActivity::class.java).apply { putExtras(bundle) })
                        }
                    }
                }else{
                    ToastUtil.showLongToast(context, "线路已停运")
                }
            }
        }
    }

    fun setLineInfo(bean: DynamicCarLinesResponse, tagName: String,tagId: String) {
        this.bean = bean
        this.tagId = tagId
        this.tagName = tagName
        this.findViewById<TextView>(R.id.tv_line_name).text = bean.lineName
        // Example output: "运营时间:07:00 - 09:00", with each time first passed through
        // stringReplaceNull.
        this.findViewById<TextView>(R.id.tv_real_price).text = "运营时间:${stringReplaceNull(bean.upFirstBusTime)} - ${stringReplaceNull(bean.upLastBusTime)}"
        // Both branches set the text and the colour, so a recycled row never keeps the previous
        // line's status styling.
        if(bean.lineStatus == "1"){
            this.findViewById<TextView>(R.id.line_status_tv).text = "欢迎订票"
            this.findViewById<TextView>(R.id.line_status_tv).setTextColor(resources.getColor(R.color.colorPrimary))
        }else{
            this.findViewById<TextView>(R.id.line_status_tv).text = "停运"
            this.findViewById<TextView>(R.id.line_status_tv).setTextColor(resources.getColor(R.color.red))
        }
    }
}
