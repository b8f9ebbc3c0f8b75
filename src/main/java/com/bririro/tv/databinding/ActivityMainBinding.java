/*
 * Holds typed references to the views of the main activity layout, found once by id so callers
 * reach them through public final fields instead of repeated lookups. An instance comes from
 * inflate, which inflates the layout resource and passes the new root to bind, or from bind
 * directly when a view tree already exists. bind looks up 64 required ids under the root in a
 * fixed order. It either builds the binding from all of them or throws an exception naming the
 * first id it could not find. The root must be a FrameLayout, since bind casts it to that type and
 * getRoot returns it as one.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;
import com.bririro.tv.ui.common.MaxHeightScrollView;

/**
 * The constructor is private, so bind is the only way to get an instance, and bind calls it only
 * after every lookup has returned a non-null view. Each public field therefore holds a non-null
 * view from the root's subtree for the life of the binding, and the final modifiers keep that
 * reference from being swapped later.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract while
   * still returning the concrete FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView menuAvatar;

  @NonNull
  public final TextView menuDelete;

  @NonNull
  public final TextView menuEdit;

  @NonNull
  public final TextView menuFavorites;

  @NonNull
  public final LinearLayout menuHeader;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final TextView menuSettings;

  @NonNull
  public final TextView menuSwitch;

  @NonNull
  public final LinearLayout mobileTopBar;

  @NonNull
  public final LinearLayout navFavorites;

  @NonNull
  public final ImageView navFavoritesIcon;

  @NonNull
  public final TextView navFavoritesLabel;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final ImageView navHomeIcon;

  @NonNull
  public final TextView navHomeLabel;

  @NonNull
  public final LinearLayout navLive;

  @NonNull
  public final ImageView navLiveIcon;

  @NonNull
  public final TextView navLiveLabel;

  @NonNull
  public final LinearLayout navSearch;

  @NonNull
  public final ImageView navSearchIcon;

  /**
   * The only field typed as EditText, so it is the only one that offers text-editing methods
   * without a cast.
   */
  @NonNull
  public final EditText navSearchInput;

  @NonNull
  public final TextView navSearchLabel;

  @NonNull
  public final ImageView navSearchMic;

  @NonNull
  public final LinearLayout profileMenu;

  /**
   * Typed as plain View, so only View members are available on it, and bind accepts any view class
   * found at this id.
   */
  @NonNull
  public final View profileMenuScrim;

  @NonNull
  public final FrameLayout profileSwitcher;

  @NonNull
  public final LinearLayout profileSwitcherRow;

  @NonNull
  public final LinearLayout railHome;

  @NonNull
  public final LinearLayout railLibrary;

  @NonNull
  public final LinearLayout railLive;

  @NonNull
  public final LinearLayout railMenu;

  @NonNull
  public final LinearLayout railMovies;

  @NonNull
  public final LinearLayout railNavItems;

  /**
   * Typed as the project's MaxHeightScrollView, so the lookup in bind needs that class or a
   * subclass at this id.
   */
  @NonNull
  public final MaxHeightScrollView railNavScroll;

  @NonNull
  public final LinearLayout railPill;

  @NonNull
  public final ImageView railPillIcon;

  @NonNull
  public final TextView railPillLabel;

  @NonNull
  public final LinearLayout railProfile;

  @NonNull
  public final ImageView railProfileAvatar;

  @NonNull
  public final FrameLayout railProfileAvatarRing;

  @NonNull
  public final TextView railProfileName;

  @NonNull
  public final TextView railProfileSwitch;

  @NonNull
  public final LinearLayout railSearch;

  @NonNull
  public final LinearLayout railSettings;

  @NonNull
  public final LinearLayout railShows;

  @NonNull
  public final TextView railTime;

  @NonNull
  public final LinearLayout sideRail;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final FrameLayout splashOverlay;

  @NonNull
  public final LinearLayout switchUsers;

  @NonNull
  public final LinearLayout switchUsersList;

  @NonNull
  public final LinearLayout switchUsersPill;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final TextView tabFavorites;

  @NonNull
  public final TextView tabHome;

  @NonNull
  public final LinearLayout tabLabels;

  @NonNull
  public final LinearLayout tabProfile;

  @NonNull
  public final ImageView tabProfileAvatar;

  @NonNull
  public final TextView tabProfileLabel;

  @NonNull
  public final TextView tabSearchLabel;

  @NonNull
  public final ImageView topAddProfile;

  @NonNull
  public final ImageView topProfileAvatar;

  /**
   * Parameters follow the same order as the fields and as the argument list in bind. A new view
   * must be added at the same position in all three places. Many parameters share a type, so an
   * argument placed in the wrong slot still compiles and silently binds the wrong view.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomNav,
      @NonNull FrameLayout contentContainer, @NonNull ImageView menuAvatar,
      @NonNull TextView menuDelete, @NonNull TextView menuEdit, @NonNull TextView menuFavorites,
      @NonNull LinearLayout menuHeader, @NonNull TextView menuName, @NonNull TextView menuSettings,
      @NonNull TextView menuSwitch, @NonNull LinearLayout mobileTopBar,
      @NonNull LinearLayout navFavorites, @NonNull ImageView navFavoritesIcon,
      @NonNull TextView navFavoritesLabel, @NonNull LinearLayout navHome,
      @NonNull ImageView navHomeIcon, @NonNull TextView navHomeLabel, @NonNull LinearLayout navLive,
      @NonNull ImageView navLiveIcon, @NonNull TextView navLiveLabel,
      @NonNull LinearLayout navSearch, @NonNull ImageView navSearchIcon,
      @NonNull EditText navSearchInput, @NonNull TextView navSearchLabel,
      @NonNull ImageView navSearchMic, @NonNull LinearLayout profileMenu,
      @NonNull View profileMenuScrim, @NonNull FrameLayout profileSwitcher,
      @NonNull LinearLayout profileSwitcherRow, @NonNull LinearLayout railHome,
      @NonNull LinearLayout railLibrary, @NonNull LinearLayout railLive,
      @NonNull LinearLayout railMenu, @NonNull LinearLayout railMovies,
      @NonNull LinearLayout railNavItems, @NonNull MaxHeightScrollView railNavScroll,
      @NonNull LinearLayout railPill, @NonNull ImageView railPillIcon,
      @NonNull TextView railPillLabel, @NonNull LinearLayout railProfile,
      @NonNull ImageView railProfileAvatar, @NonNull FrameLayout railProfileAvatarRing,
      @NonNull TextView railProfileName, @NonNull TextView railProfileSwitch,
      @NonNull LinearLayout railSearch, @NonNull LinearLayout railSettings,
      @NonNull LinearLayout railShows, @NonNull TextView railTime, @NonNull LinearLayout sideRail,
      @NonNull ImageView splashLogo, @NonNull FrameLayout splashOverlay,
      @NonNull LinearLayout switchUsers, @NonNull LinearLayout switchUsersList,
      @NonNull LinearLayout switchUsersPill, @NonNull LinearLayout tabBar,
      @NonNull TextView tabFavorites, @NonNull TextView tabHome, @NonNull LinearLayout tabLabels,
      @NonNull LinearLayout tabProfile, @NonNull ImageView tabProfileAvatar,
      @NonNull TextView tabProfileLabel, @NonNull TextView tabSearchLabel,
      @NonNull ImageView topAddProfile, @NonNull ImageView topProfileAvatar) {
    // Plain assignments with no checks, because bind has already rejected a missing view for each
    // argument before it calls this constructor.
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.contentContainer = contentContainer;
    this.menuAvatar = menuAvatar;
    this.menuDelete = menuDelete;
    this.menuEdit = menuEdit;
    this.menuFavorites = menuFavorites;
    this.menuHeader = menuHeader;
    this.menuName = menuName;
    this.menuSettings = menuSettings;
    this.menuSwitch = menuSwitch;
    this.mobileTopBar = mobileTopBar;
    this.navFavorites = navFavorites;
    this.navFavoritesIcon = navFavoritesIcon;
    this.navFavoritesLabel = navFavoritesLabel;
    this.navHome = navHome;
    this.navHomeIcon = navHomeIcon;
    this.navHomeLabel = navHomeLabel;
    this.navLive = navLive;
    this.navLiveIcon = navLiveIcon;
    this.navLiveLabel = navLiveLabel;
    this.navSearch = navSearch;
    this.navSearchIcon = navSearchIcon;
    this.navSearchInput = navSearchInput;
    this.navSearchLabel = navSearchLabel;
    this.navSearchMic = navSearchMic;
    this.profileMenu = profileMenu;
    this.profileMenuScrim = profileMenuScrim;
    this.profileSwitcher = profileSwitcher;
    this.profileSwitcherRow = profileSwitcherRow;
    this.railHome = railHome;
    this.railLibrary = railLibrary;
    this.railLive = railLive;
    this.railMenu = railMenu;
    this.railMovies = railMovies;
    this.railNavItems = railNavItems;
    this.railNavScroll = railNavScroll;
    this.railPill = railPill;
    this.railPillIcon = railPillIcon;
    this.railPillLabel = railPillLabel;
    this.railProfile = railProfile;
    this.railProfileAvatar = railProfileAvatar;
    this.railProfileAvatarRing = railProfileAvatarRing;
    this.railProfileName = railProfileName;
    this.railProfileSwitch = railProfileSwitch;
    this.railSearch = railSearch;
    this.railSettings = railSettings;
    this.railShows = railShows;
    this.railTime = railTime;
    this.sideRail = sideRail;
    this.splashLogo = splashLogo;
    this.splashOverlay = splashOverlay;
    this.switchUsers = switchUsers;
    this.switchUsersList = switchUsersList;
    this.switchUsersPill = switchUsersPill;
    this.tabBar = tabBar;
    this.tabFavorites = tabFavorites;
    this.tabHome = tabHome;
    this.tabLabels = tabLabels;
    this.tabProfile = tabProfile;
    this.tabProfileAvatar = tabProfileAvatar;
    this.tabProfileLabel = tabProfileLabel;
    this.tabSearchLabel = tabSearchLabel;
    this.topAddProfile = topAddProfile;
    this.topProfileAvatar = topProfileAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received, the outer view whose subtree was searched
    // for all the other fields.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach. With a null parent,
    // LayoutInflater does not generate layout params for the root from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only supplies
    // layout params for the root. Attaching by hand afterward keeps the returned view the inflated
    // root itself, because LayoutInflater returns the parent instead when it attaches.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView is called on
    // null. When it is false, parent may be null or not, and only affects the root's layout
    // params.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a lookup then fails, the exception propagates but the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with its id for the error below.
    int id;
    // A labeled block stands in for an early exit. Every failed lookup does break missingId, which
    // jumps past the block with id still holding the failing view's id. The block ends in a
    // return, so the code after it runs only after such a break.
    missingId: {
      // id is assigned before each lookup, not after, so at break time it names the view that was
      // just not found. Lookups stop at the first missing view, so if several are missing, only
      // the earliest in this order is reported.
      id = R.id.bottomNav;
      // findChildViewById searches the views under rootView by id. Its generic result is cast to
      // the variable's type at this line, so a view of some other class at this id fails with
      // ClassCastException rather than the missing-view error below.
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.menuAvatar;
      ImageView menuAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuAvatar == null) {
        break missingId;
      }

      id = R.id.menuDelete;
      TextView menuDelete = ViewBindings.findChildViewById(rootView, id);
      if (menuDelete == null) {
        break missingId;
      }

      id = R.id.menuEdit;
      TextView menuEdit = ViewBindings.findChildViewById(rootView, id);
      if (menuEdit == null) {
        break missingId;
      }

      id = R.id.menuFavorites;
      TextView menuFavorites = ViewBindings.findChildViewById(rootView, id);
      if (menuFavorites == null) {
        break missingId;
      }

      id = R.id.menuHeader;
      LinearLayout menuHeader = ViewBindings.findChildViewById(rootView, id);
      if (menuHeader == null) {
        break missingId;
      }

      id = R.id.menuName;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.menuSettings;
      TextView menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menuSwitch;
      TextView menuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitch == null) {
        break missingId;
      }

      id = R.id.mobileTopBar;
      LinearLayout mobileTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mobileTopBar == null) {
        break missingId;
      }

      id = R.id.navFavorites;
      LinearLayout navFavorites = ViewBindings.findChildViewById(rootView, id);
      if (navFavorites == null) {
        break missingId;
      }

      id = R.id.navFavoritesIcon;
      ImageView navFavoritesIcon = ViewBindings.findChildViewById(rootView, id);
      if (navFavoritesIcon == null) {
        break missingId;
      }

      id = R.id.navFavoritesLabel;
      TextView navFavoritesLabel = ViewBindings.findChildViewById(rootView, id);
      if (navFavoritesLabel == null) {
        break missingId;
      }

      id = R.id.navHome;
      LinearLayout navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navHomeIcon;
      ImageView navHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (navHomeIcon == null) {
        break missingId;
      }

      id = R.id.navHomeLabel;
      TextView navHomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (navHomeLabel == null) {
        break missingId;
      }

      id = R.id.navLive;
      LinearLayout navLive = ViewBindings.findChildViewById(rootView, id);
      if (navLive == null) {
        break missingId;
      }

      id = R.id.navLiveIcon;
      ImageView navLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (navLiveIcon == null) {
        break missingId;
      }

      id = R.id.navLiveLabel;
      TextView navLiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (navLiveLabel == null) {
        break missingId;
      }

      id = R.id.navSearch;
      LinearLayout navSearch = ViewBindings.findChildViewById(rootView, id);
      if (navSearch == null) {
        break missingId;
      }

      id = R.id.navSearchIcon;
      ImageView navSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (navSearchIcon == null) {
        break missingId;
      }

      // The only EditText lookup. A non-EditText view at this id passes the null check only to
      // fail the implicit cast.
      id = R.id.navSearchInput;
      EditText navSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (navSearchInput == null) {
        break missingId;
      }

      id = R.id.navSearchLabel;
      TextView navSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (navSearchLabel == null) {
        break missingId;
      }

      id = R.id.navSearchMic;
      ImageView navSearchMic = ViewBindings.findChildViewById(rootView, id);
      if (navSearchMic == null) {
        break missingId;
      }

      id = R.id.profileMenu;
      LinearLayout profileMenu = ViewBindings.findChildViewById(rootView, id);
      if (profileMenu == null) {
        break missingId;
      }

      id = R.id.profileMenuScrim;
      // Declared as View, so this lookup cannot fail on type, only on absence.
      View profileMenuScrim = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuScrim == null) {
        break missingId;
      }

      id = R.id.profileSwitcher;
      FrameLayout profileSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (profileSwitcher == null) {
        break missingId;
      }

      id = R.id.profileSwitcherRow;
      LinearLayout profileSwitcherRow = ViewBindings.findChildViewById(rootView, id);
      if (profileSwitcherRow == null) {
        break missingId;
      }

      id = R.id.railHome;
      LinearLayout railHome = ViewBindings.findChildViewById(rootView, id);
      if (railHome == null) {
        break missingId;
      }

      id = R.id.railLibrary;
      LinearLayout railLibrary = ViewBindings.findChildViewById(rootView, id);
      if (railLibrary == null) {
        break missingId;
      }

      id = R.id.railLive;
      LinearLayout railLive = ViewBindings.findChildViewById(rootView, id);
      if (railLive == null) {
        break missingId;
      }

      id = R.id.railMenu;
      LinearLayout railMenu = ViewBindings.findChildViewById(rootView, id);
      if (railMenu == null) {
        break missingId;
      }

      id = R.id.railMovies;
      LinearLayout railMovies = ViewBindings.findChildViewById(rootView, id);
      if (railMovies == null) {
        break missingId;
      }

      id = R.id.railNavItems;
      LinearLayout railNavItems = ViewBindings.findChildViewById(rootView, id);
      if (railNavItems == null) {
        break missingId;
      }

      id = R.id.railNavScroll;
      // The one lookup typed to a project class. The layout element at this id must be a
      // MaxHeightScrollView or a subclass of it.
      MaxHeightScrollView railNavScroll = ViewBindings.findChildViewById(rootView, id);
      if (railNavScroll == null) {
        break missingId;
      }

      id = R.id.railPill;
      LinearLayout railPill = ViewBindings.findChildViewById(rootView, id);
      if (railPill == null) {
        break missingId;
      }

      id = R.id.railPillIcon;
      ImageView railPillIcon = ViewBindings.findChildViewById(rootView, id);
      if (railPillIcon == null) {
        break missingId;
      }

      id = R.id.railPillLabel;
      TextView railPillLabel = ViewBindings.findChildViewById(rootView, id);
      if (railPillLabel == null) {
        break missingId;
      }

      id = R.id.railProfile;
      LinearLayout railProfile = ViewBindings.findChildViewById(rootView, id);
      if (railProfile == null) {
        break missingId;
      }

      id = R.id.railProfileAvatar;
      ImageView railProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (railProfileAvatar == null) {
        break missingId;
      }

      id = R.id.railProfileAvatarRing;
      FrameLayout railProfileAvatarRing = ViewBindings.findChildViewById(rootView, id);
      if (railProfileAvatarRing == null) {
        break missingId;
      }

      id = R.id.railProfileName;
      TextView railProfileName = ViewBindings.findChildViewById(rootView, id);
      if (railProfileName == null) {
        break missingId;
      }

      id = R.id.railProfileSwitch;
      TextView railProfileSwitch = ViewBindings.findChildViewById(rootView, id);
      if (railProfileSwitch == null) {
        break missingId;
      }

      id = R.id.railSearch;
      LinearLayout railSearch = ViewBindings.findChildViewById(rootView, id);
      if (railSearch == null) {
        break missingId;
      }

      id = R.id.railSettings;
      LinearLayout railSettings = ViewBindings.findChildViewById(rootView, id);
      if (railSettings == null) {
        break missingId;
      }

      id = R.id.railShows;
      LinearLayout railShows = ViewBindings.findChildViewById(rootView, id);
      if (railShows == null) {
        break missingId;
      }

      id = R.id.railTime;
      TextView railTime = ViewBindings.findChildViewById(rootView, id);
      if (railTime == null) {
        break missingId;
      }

      id = R.id.sideRail;
      LinearLayout sideRail = ViewBindings.findChildViewById(rootView, id);
      if (sideRail == null) {
        break missingId;
      }

      id = R.id.splashLogo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splashOverlay;
      FrameLayout splashOverlay = ViewBindings.findChildViewById(rootView, id);
      if (splashOverlay == null) {
        break missingId;
      }

      id = R.id.switchUsers;
      LinearLayout switchUsers = ViewBindings.findChildViewById(rootView, id);
      if (switchUsers == null) {
        break missingId;
      }

      id = R.id.switchUsersList;
      LinearLayout switchUsersList = ViewBindings.findChildViewById(rootView, id);
      if (switchUsersList == null) {
        break missingId;
      }

      id = R.id.switchUsersPill;
      LinearLayout switchUsersPill = ViewBindings.findChildViewById(rootView, id);
      if (switchUsersPill == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tabFavorites;
      TextView tabFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tabFavorites == null) {
        break missingId;
      }

      id = R.id.tabHome;
      TextView tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabLabels;
      LinearLayout tabLabels = ViewBindings.findChildViewById(rootView, id);
      if (tabLabels == null) {
        break missingId;
      }

      id = R.id.tabProfile;
      LinearLayout tabProfile = ViewBindings.findChildViewById(rootView, id);
      if (tabProfile == null) {
        break missingId;
      }

      id = R.id.tabProfileAvatar;
      ImageView tabProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tabProfileAvatar == null) {
        break missingId;
      }

      id = R.id.tabProfileLabel;
      TextView tabProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabProfileLabel == null) {
        break missingId;
      }

      id = R.id.tabSearchLabel;
      TextView tabSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabSearchLabel == null) {
        break missingId;
      }

      id = R.id.topAddProfile;
      ImageView topAddProfile = ViewBindings.findChildViewById(rootView, id);
      if (topAddProfile == null) {
        break missingId;
      }

      id = R.id.topProfileAvatar;
      // Last of the 64 lookups. Reaching the return below means every view in the list was found.
      ImageView topProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (topProfileAvatar == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The cast of rootView to FrameLayout runs only
      // after all lookups succeed, so a root of another type still pays for every lookup and then
      // fails with ClassCastException rather than the missing-view error.
      return new ActivityMainBinding((FrameLayout) rootView, bottomNav, contentContainer,
          menuAvatar, menuDelete, menuEdit, menuFavorites, menuHeader, menuName, menuSettings,
          menuSwitch, mobileTopBar, navFavorites, navFavoritesIcon, navFavoritesLabel, navHome,
          navHomeIcon, navHomeLabel, navLive, navLiveIcon, navLiveLabel, navSearch, navSearchIcon,
          navSearchInput, navSearchLabel, navSearchMic, profileMenu, profileMenuScrim,
          profileSwitcher, profileSwitcherRow, railHome, railLibrary, railLive, railMenu,
          railMovies, railNavItems, railNavScroll, railPill, railPillIcon, railPillLabel, railProfile,
          railProfileAvatar, railProfileAvatarRing, railProfileName, railProfileSwitch, railSearch,
          railSettings, railShows, railTime, sideRail, splashLogo, splashOverlay, switchUsers,
          switchUsersList, switchUsersPill, tabBar, tabFavorites, tabHome, tabLabels, tabProfile,
          tabProfileAvatar, tabProfileLabel, tabSearchLabel, topAddProfile, topProfileAvatar);
    }
    // Reached only through a break, with id set to the first view that was not found.
    // getResourceName turns that numeric id into its readable resource name, so the message names
    // the view, not an opaque integer. For example, if only menuAvatar is absent, the message ends
    // with the name of R.id.menuAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the name from the line above,
    // not as a checked exception. Callers of inflate or bind that want to survive an incomplete
    // layout must catch that type, and nothing is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
