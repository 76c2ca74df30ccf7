/*
 * Binds the info layout under a RelativeLayout root: a bottom LinearLayout, a FrameLayout and two
 * buttons. bind looks up the four IDs in order, casting each result to its field's type. It either
 * returns the binding or throws a NullPointerException naming the first ID not found. Unlike the
 * other screens with lists, this layout involves no nested binding.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class InfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout infobottom;

  @NonNull
  public final FrameLayout infopermission;

  @NonNull
  public final Button infopermissionok;

  @NonNull
  public final Button updateapp;

  private InfoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout infobottom,
      @NonNull FrameLayout infopermission, @NonNull Button infopermissionok,
      @NonNull Button updateapp) {
    this.rootView = rootView;
    this.infobottom = infobottom;
    this.infopermission = infopermission;
    this.infopermissionok = infopermissionok;
    this.updateapp = updateapp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag is false so the parent supplies layout parameters only and inflate returns
    // the new root rather than the parent; the addView below attaches on request. A true flag with
    // a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.infobottom;
      LinearLayout infobottom = ViewBindings.findChildViewById(rootView, id);
      if (infobottom == null) {
        break missingId;
      }

      id = R.id.infopermission;
      FrameLayout infopermission = ViewBindings.findChildViewById(rootView, id);
      if (infopermission == null) {
        break missingId;
      }

      id = R.id.infopermissionok;
      Button infopermissionok = ViewBindings.findChildViewById(rootView, id);
      if (infopermissionok == null) {
        break missingId;
      }

      id = R.id.updateapp;
      Button updateapp = ViewBindings.findChildViewById(rootView, id);
      if (updateapp == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root throws ClassCastException, and
      // only after all four lookups have succeeded.
      return new InfoBinding((RelativeLayout) rootView, infobottom, infopermission,
          infopermissionok, updateapp);
    }
    // Example: with infobottom and infopermission present but infopermissionok absent, the third
    // lookup breaks out of the block, so id holds R.id.infopermissionok and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
