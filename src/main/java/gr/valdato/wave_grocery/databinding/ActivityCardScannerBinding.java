/*
 * Looks up the scanner screen's views once and keeps them in typed fields. inflate creates the
 * layout and passes its root to bind. bind finds each view by id and fails at the first one
 * missing, and it wraps the toolbar in its own WgToolbarBinding.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import gr.valdato.wave_grocery.R;
import gr.valdato.wave_grocery.customViews.CardScannerView;

/**
 * Typed holder for the views in R.layout.activity_card_scanner: the included toolbar, the message
 * text and the camera scanner.
 */
public final class ActivityCardScannerBinding {
  private final LinearLayout rootView;

  public final WgToolbarBinding toolbar;

  public final TextView message;

  public final CardScannerView cardScanner;

  private ActivityCardScannerBinding(LinearLayout rootView, WgToolbarBinding toolbar,
      TextView message, CardScannerView cardScanner) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.message = message;
    this.cardScanner = cardScanner;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCardScannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCardScannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached and added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_card_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCardScannerBinding bind(View rootView) {
    // Holds the id of the view being sought, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      WgToolbarBinding toolbarBinding = WgToolbarBinding.bind(toolbar);

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.cardScanner;
      CardScannerView cardScanner = ViewBindings.findChildViewById(rootView, id);
      if (cardScanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCardScannerBinding((LinearLayout) rootView, toolbarBinding, message,
          cardScanner);
    }
    // getResourceName gives "package:type/entry", so a missing message view reads
    // "...:id/message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
