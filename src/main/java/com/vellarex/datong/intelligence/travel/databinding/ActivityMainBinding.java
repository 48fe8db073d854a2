/*
 * Typed view holder for the activity_main layout. inflate() builds the view tree and hands its
 * root to bind(), which looks up the five required children by id and keeps them in final fields.
 * bind() fails fast with a NullPointerException naming the first id it cannot find, so a renamed
 * or removed view in the layout shows up at bind time rather than later. The root must be a
 * ConstraintLayout, since bind() casts it without a check.
 */
package com.vellarex.datong.intelligence.travel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.weidget.NoScrollerViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final NoScrollerViewPager mainViewPager;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final View view;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImageView,
      @NonNull ConstraintLayout cl, @NonNull NoScrollerViewPager mainViewPager,
      @NonNull BottomNavigationView navView, @NonNull View view) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.cl = cl;
    this.mainViewPager = mainViewPager;
    this.navView = navView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand afterwards; with attachToParent true
    // the parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id currently being looked up, so breaking out of this block lets the
    // code after it report exactly which view was missing; lookups run in a fixed order and stop
    // at the first absent one.
    missingId: {
      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.mainViewPager;
      NoScrollerViewPager mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bgImageView, cl, mainViewPager,
          navView, view);
    }
    // getResourceName yields the full package:type/entry name, so a layout lacking nav_view
    // produces a message ending in id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
