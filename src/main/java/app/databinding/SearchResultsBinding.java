/*
 * Binds the search_results layout to twenty-one child fields plus the root. The root is a
 * LinearLayoutCompat holding a header, a search bar, a search view, a fragment container, a result
 * list with loading and empty views, and a footer card. bind resolves every child by id, one after
 * another, and returns a binding only when all are found; otherwise it throws naming the first
 * absent id in that sequence. inflate produces the tree from the layout and routes it through
 * bind, and the constructor only stores references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.valdato.selnovo.organisms.generalUse.searchView.RADSearchView;

import app.R;
import androidx.viewbinding.ViewBindings;

public final class SearchResultsBinding {

    @NonNull
    public final LinearLayoutCompat rootView;

    /**
     * Each field is resolved once in bind, so callers use these references instead of searching
     * the tree again with findViewById.
     */
    @NonNull
    public final TextView titleText  ;

    @NonNull
    public final LinearLayout header  ;

    @NonNull
    public final AppCompatImageView icon  ;

    @NonNull
    public final ConstraintLayout searchBar  ;

    @NonNull
    public final TextView subtitle  ;

    @NonNull
    public final CardView card  ;

    @NonNull
    public final AppCompatImageView closeIcon  ;

    @NonNull
    public final AppCompatImageView searchIcon  ;

    @NonNull
    public final FragmentContainerView fragmentContainer  ;

    @NonNull
    public final RADSearchView searchView  ;

    @NonNull
    public final AppCompatImageView clearIcon  ;

    @NonNull
    public final AppCompatImageView backIcon  ;

    @NonNull
    public final AppCompatImageView filterIcon  ;

    @NonNull
    public final ConstraintLayout resultsLayout  ;

    @NonNull
    public final CardView resultCard  ;

    @NonNull
    public final TextView emptyText  ;

    @NonNull
    public final LinearLayoutCompat listContainer  ;

    @NonNull
    public final ListView resultsList  ;

    @NonNull
    public final ProgressBar loadingBar  ;

    @NonNull
    public final RelativeLayout footer  ;

    @NonNull
    public final CardView footerCard  ;

    public SearchResultsBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull TextView titleText,
            @NonNull LinearLayout header,
            @NonNull AppCompatImageView icon,
            @NonNull ConstraintLayout searchBar,
            @NonNull TextView subtitle,
            @NonNull CardView card,
            @NonNull AppCompatImageView closeIcon,
            @NonNull AppCompatImageView searchIcon,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull RADSearchView searchView,
            @NonNull AppCompatImageView clearIcon,
            @NonNull AppCompatImageView backIcon,
            @NonNull AppCompatImageView filterIcon,
            @NonNull ConstraintLayout resultsLayout,
            @NonNull CardView resultCard,
            @NonNull TextView emptyText,
            @NonNull LinearLayoutCompat listContainer,
            @NonNull ListView resultsList,
            @NonNull ProgressBar loadingBar,
            @NonNull RelativeLayout footer,
            @NonNull CardView footerCard) {
        this.rootView  = rootView;
        this.titleText  = titleText;
        this.header  = header;
        this.icon  = icon;
        this.searchBar  = searchBar;
        this.subtitle  = subtitle;
        this.card  = card;
        this.closeIcon  = closeIcon;
        this.searchIcon  = searchIcon;
        this.fragmentContainer  = fragmentContainer;
        this.searchView  = searchView;
        this.clearIcon  = clearIcon;
        this.backIcon  = backIcon;
        this.filterIcon  = filterIcon;
        this.resultsLayout  = resultsLayout;
        this.resultCard  = resultCard;
        this.emptyText  = emptyText;
        this.listContainer  = listContainer;
        this.resultsList  = resultsList;
        this.loadingBar  = loadingBar;
        this.footer  = footer;
        this.footerCard  = footerCard;
    }
  

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the inflater from attaching, so the view returned is the inflated
      // LinearLayoutCompat itself and not the parent, which is what bind expects to cast.
      View root = inflater.inflate(R.layout.search_results, parent, false);
      if (attachToParent) {
          // Attaches manually after inflation; a null parent with attachToParent true makes this
          // call throw NullPointerException.
          parent.addView(root);
      }
      return bind(root);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any of the twenty-one null checks jump to the error path with a
    // single break, skipping the constructor call.
    missingId: {
      // id is reassigned before each lookup so that, at the break, it identifies the view that was
      // not found.
      id = R.id.title_text;
    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }
      id = R.id.header;
    LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (header == null) {
      break missingId;
    }
      id = R.id.icon;
    AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      break missingId;
    }
      id = R.id.search_bar;
    ConstraintLayout searchBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (searchBar == null) {
      break missingId;
    }
      id = R.id.subtitle;
    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) {
      break missingId;
    }
      id = R.id.card;
    CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (card == null) {
      break missingId;
    }
      id = R.id.close_icon;
    AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (closeIcon == null) {
      break missingId;
    }
      id = R.id.search_icon;
    AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (searchIcon == null) {
      break missingId;
    }
      // The FragmentContainerView is bound like any other view here; this binding does not touch
      // whatever fragment it hosts.
      id = R.id.fragment_container;
    FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      break missingId;
    }
      // The search view field uses a type from an external component library; the cast fails with
      // ClassCastException if the view with this id is of another class.
      id = R.id.search_view;
    RADSearchView searchView = (RADSearchView) ViewBindings.findChildViewById(rootView, id);
    if (searchView == null) {
      break missingId;
    }
      id = R.id.clear_icon;
    AppCompatImageView clearIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (clearIcon == null) {
      break missingId;
    }
      id = R.id.back_icon;
    AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (backIcon == null) {
      break missingId;
    }
      id = R.id.filter_icon;
    AppCompatImageView filterIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (filterIcon == null) {
      break missingId;
    }
      id = R.id.results_layout;
    ConstraintLayout resultsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
    if (resultsLayout == null) {
      break missingId;
    }
      id = R.id.result_card;
    CardView resultCard = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (resultCard == null) {
      break missingId;
    }
      id = R.id.empty_text;
    TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (emptyText == null) {
      break missingId;
    }
      id = R.id.list_container;
    LinearLayoutCompat listContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
    if (listContainer == null) {
      break missingId;
    }
      id = R.id.results_list;
    ListView resultsList = (ListView) ViewBindings.findChildViewById(rootView, id);
    if (resultsList == null) {
      break missingId;
    }
      // R.id.loading_bar is also used by the search_input binding, but the lookup only searches
      // under this root, so the two layouts do not clash.
      id = R.id.loading_bar;
    ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
    if (loadingBar == null) {
      break missingId;
    }
      id = R.id.footer;
    RelativeLayout footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
    if (footer == null) {
      break missingId;
    }
      id = R.id.footer_card;
    // footerCard is the last lookup, so a binding exists only after twenty-one successful finds; a
    // layout missing several of these views reports only the earliest in this order, for example
    // title_text before footer.
    CardView footerCard = (CardView) ViewBindings.findChildViewById(rootView, id);
    if (footerCard == null) {
      break missingId;
    }

    // The root is cast to LinearLayoutCompat only here, after every child was found, so a root of
    // another type fails with ClassCastException rather than the missing-view message.
    return new SearchResultsBinding((LinearLayoutCompat) rootView, titleText, header, icon, searchBar, subtitle, card, closeIcon, searchIcon, fragmentContainer, searchView, clearIcon, backIcon, filterIcon, resultsLayout, resultCard, emptyText, listContainer, resultsList, loadingBar, footer, footerCard);
    }
    // getResourceName maps the numeric value held in id back to its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
