/*
 * Binds the transport layout: a RelativeLayout root holding an included nointernet layout, a
 * progress bar, two TextViews and a LinearLayout. The inflate overloads build the tree and call
 * bind, which resolves the five children by ID in a fixed order and constructs the binding only if
 * all are present. Unlike most bindings here, nointernet is looked up first, so its
 * NointernetBinding is created before the remaining views are checked. A missing ID ends bind with
 * a NullPointerException naming it.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class TransportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Wrapped as a NointernetBinding; its LinearLayout root is nointernet.getRoot().
   */
  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final ProgressBar transportbar;

  @NonNull
  public final TextView transportbus;

  @NonNull
  public final LinearLayout transportcontainer;

  @NonNull
  public final TextView transportelectron;

  private TransportBinding(@NonNull RelativeLayout rootView,
      @NonNull NointernetBinding nointernet, @NonNull ProgressBar transportbar,
      @NonNull TextView transportbus, @NonNull LinearLayout transportcontainer,
      @NonNull TextView transportelectron) {
    this.rootView = rootView;
    this.nointernet = nointernet;
    this.transportbar = transportbar;
    this.transportbus = transportbus;
    this.transportcontainer = transportcontainer;
    this.transportelectron = transportelectron;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached and the root gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; attaching is a separate addView
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.transport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null and break with id still naming it; the order sets which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      // Built before the other lookups, so if transportbar is then missing this binding is
      // discarded and id = R.id.transportbar is reported.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.transportbar;
      ProgressBar transportbar = ViewBindings.findChildViewById(rootView, id);
      if (transportbar == null) {
        break missingId;
      }

      id = R.id.transportbus;
      TextView transportbus = ViewBindings.findChildViewById(rootView, id);
      if (transportbus == null) {
        break missingId;
      }

      id = R.id.transportcontainer;
      // Found by ID anywhere below the root, so it need not be a direct child.
      LinearLayout transportcontainer = ViewBindings.findChildViewById(rootView, id);
      if (transportcontainer == null) {
        break missingId;
      }

      id = R.id.transportelectron;
      TextView transportelectron = ViewBindings.findChildViewById(rootView, id);
      if (transportelectron == null) {
        break missingId;
      }

      // Reached only with every view found; the root must be a RelativeLayout for the cast.
      return new TransportBinding((RelativeLayout) rootView, binding_nointernet, transportbar,
          transportbus, transportcontainer, transportelectron);
    }
    // The numeric ID becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
