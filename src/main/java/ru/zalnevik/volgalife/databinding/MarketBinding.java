/*
 * Binds the market layout under a RelativeLayout root: a list LinearLayout, a progress bar, a
 * ScrollView and an included nointernet section wrapped in NointernetBinding. The inflate
 * overloads inflate the layout and hand the root to bind. bind searches four IDs in a fixed order
 * and constructs the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first ID that was not found.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class MarketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout listmarket;

  @NonNull
  public final ProgressBar marketbar;

  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final ScrollView scrollmarket;

  private MarketBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout listmarket,
      @NonNull ProgressBar marketbar, @NonNull NointernetBinding nointernet,
      @NonNull ScrollView scrollmarket) {
    this.rootView = rootView;
    this.listmarket = listmarket;
    this.marketbar = marketbar;
    this.nointernet = nointernet;
    this.scrollmarket = scrollmarket;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag is false so the parent contributes layout parameters only and bind receives
    // the new root rather than the parent; the addView below attaches on request. A true flag with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.listmarket;
      LinearLayout listmarket = ViewBindings.findChildViewById(rootView, id);
      if (listmarket == null) {
        break missingId;
      }

      id = R.id.marketbar;
      ProgressBar marketbar = ViewBindings.findChildViewById(rootView, id);
      if (marketbar == null) {
        break missingId;
      }

      id = R.id.nointernet;
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      // The nested binding is built before scrollmarket is searched, so an exception from
      // NointernetBinding.bind reaches the caller before that last ID is checked.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.scrollmarket;
      ScrollView scrollmarket = ViewBindings.findChildViewById(rootView, id);
      if (scrollmarket == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a RelativeLayout throws ClassCastException
      // only after all four lookups have passed.
      return new MarketBinding((RelativeLayout) rootView, listmarket, marketbar, binding_nointernet,
          scrollmarket);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
