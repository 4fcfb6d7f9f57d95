/*
 * Gives typed access to the saved-cards screen. inflate builds the layout detached, attaches it
 * when asked, and passes the root to bind. bind resolves the toolbar, the empty-state group with
 * its image and text, and the card list, in that fixed order. It stops at the first absent view
 * and throws with that view's resource name. The empty-state views and the RecyclerView are
 * exposed side by side, and the screen chooses which one to show.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import gr.valdato.wave_grocery.R;

/**
 * Typed holder for the views in R.layout.activity_payment_cards: the included toolbar, the empty
 * state (image and text) and the list of saved cards.
 */
public final class ActivityPaymentCardsBinding {
  private final LinearLayout rootView;

  public final WgToolbarBinding toolbar;

  public final LinearLayout emptyState;

  public final ImageView emptyStateImage;

  public final TextView emptyStateText;

  public final RecyclerView paymentCardsScrollView;

  private ActivityPaymentCardsBinding(LinearLayout rootView, WgToolbarBinding toolbar,
      LinearLayout emptyState, ImageView emptyStateImage, TextView emptyStateText,
      RecyclerView paymentCardsScrollView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateText = emptyStateText;
    this.paymentCardsScrollView = paymentCardsScrollView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPaymentCardsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaymentCardsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaymentCardsBinding bind(View rootView) {
    int id;
    // Each step stores its id before the lookup and breaks out on null, so after the block id
    // names the first missing view in order. For example, if toolbar and emptyState are present
    // but emptyStateImage is absent, the message carries the emptyStateImage resource name.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is the root of an included layout, so it is wrapped in WgToolbarBinding
      // instead of being stored as a plain View.
      WgToolbarBinding toolbarBinding = WgToolbarBinding.bind(toolbar);

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.emptyStateImage;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.paymentCardsScrollView;
      RecyclerView paymentCardsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardsScrollView == null) {
        break missingId;
      }

      return new ActivityPaymentCardsBinding((LinearLayout) rootView, toolbarBinding, emptyState,
          emptyStateImage, emptyStateText, paymentCardsScrollView);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
