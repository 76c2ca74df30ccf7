/*
 * Binds the market_list layout, a ConstraintLayout root holding a LinearLayout, a progress bar, a
 * toolbar, a TextView and an included nointernet layout. Inflation goes through bind, which
 * resolves all five children by ID before building the object, so every public field is set once
 * and is non-null. The included layout is wrapped in its own NointernetBinding during the same
 * pass. If any ID is absent from the inflated tree, bind throws a NullPointerException naming that
 * ID instead of returning a partial binding.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class MarketListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout listmarket;

  @NonNull
  public final ProgressBar marketbar;

  /**
   * Holds a NointernetBinding, not a View; the included layout's root is nointernet.getRoot().
   */
  @NonNull
  public final NointernetBinding nointernet;

  @NonNull
  public final Toolbar toolbarlistitemmarket;

  @NonNull
  public final TextView ttextlistitemmarket;

  private MarketListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout listmarket, @NonNull ProgressBar marketbar,
      @NonNull NointernetBinding nointernet, @NonNull Toolbar toolbarlistitemmarket,
      @NonNull TextView ttextlistitemmarket) {
    this.rootView = rootView;
    this.listmarket = listmarket;
    this.marketbar = marketbar;
    this.nointernet = nointernet;
    this.toolbarlistitemmarket = toolbarlistitemmarket;
    this.ttextlistitemmarket = ttextlistitemmarket;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; addView runs separately, so with attachToParent
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.market_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss; for example, if listmarket and
    // marketbar exist but nointernet does not, id is R.id.nointernet and views after it are never
    // searched.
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
      // Wrapping here also checks that the included root is a LinearLayout, since
      // NointernetBinding.bind casts it.
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      id = R.id.toolbarlistitemmarket;
      Toolbar toolbarlistitemmarket = ViewBindings.findChildViewById(rootView, id);
      if (toolbarlistitemmarket == null) {
        break missingId;
      }

      id = R.id.ttextlistitemmarket;
      TextView ttextlistitemmarket = ViewBindings.findChildViewById(rootView, id);
      if (ttextlistitemmarket == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast needs a ConstraintLayout root.
      return new MarketListBinding((ConstraintLayout) rootView, listmarket, marketbar,
          binding_nointernet, toolbarlistitemmarket, ttextlistitemmarket);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
