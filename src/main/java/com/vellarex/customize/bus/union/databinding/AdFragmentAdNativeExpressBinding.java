/*
 * Typed view holder for the ad_fragment_ad_native_express layout (what the viewbinding build feature would generate): a
 * FrameLayout root holding the FrameLayout banner_container.
 */
package com.vellarex.customize.bus.union.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellarex.datong.intelligence.travel.R;

/**
 * Gives typed access to the root FrameLayout and its banner container; instances come only from
 * inflate or bind, since the constructor is private.
 */
public final class AdFragmentAdNativeExpressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  private AdFragmentAdNativeExpressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bannerContainer) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFragmentAdNativeExpressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFragmentAdNativeExpressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards only when asked; parent must be
    // non-null when attachToParent is true, or addView is called on null.
    View root = inflater.inflate(R.layout.ad_fragment_ad_native_express, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdFragmentAdNativeExpressBinding bind(@NonNull View rootView) {
    // Searches the root's descendants for banner_container; if it is absent, binding stops at once
    // with the resource name in the exception message.
    FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, R.id.banner_container);
    if (bannerContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.banner_container));
    }
    // The cast requires the layout's root view to be a FrameLayout; any other root type throws
    // ClassCastException.
    return new AdFragmentAdNativeExpressBinding((FrameLayout) rootView, bannerContainer);
  }
}
