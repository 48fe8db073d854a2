/*
 * Inflates a single-image layout, then loads the "url" argument into its image view with Glide
 * once the view exists.
 */
package com.vellarex.ibd.base.model.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.vellarex.ibd.base.model.R

/**
 * Shows one photo, from the "url" argument, across the page.
 */
class BigPhotoFragment : BaseFragment() {
    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_big_photo, container, false)

    override fun initChildView() {
        // This runs from onViewCreated, so requireView succeeds, and Glide.with(this) ties the
        // load to this fragment's lifecycle.
        Glide.with(this).load(arguments?.getString("url")).into(requireView().findViewById<ImageView>(R.id.iv_big_photo))
    }
}
