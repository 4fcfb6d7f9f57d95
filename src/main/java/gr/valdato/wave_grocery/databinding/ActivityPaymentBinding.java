/*
 * Gives typed access to the payment screen's views. inflate builds the layout without attaching
 * it, adds it to the parent when asked, and passes the root to bind. bind looks up each required
 * child by id and throws as soon as one is absent. The toolbar is an included layout, so callers
 * reach its views through its own WgToolbarBinding.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import gr.valdato.wave_grocery.R;

/**
 * Typed holder for the views in R.layout.activity_payment: the included toolbar and the web view
 * that shows the bank's payment page.
 */
public final class ActivityPaymentBinding {
  private final LinearLayout rootView;

  public final WgToolbarBinding toolbar;

  public final WebView webView;

  private ActivityPaymentBinding(LinearLayout rootView, WgToolbarBinding toolbar, WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing attach false and adding the view afterwards means bind receives the layout's own
    // root rather than the parent, so the LinearLayout cast in bind holds.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentBinding bind(View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block to one shared error path, and id still
    // holds the last id tried, so the message names the view that was missing.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      WgToolbarBinding toolbarBinding = WgToolbarBinding.bind(toolbar);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityPaymentBinding((LinearLayout) rootView, toolbarBinding, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
