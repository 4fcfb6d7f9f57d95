/*
 * Binds the wg_toolbar layout to typed references for its navigation icon, placeholder icon and
 * title. Either inflate overload builds the view tree, optionally adds it to a parent, and then
 * hands the root to bind. bind looks up each required child by id under that root and throws if
 * any of them is absent. The root itself is cast to LinearLayout and stored twice, as rootView and
 * as toolbarRootView, so both fields always point to the same object.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdato.selnovo.atoms.text.RADTextViewH4;

import gr.valdato.wave_grocery.R;

import androidx.viewbinding.ViewBindings;

public final class WgToolbarBinding {
  private final LinearLayout rootView;

  public final ImageView navigationIcon;

  public final ImageView placeholderIcon;

  public final RADTextViewH4 title;

  public final LinearLayout toolbarRootView;

  private WgToolbarBinding(LinearLayout rootView, ImageView navigationIcon,
      ImageView placeholderIcon, RADTextViewH4 title, LinearLayout toolbarRootView) {
    this.rootView = rootView;
    this.navigationIcon = navigationIcon;
    this.placeholderIcon = placeholderIcon;
    this.title = title;
    this.toolbarRootView = toolbarRootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new view is left detached and gets no layout parameters
   * from a parent.
   */
  public static WgToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WgToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot set to false, so the parent only supplies layout parameters;
    // adding the view is done by hand below. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.wg_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WgToolbarBinding bind(View rootView) {
    int id;
    // Each missing view breaks out of this block with id still holding the id that failed, so the
    // exception names the first absent view in lookup order.
    missingId: {
      id = R.id.navigationIcon;
      ImageView navigationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.placeholderIcon;
      ImageView placeholderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderIcon == null) {
        break missingId;
      }

      id = R.id.title;
      RADTextViewH4 title = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root doubles as the toolbar container; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout toolbarRootView = (LinearLayout) rootView;

      return new WgToolbarBinding((LinearLayout) rootView, navigationIcon, placeholderIcon, title,
          toolbarRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Same root, typed as a plain View.
  public View getRootView() {
    return getRoot();
  }
}
