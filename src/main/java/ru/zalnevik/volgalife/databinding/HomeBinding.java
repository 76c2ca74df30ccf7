/*
 * Binds the home layout under a RelativeLayout root: a cards line and a list (both LinearLayout),
 * a progress bar, a SwipeRefreshLayout, an update button, and an included nointernet section
 * exposed as a NointernetBinding. inflate reads the layout and passes its root to bind. bind
 * searches six IDs in order and constructs the binding only when each one is found; the first
 * missing ID is named in a NullPointerException.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class HomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardsline;

  @NonNull
  public final ProgressBar homebar;

  @NonNull
  public final LinearLayout homelist;

  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Button updateapp;

  private HomeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cardsline,
      @NonNull ProgressBar homebar, @NonNull LinearLayout homelist,
      @NonNull NointernetBinding nointernet, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Button updateapp) {
    this.rootView = rootView;
    this.cardsline = cardsline;
    this.homebar = homebar;
    this.homelist = homelist;
    this.nointernet = nointernet;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.updateapp = updateapp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag is false so the parent contributes only layout parameters and inflate
    // returns the new root for bind; attaching happens in the addView below. A true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cardsline;
      LinearLayout cardsline = ViewBindings.findChildViewById(rootView, id);
      if (cardsline == null) {
        break missingId;
      }

      id = R.id.homebar;
      // The generic lookup is implicitly cast to ProgressBar on assignment, so a view with this ID
      // but of another type throws ClassCastException instead of breaking to the missing-ID path.
      ProgressBar homebar = ViewBindings.findChildViewById(rootView, id);
      if (homebar == null) {
        break missingId;
      }

      id = R.id.homelist;
      LinearLayout homelist = ViewBindings.findChildViewById(rootView, id);
      if (homelist == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      // The raw view found for nointernet is replaced by its own binding, and that binding is what
      // the nointernet field exposes; exceptions from that bind call propagate unchanged.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.updateapp;
      Button updateapp = ViewBindings.findChildViewById(rootView, id);
      if (updateapp == null) {
        break missingId;
      }

      return new HomeBinding((RelativeLayout) rootView, cardsline, homebar, homelist,
          binding_nointernet, swipeRefreshLayout, updateapp);
    }
    // Example: if only updateapp is absent, the five earlier lookups have passed, id holds
    // R.id.updateapp, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
