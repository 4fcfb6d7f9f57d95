/*
 * Wraps the button_bar layout, a FrameLayout root holding a primary button, a secondary button and
 * a CardView, with each view kept in a final field. inflate builds the view tree and hands it to
 * bind. bind looks up each child by resource id, then either builds the binding or throws naming
 * the first id it could not find. The constructor only stores its arguments, so callers that
 * already hold the views can build a binding directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valdato.selnovo.atoms.button.RADPrimaryButton;
import com.valdato.selnovo.atoms.button.RADSecondaryButton;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class ButtonBarBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RADPrimaryButton primaryButton  ;

    @NonNull
    public final CardView buttonCard  ;

    @NonNull
    public final RADSecondaryButton secondaryButton  ;

    public ButtonBarBinding(
            @NonNull FrameLayout rootView,
            @NonNull RADPrimaryButton primaryButton,
            @NonNull CardView buttonCard,
            @NonNull RADSecondaryButton secondaryButton) {
        this.rootView  = rootView;
        this.primaryButton  = primaryButton;
        this.buttonCard  = buttonCard;
        this.secondaryButton  = secondaryButton;
    }
  

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates with attachToRoot false so the parent can supply layout params without the
      // inflater attaching the view; attaching happens below, and a null parent with
      // attachToParent true makes addView throw.
      View root = inflater.inflate(R.layout.button_bar, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out of this block leaves id naming the view
    // that was missing; when several are absent, the first one in lookup order is the one
    // reported.
    missingId: {
      id = R.id.primary_button;
    RADPrimaryButton primaryButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
    if (primaryButton == null) {
      break missingId;
    }
      id = R.id.button_card;
    CardView buttonCard = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (buttonCard == null) {
      break missingId;
    }
      id = R.id.secondary_button;
    RADSecondaryButton secondaryButton = (RADSecondaryButton) ViewBindings.findChildViewById(rootView, id);
    if (secondaryButton == null) {
      break missingId;
    }

    return new ButtonBarBinding((FrameLayout) rootView, primaryButton, buttonCard, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
