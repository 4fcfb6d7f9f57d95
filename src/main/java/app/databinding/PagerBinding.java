/*
 * Binds the pager layout, whose LinearLayout root holds a title text, a RecyclerView and a
 * ViewPager2. inflate builds the tree, adds it to the parent itself when asked, and calls bind.
 * bind fetches the three children by id in order, stops at the first one that is missing and
 * throws with its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valdato.selnovo.atoms.text.RADBaseTextView;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class PagerBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RADBaseTextView titleText  ;

    @NonNull
    public final RecyclerView recyclerView  ;

    @NonNull
    public final ViewPager2 viewPager  ;

    public PagerBinding(
            @NonNull LinearLayout rootView,
            @NonNull RADBaseTextView titleText,
            @NonNull RecyclerView recyclerView,
            @NonNull ViewPager2 viewPager) {
        this.rootView  = rootView;
        this.titleText  = titleText;
        this.recyclerView  = recyclerView;
        this.viewPager  = viewPager;
    }
  

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the parent must be non-null, because the root is added with
   * addView after inflation rather than by the inflater.
   */
  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.pager, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // titleText is looked up under R.id.pager_title. For example, if both pager_title and
      // view_pager were absent, the break happens at this first check and the message names only
      // pager_title.
      id = R.id.pager_title;
    RADBaseTextView titleText = (RADBaseTextView) ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }
      id = R.id.recycler_view;
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }
      id = R.id.view_pager;
    ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
    if (viewPager == null) {
      break missingId;
    }

    return new PagerBinding((LinearLayout) rootView, titleText, recyclerView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
