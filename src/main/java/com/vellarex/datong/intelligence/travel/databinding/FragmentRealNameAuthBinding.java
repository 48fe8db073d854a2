/*
 * Typed view holder for the fragment_real_name_auth layout, exposing its button, progress bar and
 * loading text view. inflate() builds the tree detached, adds it to the parent only when asked,
 * and hands off to bind(). bind() resolves the three children in order and throws a
 * NullPointerException naming the first id not found. The root view must be a ConstraintLayout.
 */
package com.vellarex.datong.intelligence.travel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellarex.datong.intelligence.travel.R;

public final class FragmentRealNameAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvLoad;

  private FragmentRealNameAuthBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn,
      @NonNull ProgressBar progress, @NonNull TextView tvLoad) {
    this.rootView = rootView;
    this.btn = btn;
    this.progress = progress;
    this.tvLoad = tvLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRealNameAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRealNameAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true requires a non-null parent, since the view is added to it
    // directly.
    View root = inflater.inflate(R.layout.fragment_real_name_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRealNameAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out with id still set to the view being sought; a missing tv_load,
    // for example, leaves id equal to R.id.tv_load for the error message.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      // The field tvLoad is bound from the layout id tv_load, and the root is cast without a
      // check.
      return new FragmentRealNameAuthBinding((ConstraintLayout) rootView, btn, progress, tvLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
