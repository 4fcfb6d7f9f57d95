/*
 * Holds the views of one saved-card row: icon, scheme label, number label and delete control.
 * inflate creates the row detached and optionally appends it to the parent. bind resolves the four
 * children by id in that order, and the first one missing stops the lookup and raises a
 * NullPointerException carrying its resource name. The fields are final, so one holder stays tied
 * to one inflated row.
 */
package gr.valdato.wave_grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import gr.valdato.wave_grocery.R;

/**
 * Typed holder for the views in R.layout.item_payment_card_tile: card icon, scheme, masked number
 * and the delete button.
 */
public final class ItemPaymentCardTileBinding {
  private final LinearLayout rootView;

  public final ImageView cardIcon;

  public final TextView cardScheme;

  public final TextView cardNumber;

  public final ImageView deleteCard;

  private ItemPaymentCardTileBinding(LinearLayout rootView, ImageView cardIcon,
      TextView cardScheme, TextView cardNumber, ImageView deleteCard) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardScheme = cardScheme;
    this.cardNumber = cardNumber;
    this.deleteCard = deleteCard;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPaymentCardTileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPaymentCardTileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Handing the parent to inflate with attach false lets the row take its layout params from
    // that parent while leaving attachment to the caller. A container that adds rows itself must
    // therefore pass false.
    View root = inflater.inflate(R.layout.item_payment_card_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPaymentCardTileBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardScheme;
      TextView cardScheme = ViewBindings.findChildViewById(rootView, id);
      if (cardScheme == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.deleteCard;
      ImageView deleteCard = ViewBindings.findChildViewById(rootView, id);
      if (deleteCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type that still has these four ids
      // fails here rather than at a lookup.
      return new ItemPaymentCardTileBinding((LinearLayout) rootView, cardIcon, cardScheme,
          cardNumber, deleteCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
