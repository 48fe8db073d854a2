/*
 * Runs a real-name identity check. After a one-second wait it starts a WAuthService authorization
 * under a fresh sequence id. When the result code matches the literal compared here, it sends the
 * returned id-card and certificate data, with that same sequence, to the backend through
 * userApiService. Otherwise it shows the service's description in tvLoad and lets btn start
 * another attempt through openAuth. Every callback reads binding, so it has to be set up first.
 */
package com.vellarex.datong.intelligence.travel.modular

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.wh.auth.WAuthService
import cn.wh.auth.bean.WParams
import com.vellarex.customize.bus.http.config.safeRequest
import com.vellarex.customize.bus.http.http.userApiService
import com.vellarex.datong.intelligence.travel.databinding.FragmentRealNameAuthBinding
import com.vellarex.ibd.base.domain.request.DTRealNameAuthRequest
import com.vellarex.ibd.base.model.base.BaseFragment
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *  desc :  实名认证
 */
class RealNameAuthenticationFragment : BaseFragment() {

    /**
     * Assigned in initRootView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRealNameAuthBinding
    override fun initRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        binding = FragmentRealNameAuthBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun initChildView() {
        super.initChildView()
        // lifecycleScope cancels this coroutine, including the delay, if the fragment is destroyed
        // before it finishes.
        lifecycleScope.launch {
            delay(1000L)
            // A random UUID with its four hyphens removed gives a 32-character hex string, which
            // is passed both to WParams and later to realNameAuth.
            val bizSequence = UUID.randomUUID().toString().replace("-", "")
            val authParams =
                WParams("00000101", "0002", bizSequence, 1)
            val wAuthService = WAuthService(requireActivity(), authParams)
            wAuthService.getAuthResult { authResult ->
                if ("C0000000" == authResult.resultCode) {
                    // Null fields become empty strings, so realNameAuth always gets non-null
                    // arguments.
                    val idCardAuthData = authResult.resultData.idCardAuthData ?: ""
                    val certPwdData = authResult.resultData.certPwdData ?: ""
                    val extrasData = authResult.resultData.extrasData ?: ""
                    Log.d(
                        "tag",
                        "initListener: extrasData = " + extrasData
                    )
                    realNameAuth(idCardAuthData, certPwdData, bizSequence)
                } else {
                    binding.tvLoad.text = authResult.resultDesc ?: "认证出错！"
                    // This replaces the finishThis listener set in initListener, so after a failed
                    // first attempt a tap on btn retries instead of closing.
                    binding.btn.setOnClickListener {
                        openAuth()
                    }
                }

            }
        }
    }

    /**
     * Repeats the authorization with a new sequence id. On failure it only makes btn visible, and
     * the openAuth listener stays in place, so each tap retries again.
     */
    private fun openAuth() {
        val bizSequence = UUID.randomUUID().toString().replace("-", "")
        val authParams =
            WParams("00000101", "0002", bizSequence, 1)
        val wAuthService = WAuthService(requireActivity(), authParams)
        wAuthService.getAuthResult { authResult ->
            if ("C0000000" == authResult.resultCode) {
                val idCardAuthData = authResult.resultData.idCardAuthData ?: ""
                val certPwdData = authResult.resultData.certPwdData ?: ""
                val extrasData = authResult.resultData.extrasData ?: ""
                Log.d(
                    "tag",
                    "initListener: extrasData = " + extrasData
                )
                realNameAuth(idCardAuthData, certPwdData, bizSequence)
            } else {
                binding.tvLoad.text = authResult.resultDesc ?: "认证出错！"
                binding.btn.visibility = View.VISIBLE
            }

        }
    }

    /**
     * btn closes the screen by default, and initChildView may later replace this listener.
     */
    override fun initListener() {
        super.initListener()
        binding.btn.setOnClickListener {
            finishThis()
        }

    }


    /**
     * Sends the credentials under the sequence id used for the service call. Its callbacks only
     * update the view: failure hides the progress indicator and shows btn, while onError and
     * onComplete set the text of tvLoad.
     */
    private fun realNameAuth(myAuthCode: String, myPassWord: String, bizSerial: String) {
        val authRequest = DTRealNameAuthRequest(myAuthCode, myPassWord, bizSerial)
        lifecycleScope.launch {
            safeRequest( execute = {
                userApiService.DTRealNameAuth(
                    authRequest
                )
                } ,
                success = {

                },
                failure = {
                    binding.progress.visibility = View.GONE
                    binding.btn.visibility = View.VISIBLE

                },
                onError = {
                    binding.tvLoad.text = "实名认证失败!"

                },
                onComplete = { _, _ ->
                    binding.tvLoad.text = "实名认证成功!"
                }
            )

        }
    }
}
