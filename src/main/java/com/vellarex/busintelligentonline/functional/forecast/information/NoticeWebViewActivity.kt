/*
 * Shows one announcement in a WebView and lets the user share it. onCreate parses the announcement
 * from the intent extra, sets the title, configures the WebView and loads the announcement's full
 * URL. After each page finishes, an injected script routes image taps through the
 * JavascriptInterface bridge, while a progress bar tracks loading. The back arrow and the hardware
 * back key step through WebView history before closing the activity. The share board, built once
 * in onCreate, offers WeChat, Moments and a copy-link button, and each resume posts the
 * announcement id through GatheringNoticeHelper.
 */
package com.vellarex.busintelligentonline.functional.forecast.information

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.vellarex.busintelligentonline.functional.forecast.transfer.gather.GatheringNoticeHelper
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.base.BaseActivity
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.GatheringNoticeBusBean
import com.vellarex.ibd.base.model.util.copyString
import com.vellarex.ibd.base.model.util.getFullPath
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class NoticeWebViewActivity : BaseActivity() {
    /**
     * Parsed in onCreate and read later by onResume and by the share callbacks.
     */
    private lateinit var announcementMessage: AnnouncementMessage
    /**
     * Built by initShare during onCreate; the share click and onConfigurationChanged both rely on
     * that having happened.
     */
    private lateinit var mShareAction: ShareAction
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_notice_webview)
        // Despite its key, this extra carries the whole AnnouncementMessage as JSON, not a bare
        // address.
        val stringExtra = intent.getStringExtra("url")
        announcementMessage =
            MyApp.getGson().fromJson(stringExtra, AnnouncementMessage::class.java)
        findViewById<TextView>(R.id.webView_title).text = announcementMessage.title
        val webSettings = findViewById<WebView>(R.id.fl_webView1).settings

        //自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //排版自适应屏幕
        webSettings.javaScriptEnabled = true //支持js
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // A cached copy is used whenever one exists, even if expired, and the network is used only
        // when nothing is cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        webSettings.pluginState = WebSettings.PluginState.OFF
        // The name "imagelistner" must match window.imagelistner in the script injected by
        // addImageClick; renaming either one stops image taps from reaching openImage.
        findViewById<WebView>(R.id.fl_webView1).addJavascriptInterface(
            JavascriptInterface(this),
            "imagelistner"
        )
        findViewById<WebView>(R.id.fl_webView1).webViewClient = object : WebViewClient() {

            // Every link is loaded in this same WebView, and returning true keeps the system from
            // passing it to another app.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val fullPaths =
                    request?.url?.toString()
                view!!.loadUrl(fullPaths)
                return true
            }

            // Image handlers are attached only once loading ends, so images added by the page
            // later get no tap handler.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                addImageClick()
            }
        }
        findViewById<WebView>(R.id.fl_webView1).webChromeClient = object : WebChromeClient() {
            // At 100 the bar hides; below that it is shown again if hidden. For example, following
            // a link that reports 10 brings back the bar the previous page hid and sets it to 10.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.myProgressBar).visibility = View.GONE //加载完网页进度条消失
                } else {
                    if (View.GONE == findViewById<ProgressBar>(R.id.myProgressBar).visibility) {
                        findViewById<ProgressBar>(R.id.myProgressBar).visibility = View.VISIBLE //开始加载网页时显示进度条
                    }
                    findViewById<ProgressBar>(R.id.myProgressBar).progress = newProgress //设置进度值
                }
                super.onProgressChanged(view, newProgress)
            }

            // Pages with videos that have no poster of their own show this bundled icon instead.
            override fun getDefaultVideoPoster(): Bitmap? {
                return BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.mipmap.icon_video_default
                )
            }
        }
        // getFullPath turns the announcement's url into the address to load; a null url leaves
        // fullPath null.
        val fullPath =
            announcementMessage.url?.let { com.vellarex.ibd.base.model.util.getFullPath(it) }
        findViewById<WebView>(R.id.fl_webView1).loadUrl(fullPath)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        // Closes the activity only when the WebView has no history left, the same rule onKeyDown
        // applies to the hardware back key.
        findViewById<ImageView>(R.id.iv_can_back).setOnClickListener {
            if (findViewById<WebView>(R.id.fl_webView1).canGoBack()) {
                findViewById<WebView>(R.id.fl_webView1).goBack() //返回上一页
            } else {
                finish()
            }
        }
        initShare()
        // The board is built only once in initShare, so a click just opens it.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener { mShareAction.open() }
    }

    override fun onResume() {
        super.onResume()
        //umeng统计
        MobclickAgent.onPageStart("公告webView页面") //统计页面
        // Runs on every resume, so returning to this page posts the same announcement id again.
        GatheringNoticeHelper.getInstance().post(GatheringNoticeBusBean(
            announcementMessage.id.toString()
        ))
    }

    override fun onPause() {
        findViewById<WebView>(R.id.fl_webView1).reload()
        super.onPause()
        MobclickAgent.onPageEnd("公告webView页面")
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK's hold on this activity before the WebView is destroyed.
        UMShareAPI.get(this).release()
        findViewById<WebView>(R.id.fl_webView1).destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed only while there is WebView history; otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.fl_webView1).canGoBack()) {
            findViewById<WebView>(R.id.fl_webView1).goBack() //返回上一页
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initShare() {
        // The callback recognises the custom button by its show word "复制链接", so its label and the
        // comparison below must change together.
        mShareAction = ShareAction(this)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
            .addButton(
                "复制链接",
                "复制链接",
                "umeng_socialize_copyurl",
                "umeng_socialize_copyurl"
            )
            .setShareboardclickCallback { platform, share_media ->
                if (platform != null) {
                    if (platform.mShowWord == "复制链接") {
                        // The url!! assertion requires the announcement to have a url; if it is
                        // null, this throws instead of copying.
                        val fullPath = getFullPath(announcementMessage.url!!)
                        if (copyString(this@NoticeWebViewActivity, fullPath)) {
                            showLongToast("复制成功")
                        } else {
                            showLongToast("复制失败")
                        }
                    } else {
                        // The thumbnail and description are added only when non-empty, so a bare
                        // announcement still shares as a title and a link.
                        val fullPath = getFullPath(announcementMessage.url!!)
                        val web = UMWeb(fullPath)
                        web.title = announcementMessage.title
                        if (!announcementMessage.image.isNullOrEmpty()) {
                            web.setThumb(UMImage(this@NoticeWebViewActivity, announcementMessage.image))
                        }
                        if (!announcementMessage.subTitle.isNullOrEmpty()) {
                            web.description = announcementMessage.subTitle
                        }
                        // A new ShareAction sends this content to the platform chosen on the
                        // board, and a toast reports the outcome.
                        ShareAction(this@NoticeWebViewActivity)
                            .withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(object : UMShareListener {
                                override fun onStart(share_media: SHARE_MEDIA?) {}
                                override fun onResult(share_media: SHARE_MEDIA?) {
                                    showLongToast("分享完成")
                                }

                                override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                                    showLongToast("分享失败")
                                }

                                override fun onCancel(share_media: SHARE_MEDIA?) {
                                    showLongToast("以取消分享")
                                }
                            })
                            .share()
                    }
                }
            }
    }

    /**
     * The script walks every img element on the page and sets its onclick to call the bridge's
     * openImage with that image's src. It is injected from onPageFinished for each loaded page.
     */
    private fun addImageClick() {
        findViewById<WebView>(R.id.fl_webView1).loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**授权回调*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 屏幕旋转时关闭分享面板
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig) // 如果使用了悬浮分享，一定要调用close方法，否则屏幕旋转时悬浮分享不消失
        mShareAction.close()
    }
}
