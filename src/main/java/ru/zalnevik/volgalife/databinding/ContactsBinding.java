/*
 * Binds the contacts layout: a RelativeLayout root holding a progress bar, a linear list and an
 * included nointernet section. bind looks up contactsbar, contactslist and nointernet by ID in
 * that order. The nointernet view is passed to NointernetBinding.bind, so the field holds a nested
 * binding rather than a raw view. Any missing ID ends in a NullPointerException that names it.
 */
package ru.zalnevik.volgalife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalnevik.volgalife.R;

public final class ContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar contactsbar;

  @NonNull
  public final LinearLayout contactslist;

  @NonNull
  public final NointernetBinding nointernet;

  private ContactsBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar contactsbar,
      @NonNull LinearLayout contactslist, @NonNull NointernetBinding nointernet) {
    this.rootView = rootView;
    this.contactsbar = contactsbar;
    this.contactslist = contactslist;
    this.nointernet = nointernet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here so the parent provides layout parameters only; the addView
    // below does any attaching. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.contactsbar;
      ProgressBar contactsbar = ViewBindings.findChildViewById(rootView, id);
      if (contactsbar == null) {
        break missingId;
      }

      id = R.id.contactslist;
      LinearLayout contactslist = ViewBindings.findChildViewById(rootView, id);
      if (contactslist == null) {
        break missingId;
      }

      id = R.id.nointernet;
      // This lookup is typed as plain View because the view is only handed on to
      // NointernetBinding.bind; anything that call throws is not caught here and propagates to the
      // caller.
      View nointernet = ViewBindings.findChildViewById(rootView, id);
      if (nointernet == null) {
        break missingId;
      }
      NointernetBinding binding_nointernet = NointernetBinding.bind(nointernet);

      return new ContactsBinding((RelativeLayout) rootView, contactsbar, contactslist,
          binding_nointernet);
    }
    // Example: if contactslist is absent, the first lookup has passed, id holds R.id.contactslist,
    // and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
