/*
 * Typed view holder for the ad_fragment_splash layout (what the viewbinding build feature would generate): a
 * FrameLayout root holding the FrameLayout splash_container.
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
 * Gives typed access to the root FrameLayout and its splash container; instances come only from
 * inflate or bind, since the constructor is private.
 */
public final class AdFragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashContainer;

  private AdFragmentSplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdFragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdFragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards only when asked; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ad_fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdFragmentSplashBinding bind(@NonNull View rootView) {
    // Searches the root's descendants for splash_container; if it is absent, binding stops at once
    // with the resource name in the exception message.
    FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, R.id.splash_container);
    if (splashContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.splash_container));
    }
    // The cast requires the layout's root view to be a FrameLayout, otherwise ClassCastException
    // is thrown.
    return new AdFragmentSplashBinding((FrameLayout) rootView, splashContainer);
  }
}
