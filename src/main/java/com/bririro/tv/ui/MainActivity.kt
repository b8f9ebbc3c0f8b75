/*
 * Hosts the main browsing screen: it swaps one content fragment per tab and drives three
 * navigation surfaces, a TV tab bar, a TV side rail and a mobile bottom nav, of which
 * setupMobileNav and setupSideRail enable one pair according to DeviceType.isMobile. Profile
 * handling runs through ProfileManager: a popup profile menu, a full-screen switcher, an in-rail
 * switcher, PIN keypads and edit/delete dialogs, where switching or deleting a profile restarts
 * the activity in a fresh task. Shared flags such as currentTab, inSearchMode, navForcedVisible
 * and navOpening tie these flows together, so focus listeners, Back handling and fade requests
 * from fragments all check them first. Startup also shows a splash overlay and launches notice and
 * update checks in lifecycle-bound coroutines.
 */
package com.bririro.tv.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bririro.tv.R
import com.bririro.tv.ui.common.MaxHeightScrollView
import com.bririro.tv.ui.common.NavFadeHost
import com.bririro.tv.ui.common.PinPad
import com.bririro.tv.ui.favorites.FavoritesFragment
import com.bririro.tv.ui.home.HomeFragment
import com.bririro.tv.ui.live.LiveFragment
import com.bririro.tv.ui.movies.MoviesFragment
import com.bririro.tv.ui.search.SearchFragment
import com.bririro.tv.ui.settings.SettingsActivity
import com.bririro.tv.ui.shows.ShowsFragment
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.NoticeChecker
import com.bririro.tv.util.PinGate
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SettingsManager
import com.bririro.tv.util.SyncManager
import com.bririro.tv.util.UpdateChecker
import com.bririro.tv.util.clipCircle
import java.util.Date
import kotlinx.coroutines.launch

/**
 * As a NavFadeHost it receives fade requests from its fragments through setNavFaded, and fragments
 * can also call openNav and onContentReady.
 */
class MainActivity : AppCompatActivity(), NavFadeHost {

    /**
     * Sentinel for the edit-profile PIN state meaning "keep the existing PIN". It is compared
     * against the entered value, so it must stay distinct from both null and a real PIN.
     */
    private val UNCHANGED = ""
    /**
     * Holds the search label, Home and Favorites in that order, so positions 0, 1 and 2 line up
     * with TAB_SEARCH, TAB_HOME and TAB_FAVORITES, and updateTabStyles can select a tab by index.
     */
    private lateinit var tabs: List<View>
    private lateinit var tabBar: View
    private lateinit var tabLabels: View
    /**
     * Nullable because it is looked up with a nullable findViewById, and every use goes through a
     * safe call.
     */
    private var profileButton: View? = null
    /**
     * Starts as TAB_HOME, which is why selectTab also checks whether a fragment is already
     * attached before it skips the first commit.
     */
    private var currentTab = TAB_HOME
    private var inSearchMode = false
    /**
     * Set once by dismissSplash, or directly when the splash is skipped, so that the 8 s timeout
     * and onContentReady never run the fade twice.
     */
    private var splashDismissed = false
    private var updatePromptShown = false
    private lateinit var navSearchInput: EditText
    private lateinit var searchIcon: View
    /**
     * True while a nav element or the search input has focus. While it is set, setNavFaded ignores
     * fade requests.
     */
    private var navForcedVisible = false
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity reaches STARTED, as the Activity Result API requires. The callback takes only the
     * first recognition candidate.
     */
    private val voiceLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.firstOrNull()
        // A cancelled or empty recognition gives a null or blank value and changes nothing.
        // Otherwise the method switches to search mode first, so the text lands in the visible
        // input.
        if (!spoken.isNullOrBlank()) {
            if (!inSearchMode) enterSearchMode()
            navSearchInput.setText(spoken)
            // Setting the text fires the TextWatcher, which forwards the query. Moving the cursor
            // to the end, for example to index 5 for "drama", lets the user keep typing after the
            // spoken words.
            navSearchInput.setSelection(spoken.length)
        }
    }

    /**
     * Builds a free-form speech recognition intent with a localized prompt. The catch turns a
     * launch failure, such as a device with no recognizer installed, into a short toast instead of
     * a crash.
     */
    private fun startVoiceSearch() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_prompt))
            }
            voiceLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.voice_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the inflated layout resolves this theme's attributes.
        setTheme(R.style.Theme_BririRo)

        // Profiles that have not finished onboarding never reach the main UI: the activity hands
        // off to onboarding and finishes before it inflates anything.
        if (!ProfileManager.isOnboarded(this)) {
            OnboardingActivity.start(this)
            finish()
            return
        }

        setContentView(R.layout.activity_main)

        // Only phones draw edge to edge with transparent system bars. setupMobileNav then pads its
        // bars with the window insets to compensate.
        if (DeviceType.isMobile(this)) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        // The search label appears both here and as searchIcon, so it takes part in focus holding
        // and tab selection styling while its click opens search mode.
        tabs = listOf(
            findViewById(R.id.tabSearchLabel),
            findViewById(R.id.tabHome),
            findViewById(R.id.tabFavorites)
        )
        tabBar = findViewById(R.id.tabBar)
        tabLabels = findViewById(R.id.tabLabels)
        navSearchInput = findViewById(R.id.navSearchInput)
        searchIcon = findViewById(R.id.tabSearchLabel)

        // Keep the nav visible while focus is anywhere in it (incl. search input).
        tabs.forEach { tab ->
            tab.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    navForcedVisible = true
                    showChrome()
                } else {
                    // Settle a frame so focus moving between nav items (or into the
                    // search input) doesn't briefly release the hold and re-hide us.
                    tabBar.post {
                        // The check runs one frame later, when the next focus owner is known. The
                        // hold is released only if no tab and not the search input holds focus by
                        // then.
                        if (tabs.none { it.isFocused } && !navSearchInput.isFocused) {
                            navForcedVisible = false
                        }
                    }
                }
            }
        }

        // Only Home and Favorites act as plain tabs. Each leaves search mode first, so the search
        // input is hidden before the new fragment appears.
        listOf(TAB_HOME, TAB_FAVORITES).forEach { tabIndex ->
            tabs[tabIndex].setOnClickListener {
                exitSearchMode()
                selectTab(tabIndex)
            }
        }

        searchIcon.setOnClickListener {
            enterSearchMode()
        }

        setupMobileNav()
        setupSideRail()

        // The same view is kept in profileButton, which later menus animate, hide and refocus, so
        // the trigger and the avatar stay one object.
        val avatar = findViewById<ImageView?>(R.id.tabProfileAvatar)
        profileButton = avatar
        avatar?.run {
            setImageResource(ProfileManager.avatarRes(this@MainActivity, ProfileManager.activeProfile(this@MainActivity).avatar))
            clipCircle()
        }
        findViewById<View?>(R.id.tabProfile)?.setOnClickListener { showProfileMenu() }
        // Tapping the switcher's full-screen root, outside any tile, closes it.
        findViewById<View?>(R.id.profileSwitcher)?.setOnClickListener { hideProfileSwitcher() } // backdrop dismiss

        // Every edit is forwarded as a live query, but only if the fragment currently in the
        // content container is a SearchFragment. Otherwise the text is dropped.
        navSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                (supportFragmentManager.findFragmentById(R.id.contentContainer) as? SearchFragment)
                    ?.submitQuery(s?.toString().orEmpty())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Focusing the search input sets the same visibility hold the tabs use, so the nav cannot
        // fade while the user types.
        navSearchInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                navForcedVisible = true
                showChrome()
            }
        }
        findViewById<View?>(R.id.navSearchMic)?.setOnClickListener { startVoiceSearch() }

        // On recreation the fragment manager restores the previous content fragment, so Home is
        // selected and focused only on a fresh start.
        if (savedInstanceState == null) {
            selectTab(TAB_HOME)
            tabs[TAB_HOME].requestFocus()
        }

        // App logo splash — dismissed once content is ready, with a hard timeout
        // so it never gets stuck if nothing signals readiness.
        if (!intent.getBooleanExtra("skipSplash", false) && !splashDismissed) {
            // The logo fades in from transparent over 450 ms while the overlay covers the content.
            findViewById<View?>(R.id.splashLogo)?.run {
                alpha = 0f
                animate().alpha(1f).setDuration(450).start()
            }
            // Fallback dismissal after 8 s. If a fragment calls onContentReady sooner, the
            // splashDismissed flag makes this later call do nothing.
            findViewById<View?>(R.id.splashOverlay)?.postDelayed({ dismissSplash() }, 8000)
        } else {
            // Switching profiles: skip the splash entirely.
            findViewById<View?>(R.id.splashOverlay)?.visibility = View.GONE
            // Marked dismissed here so that a later onContentReady call does not schedule a fade
            // on the hidden overlay.
            splashDismissed = true
        }

        // Both checks start coroutines and return at once, so onCreate is never blocked by network
        // work.
        checkForUpdate()
        checkForNotice()
    }

    /**
     * Shows a notice dialog only when NoticeChecker returns one for the last-seen id. The id is
     * saved only from the positive button, so cancelling the dialog leaves the notice to appear
     * again.
     */
    private fun checkForNotice() {
        lifecycleScope.launch {
            val seen = SettingsManager.lastSeenNoticeId(this@MainActivity)
            // A null result, meaning nothing new, ends the coroutine without any UI.
            val notice = NoticeChecker.check(seen) ?: return@launch
            // The lookup may finish after the activity has started finishing, for example during a
            // profile switch, and a dialog must not be shown then.
            if (isFinishing) return@launch
            AlertDialog.Builder(this@MainActivity, R.style.VelixDialog)
                .setTitle(notice.title)
                .setMessage(notice.message)
                .setCancelable(true)
                .setPositiveButton("") { d, _ ->
                    SettingsManager.setLastSeenNoticeId(this@MainActivity, notice.id)
                    d.dismiss()
                }
                .show()
        }
    }

    // ── Profile menu ──────────────────────────────────────────────────────────

    private fun showProfileMenu() {
        // Fills the popup with the active profile, wires each item and opens it with a
        // scale-and-fade from the avatar's position. Does nothing if the layout has no profile
        // menu.
        val menu = findViewById<LinearLayout?>(R.id.profileMenu) ?: return
        val active = ProfileManager.activeProfile(this)

        val avatar = findViewById<ImageView?>(R.id.menuAvatar)
        avatar?.run { setImageResource(ProfileManager.avatarRes(context, active.avatar)); clipCircle() }
        findViewById<TextView?>(R.id.menuName)?.text = active.name

        // Deleting is only offered when another profile remains.
        val singleProfile = ProfileManager.getProfiles(this).size <= 1
        // Hidden for a single profile; for example with two profiles the item shows, and after one
        // is deleted it would be hidden the next time the menu opens.
        findViewById<TextView?>(R.id.menuDelete)?.visibility = if (singleProfile) View.GONE else View.VISIBLE

        // Items pass returnFocus = false because they move focus elsewhere themselves, through a
        // tab, a dialog or another activity.
        findViewById<TextView?>(R.id.menuFavorites)?.setOnClickListener {
            hideProfileMenu(returnFocus = false)
            if (inSearchMode) exitSearchMode()
            selectTab(TAB_FAVORITES)
            updateMobileNavStyles(TAB_FAVORITES)
            updateMobileTopBar(TAB_FAVORITES)
        }
        findViewById<TextView?>(R.id.menuEdit)?.setOnClickListener {
            hideProfileMenu(returnFocus = false)
            showEditProfileDialog(active)
        }
        findViewById<TextView?>(R.id.menuSwitch)?.setOnClickListener {
            hideProfileMenu(returnFocus = false)
            showProfileSwitcher()
        }
        findViewById<TextView?>(R.id.menuSettings)?.setOnClickListener {
            hideProfileMenu(returnFocus = false)
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        findViewById<TextView?>(R.id.menuDelete)?.setOnClickListener {
            hideProfileMenu(returnFocus = false)
            confirmDeleteProfile(active)
        }

        // Accordion: dismiss once focus moves out of the menu panel.
        val collapseOnFocusLeave = View.OnFocusChangeListener { _, _ ->
            menu.post { if (menu.findFocus() == null && menu.visibility == View.VISIBLE) hideProfileMenu() }
        }
        // The same listener goes on all five items. It runs one frame later and collapses the menu
        // only when no view inside it holds focus, so moving between items keeps it open.
        listOf(R.id.menuFavorites, R.id.menuEdit, R.id.menuSwitch, R.id.menuSettings, R.id.menuDelete)
            .forEach { findViewById<View?>(it)?.setOnFocusChangeListener(collapseOnFocusLeave) }

        // Block d-pad traversal into the content behind the menu so focus stays
        // inside the popup; cleared again on hide.
        setBehindFocusable(false)

        // Mobile: dim the content behind the menu; tapping the dim closes it.
        if (DeviceType.isMobile(this)) {
            // The scrim is brought to the front first and the menu after it, so the menu stays
            // above the dim layer and still receives taps.
            findViewById<View?>(R.id.profileMenuScrim)?.run {
                visibility = View.VISIBLE
                bringToFront()
                setOnClickListener { hideProfileMenu() }
            }
            menu.bringToFront()
        }

        // Hide the trigger and grow the accordion out of where it sat.
        profileButton?.animate()?.alpha(0f)?.scaleX(0.6f)?.scaleY(0.6f)?.setDuration(140)?.start()

        // Scale starts at 0.2 with the pivot 26 dp in from the top-left, for example 52 px at
        // density 2.0, so the panel appears to grow out of the avatar it replaces.
        menu.visibility = View.VISIBLE
        val r = dpToPx(26).toFloat()
        menu.pivotX = r
        menu.pivotY = r
        menu.scaleX = 0.2f
        menu.scaleY = 0.2f
        menu.alpha = 0f
        // Focus moves to the Edit item only after the animation ends, so d-pad input lands on a
        // fully laid-out, visible menu.
        menu.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200)
            .setInterpolator(OvershootInterpolator(0.7f))
            .withEndAction { findViewById<TextView?>(R.id.menuEdit)?.requestFocus() }
            .start()
    }

    /**
     * Reverses showProfileMenu: the scrim goes away at once, the panel shrinks toward the same 26
     * dp pivot, and the content becomes focusable again only when the animation finishes.
     */
    private fun hideProfileMenu(returnFocus: Boolean = true) {
        val menu = findViewById<LinearLayout?>(R.id.profileMenu) ?: return
        // The scrim is removed before the animation, so taps reach the content while the panel is
        // still shrinking.
        findViewById<View?>(R.id.profileMenuScrim)?.visibility = View.GONE
        val r = dpToPx(26).toFloat()
        menu.pivotX = r
        menu.pivotY = r
        menu.animate().scaleX(0.2f).scaleY(0.2f).alpha(0f).setDuration(150)
            .withEndAction {
                menu.visibility = View.GONE
                // Called in the end action rather than up front, so focus cannot slip into the
                // content while the menu is still fading out.
                setBehindFocusable(true)
                // Restore the trigger; hand focus back to it only when requested.
                profileButton?.animate()?.alpha(1f)?.scaleX(1f)?.scaleY(1f)?.setDuration(140)?.start()
                if (returnFocus) findViewById<View?>(R.id.tabProfile)?.requestFocus()
            }
            .start()
    }

    /**
     * Edits name, avatar and PIN in a custom dialog, staging every change in local variables.
     * Nothing is written to ProfileManager until Save.
     */
    private fun showEditProfileDialog(p: ProfileManager.Profile) {
        var selectedAvatar = p.avatar
        // Three PIN states: null means no PIN or removal, UNCHANGED keeps the stored PIN, and any
        // other value is a new PIN to store on Save. A profile that already has a PIN starts as
        // UNCHANGED.
        var newPin: String? = if (ProfileManager.hasPin(p)) UNCHANGED else null
        val view = layoutInflater.inflate(R.layout.dialog_edit_profile, null)
        val nameField = view.findViewById<EditText>(R.id.editName).apply { setText(p.name) }
        val avatarRow1 = view.findViewById<LinearLayout>(R.id.avatarRow1)
        val avatarRow2 = view.findViewById<LinearLayout>(R.id.avatarRow2)
        val pinLabel = view.findViewById<TextView>(R.id.editPin)

        // Maps the three PIN states to the label: null shows "set", UNCHANGED shows "change or
        // remove", and a staged new PIN shows "set, tap to change".
        fun refreshPinLabel() { pinLabel.text = when { newPin == null -> getString(R.string.set_pin); newPin == UNCHANGED -> getString(R.string.change_remove_pin); else -> getString(R.string.pin_set_tap_change) } }
        refreshPinLabel()
        // Created before the PIN click listener is set, so promptNewPin can hide this dialog while
        // the keypad shows and show it again afterwards.
        val dialog = AlertDialog.Builder(this, R.style.VelixDialog).setView(view).create()
        pinLabel.setOnClickListener {
            // With a PIN present or staged, a chooser offers change (index 0) or remove. Removing
            // only stages null, and nothing is saved until Save.
            if (newPin != null) {
                AlertDialog.Builder(this, R.style.VelixDialog).setTitle(R.string.pin)
                    .setItems(arrayOf(getString(R.string.change_pin), getString(R.string.remove_pin))) { _, which ->
                        if (which == 0) promptNewPin(dialog) { newPin = it; refreshPinLabel() } else { newPin = null; refreshPinLabel() }
                    }
                    .setNegativeButton(R.string.cancel, null).show()
            } else promptNewPin(dialog) { newPin = it; refreshPinLabel() }
        }

        // Build the avatar grid presets
        val avatarViews = mutableListOf<ImageView>()
        // Lays out every preset avatar as a 60 dp tile with a focus ring. Indices 0 to 3 fill the
        // first row and all later ones the second, so eight presets split four and four.
        ProfileManager.AVATARS.forEachIndexed { i, avatarName ->
            val av = ImageView(this).apply {
                setImageResource(ProfileManager.avatarRes(context, avatarName)); clipCircle()
                foreground = getDrawable(R.drawable.onb_ring_fg)
                isFocusable = true; isFocusableInTouchMode = true
                // Starts with the profile's current avatar selected.
                isSelected = (avatarName == selectedAvatar)
                layoutParams = LinearLayout.LayoutParams(dpToPx(60), dpToPx(60)).apply { marginEnd = dpToPx(10) }
                // Selection is exclusive: every tile is cleared, then the clicked one is marked
                // and its name staged in selectedAvatar.
                setOnClickListener { selectedAvatar = avatarName; avatarViews.forEach { it.isSelected = false }; isSelected = true }
            }
            avatarViews.add(av)
            (if (i < 4) avatarRow1 else avatarRow2).addView(av)
        }

        // Saves the trimmed name and chosen avatar, then applies the PIN state, pushes the profile
        // through SyncManager and refreshes the tab-bar avatar before closing.
        view.findViewById<ImageView>(R.id.editSave).setOnClickListener {
            ProfileManager.updateProfile(this@MainActivity, p.id, nameField.text.toString().trim(), selectedAvatar)
            // UNCHANGED skips setPin, so a stored PIN is left untouched when the user never opened
            // the PIN chooser.
            when (newPin) {
                null -> ProfileManager.setPin(this@MainActivity, p.id, null)
                UNCHANGED -> Unit
                else -> ProfileManager.setPin(this@MainActivity, p.id, newPin)
            }
            // Sync is pushed after both the profile update and the PIN change, so one push carries
            // all edits.
            SyncManager.pushProfile(this@MainActivity)
            refreshProfileButton()
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.editCancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Asks for confirmation, deletes the profile, then restarts this activity in a new task.
     */
    private fun confirmDeleteProfile(p: ProfileManager.Profile) {
        AlertDialog.Builder(this, R.style.VelixDialog)
            .setTitle(R.string.delete)
            .setMessage(getString(R.string.delete_profile_confirm, p.name))
            .setPositiveButton(R.string.delete) { _, _ ->
                ProfileManager.deleteProfile(this, p.id)
                // CLEAR_TASK with NEW_TASK discards the current back stack, so the new instance
                // reads the remaining active profile from scratch. No skipSplash extra is set, so
                // the splash shows again.
                val i = Intent(this, MainActivity::class.java).also {
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(i); finish()
            }
            .setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Updates only the tab-bar trigger image after an edit. A null trigger, or one that is not an
     * ImageView, is skipped by the safe cast.
     */
    private fun refreshProfileButton() {
        (profileButton as? ImageView)?.setImageResource(
            ProfileManager.avatarRes(this, ProfileManager.activeProfile(this).avatar)
        )
    }

    /** Replace the rail menu with an avatar grid built from the current profiles. */
    private fun showRailSwitcher() {
        // Needs the menu, the switcher panel and the list container. If any of them is missing it
        // returns before changing anything.
        val menu = findViewById<View?>(R.id.railMenu) ?: return
        val switcher = findViewById<View?>(R.id.switchUsers) ?: return
        val container = findViewById<LinearLayout?>(R.id.switchUsersList) ?: return
        // Guard the global focus-leave listener + suppress re-collapse while this is
        // programmatically re-laid out, so the switcher doesn't fold back up on itself.
        navOpening = true
        // The list is rebuilt on every open, so added, renamed or deleted profiles show up.
        container.removeAllViews()
        container.orientation = LinearLayout.VERTICAL
        // The active id marks which tile gets the check badge and the highlighted label.
        val profiles = ProfileManager.getProfiles(this)
        val activeId = ProfileManager.activeProfile(this).id

        val tiles = mutableListOf<View>()
        profiles.forEach { pp ->
            tiles.add(railAvatarTile(pp.avatar, pp.name, pp.id == activeId) { selectProfile(pp.id) })
        }
        // An add tile is appended only below six profiles; for example five profiles give six
        // tiles, and six profiles give six tiles with no add tile.
        if (profiles.size < 6) {
            tiles.add(railAddTile { collapseRailMenu(); OnboardingActivity.startForNewProfile(this) })
        }
        // Arrange into rows of two to reduce vertical space.
        for (i in tiles.indices step 2) {
            // Tiles are paired into rows: five tiles give rows [0,1], [2,3] and [4], and only rows
            // after the first get a 14 dp top gap.
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                clipChildren = false
                clipToPadding = false
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { if (i > 0) topMargin = dpToPx(14) }
            }
            row.addView(tiles[i])
            // An odd tile count leaves the last row with a single tile.
            if (i + 1 < tiles.size) row.addView(tiles[i + 1])
            container.addView(row)
        }

        // Cancel-back affordance: LEFT from the leftmost tile of any row returns to
        // the menu instead of leaving focus to drift to the main UI.
        for (r in 0 until container.childCount) {
            (container.getChildAt(r) as? LinearLayout)
                ?.getChildAt(0)
                ?.setOnKeyListener { _, keyCode, key ->
                    if (key.action == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    ) { backToMenuFromSwitcher(); true } else false
                }
        }

        // Swap Menu ↔ Switch Users inside the same panel.
        menu.visibility = View.GONE
        // The pill is hidden together with the menu, so only the switcher panel shows in the rail.
        findViewById<View?>(R.id.railPill)?.visibility = View.GONE
        switcher.run {
            visibility = View.VISIBLE
            alpha = 0f
            animate().alpha(1f).setDuration(160).start()
            // Focus the first tile, then release the re-collapse guard.
            post {
                (container.getChildAt(0) as? LinearLayout)?.getChildAt(0)?.requestFocus()
                // The guard is cleared 80 ms after the first tile takes focus, so the global focus
                // listener does not treat the transition as focus leaving the rail.
                postDelayed({ navOpening = false }, 80)
            }
        }
    }

    /** Hide Switch Users and show the nav items again. */
    private fun hideRailSwitcher() {
        // Restores the rail's normal layout. collapseRailMenu calls this so the next expand starts
        // at the menu rather than the switcher.
        findViewById<View?>(R.id.switchUsers)?.visibility = View.GONE
        findViewById<View?>(R.id.railNavItems)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.railProfile)?.visibility = View.VISIBLE
    }

    /** Cancel the profile switch: back to the menu, refocus the Profile item. */
    private fun backToMenuFromSwitcher() {
        // Raises the same re-collapse guard as showRailSwitcher, because hiding the focused tile
        // would otherwise look like focus leaving the rail.
        navOpening = true
        findViewById<View?>(R.id.switchUsers)?.visibility = View.GONE
        findViewById<View?>(R.id.railMenu)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.railNavItems)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.railProfile)?.run {
            visibility = View.VISIBLE
            post { requestFocus() }
        }
        // Cleared after 80 ms, the same delay used when opening, so the posted requestFocus on the
        // profile item has run by then.
        findViewById<View?>(R.id.railMenu)?.postDelayed({ navOpening = false }, 80)
    }

    /** Large avatar tile for the Switch-users panel: circular face + focus ring, name,
     *  and an "active" check on the current profile. */
    private fun railAvatarTile(avatarId: String, name: String, isActive: Boolean, onClick: () -> Unit): View {
        // Fixed sizes: a 96 dp ring with 3 dp padding leaves a 90 dp avatar; at density 2.0 that
        // is 192 px outer and 6 px padding.
        val ring = dpToPx(96); val pad = dpToPx(3)
        val tile = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            isFocusable = true; isFocusableInTouchMode = true
            clipChildren = false; clipToPadding = false
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dpToPx(16) }
            setOnClickListener { onClick() }
        }
        // Face ring (drawn on the FrameLayout, scales as one) + avatar + active check.
        val face = FrameLayout(this).apply {
            background = getDrawable(R.drawable.avatar_focus_ring)
            // The face copies the tile's focused and pressed state, so the ring drawable reacts
            // when the tile, not the face, has focus.
            isDuplicateParentStateEnabled = true
            setPadding(pad, pad, pad, pad)
            clipChildren = false; clipToPadding = false
            layoutParams = LinearLayout.LayoutParams(ring, ring)
        }
        val av = ImageView(this).apply {
            setImageResource(ProfileManager.avatarRes(this@MainActivity, avatarId))
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            // Clips the avatar image to an oval matching its own bounds, so a square image renders
            // as a circle.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        face.addView(av)
        // Only the active profile gets the 24 dp badge in the face's top-end corner.
        if (isActive) {
            face.addView(TextView(this).apply {
                text = ""; textSize = 13f; gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                background = getDrawable(R.drawable.active_check_bg)
                layoutParams = FrameLayout.LayoutParams(dpToPx(24), dpToPx(24)).apply { gravity = Gravity.TOP or Gravity.END }
            })
        }
        val label = TextView(this).apply {
            text = name; textSize = 13f; gravity = Gravity.CENTER
            setTextColor(getColor(if (isActive) R.color.text_primary else R.color.text_secondary))
            maxLines = 1; ellipsize = TextUtils.TruncateAt.END
            if (isActive) typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(8) }
        }
        tile.addView(face); tile.addView(label)
        // Focus scales the face by 10 %. The label turns primary when focused and stays primary
        // for the active profile even after focus leaves.
        tile.setOnFocusChangeListener { _, hasFocus ->
            face.animate().scaleX(if (hasFocus) 1.10f else 1f).scaleY(if (hasFocus) 1.10f else 1f)
                .setDuration(140).start()
            label.setTextColor(getColor(if (hasFocus || isActive) R.color.text_primary else R.color.text_secondary))
        }
        return tile
    }

    /** Circular "Add user" tile. */
    private fun railAddTile(onClick: () -> Unit): View {
        // Same geometry as railAvatarTile, so add and profile tiles line up in rows, but with a
        // larger 12 % focus scale and no active state.
        val ring = dpToPx(96); val pad = dpToPx(3)
        val tile = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            isFocusable = true; isFocusableInTouchMode = true
            clipChildren = false; clipToPadding = false
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dpToPx(16) }
            setOnClickListener { onClick() }
        }
        val face = FrameLayout(this).apply {
            background = getDrawable(R.drawable.avatar_focus_ring)
            // The tile's state is copied so the ring highlights when the tile takes focus.
            isDuplicateParentStateEnabled = true
            setPadding(pad, pad, pad, pad)
            layoutParams = LinearLayout.LayoutParams(ring, ring)
        }
        face.addView(TextView(this).apply {
            text = ""; textSize = 34f; gravity = Gravity.CENTER
            setTextColor(getColor(R.color.text_primary))
            background = getDrawable(R.drawable.profile_circle_bg)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        })
        val label = TextView(this).apply {
            text = getString(R.string.add_user); textSize = 12f; gravity = Gravity.CENTER
            setTextColor(getColor(R.color.text_secondary)); maxLines = 1
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(6) }
        }
        tile.addView(face); tile.addView(label)
        // The label returns to the secondary color when focus leaves, because this tile has no
        // active state to keep it highlighted.
        tile.setOnFocusChangeListener { _, hasFocus ->
            face.animate().scaleX(if (hasFocus) 1.12f else 1f).scaleY(if (hasFocus) 1.12f else 1f)
                .setDuration(140).start()
            label.setTextColor(getColor(if (hasFocus) R.color.text_primary else R.color.text_secondary))
        }
        return tile
    }

    // ── Profile switcher ──────────────────────────────────────────────────────

    private fun showProfileSwitcher() {
        // Rebuilds the tiles, hides everything behind the switcher and fades it in. Does nothing
        // if the layout has no switcher.
        val switcher = findViewById<View?>(R.id.profileSwitcher) ?: return
        buildProfileTiles()
        // INVISIBLE rather than GONE keeps the content's layout intact, so nothing re-measures
        // when it is shown again.
        setBehindVisible(false) // hide content, nav and profile button while browsing
        switcher.visibility = View.VISIBLE
        switcher.alpha = 0f
        switcher.animate().alpha(1f).setDuration(180).start()
        // Focus the first profile card so the switcher is keyboard/D-pad navigable.
        findViewById<LinearLayout?>(R.id.profileSwitcherRow)?.getChildAt(0)?.requestFocus()
    }

    /** Block/allow d-pad traversal into the content + tab bar behind the switcher. */
    private fun setBehindFocusable(focusable: Boolean) {
        // BLOCK stops any descendant of the content or tab bar from taking focus;
        // AFTER_DESCENDANTS gives children first chance again. The trigger is a single view, so
        // its own focusable flag is toggled instead.
        val descendants = if (focusable) ViewGroup.FOCUS_AFTER_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
        (findViewById<View?>(R.id.contentContainer) as? ViewGroup)?.descendantFocusability = descendants
        (tabBar as? ViewGroup)?.descendantFocusability = descendants
        profileButton?.isFocusable = focusable
    }

    private fun setBehindVisible(visible: Boolean) {
        // INVISIBLE keeps each view's size and position, so setBehindVisible(true) restores the
        // layout without a new measure pass.
        val v = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<View?>(R.id.contentContainer)?.visibility = v
        // The tab bar stays hidden on mobile; leave it alone there.
        if (!DeviceType.isMobile(this)) tabBar.visibility = v
        profileButton?.visibility = v
    }

    private fun hideProfileSwitcher() {
        val switcher = findViewById<View?>(R.id.profileSwitcher) ?: return
        // Content is shown again only when the fade-out ends, so the switcher and the content
        // never overlap visibly.
        switcher.animate().alpha(0f).setDuration(150).withEndAction {
            switcher.visibility = View.GONE
            setBehindVisible(true)
        }.start()
    }

    /**
     * Returns a blur effect with a 40 px radius on both axes, or null, which setRenderEffect
     * treats as clearing any effect.
     */
    private fun blurEffect(on: Boolean) =
        if (on) RenderEffect.createBlurEffect(40f, 40f, Shader.TileMode.CLAMP) else null

    /** Blur everything behind a modal via per-view RenderEffect (API 31+). */
    private fun applyContentBlur(on: Boolean) {
        // RenderEffect exists only on API 31 (S) and above. Older devices get the modal without a
        // blur.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        findViewById<View?>(R.id.contentContainer)?.setRenderEffect(blurEffect(on))
        tabBar.setRenderEffect(blurEffect(on))
        profileButton?.setRenderEffect(blurEffect(on))
    }

    /**
     * Truncates rather than rounds: 3 dp at density 1.5 gives 4.5, stored as 4 px.
     */
    private fun dpToPx(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * Same six-profile limit as the rail switcher: below six profiles an add tile follows the
     * profile tiles.
     */
    private fun buildProfileTiles() {
        val row = findViewById<LinearLayout?>(R.id.profileSwitcherRow) ?: return
        row.removeAllViews()
        val profiles = ProfileManager.getProfiles(this)

        profiles.forEach { p ->
            row.addView(switcherTile(p.avatar, p.name) { selectProfile(p.id) })
        }
        if (profiles.size < 6) row.addView(addProfileTile())
    }

    /** Circular avatar + name tile. */
    private fun switcherTile(avatarId: String, name: String, onClick: () -> Unit): View {
        // Phones get smaller tiles, 76 dp instead of 110 dp, with tighter margins and text. At
        // density 2.0 that is 152 px versus 220 px.
        val mobile = DeviceType.isMobile(this)
        val size = dpToPx(if (mobile) 76 else 110)
        val margin = dpToPx(if (mobile) 16 else 28)
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Tiles take focus only on TV, where the d-pad needs them. On phones a tap triggers
            // the click without giving the tile focus first.
            isFocusable = !mobile; isFocusableInTouchMode = !mobile
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = margin }

            addView(ImageView(this@MainActivity).apply {
                setImageResource(ProfileManager.avatarRes(this@MainActivity, avatarId))
                clipCircle()
                foreground = getDrawable(R.drawable.profile_ring_fg)
                layoutParams = LinearLayout.LayoutParams(size, size)
            })
            addView(TextView(this@MainActivity).apply {
                text = name; setTextColor(getColor(R.color.text_primary))
                textSize = if (mobile) 13f else 16f; gravity = Gravity.CENTER; includeFontPadding = false
                setPadding(0, dpToPx(if (mobile) 10 else 14), 0, 0)
            })
            setOnClickListener { onClick() }
            // The whole tile grows by 8 % on focus, so avatar and name scale together.
            setOnFocusChangeListener { v, hasFocus ->
                v.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f)
                    .setDuration(150).start()
            }
        }
    }

    /** "Add profile" tile. */
    private fun addProfileTile(): View {
        // Mirrors switcherTile's sizes so the add tile lines up with the profile tiles in the same
        // row.
        val mobile = DeviceType.isMobile(this)
        val size = dpToPx(if (mobile) 76 else 110)
        val margin = dpToPx(if (mobile) 16 else 28)
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isFocusable = !mobile; isFocusableInTouchMode = !mobile
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = margin }

            addView(TextView(this@MainActivity).apply {
                text = ""; textSize = if (mobile) 32f else 44f; setTextColor(getColor(R.color.text_primary))
                gravity = Gravity.CENTER; includeFontPadding = false
                background = getDrawable(R.drawable.profile_circle_bg)
                width = size; height = size
            })
            addView(TextView(this@MainActivity).apply {
                text = getString(R.string.add_profile); setTextColor(getColor(R.color.text_primary))
                textSize = if (mobile) 13f else 16f; gravity = Gravity.CENTER; includeFontPadding = false
                setPadding(0, dpToPx(if (mobile) 10 else 14), 0, 0)
            })
            // Goes straight to new-profile onboarding. The switcher stays open underneath, because
            // this listener does not close it.
            setOnClickListener { OnboardingActivity.startForNewProfile(this@MainActivity) }
            setOnFocusChangeListener { v, hasFocus ->
                v.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f)
                    .setDuration(150).start()
            }
        }
    }

    /** Switch to a profile, prompting for its PIN first when it has one. */
    private fun selectProfile(id: String) {
        // Looks the profile up by id. An id with no match gives a null target and falls through to
        // an immediate switch without a PIN.
        val target = ProfileManager.getProfiles(this).firstOrNull { it.id == id }
        if (target != null && ProfileManager.hasPin(target)) {
            // The switch runs only after promptPin accepts the PIN.
            promptPin(target) { doSwitchProfile(id) }
            // The PIN dialog takes over; hide the switcher behind it.
            findViewById<View?>(R.id.profileSwitcher)?.visibility = View.GONE
        } else {
            doSwitchProfile(id)
        }
    }

    private fun doSwitchProfile(id: String) {
        // Stores the new active id and restarts in a fresh task, so every screen reloads for the
        // new profile.
        ProfileManager.setActiveId(this, id)
        val i = Intent(this, MainActivity::class.java).also {
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // Tells the new instance's onCreate to hide the splash, so a profile switch goes
            // straight to content.
            it.putExtra("skipSplash", true)
        }
        startActivity(i)
        finish()
    }

    // Set (or replace) a PIN on a keypad centred over a dim overlay. The parent
    // dialog (if any) is hidden meanwhile and shown again when the keypad closes;
    // onSet receives the entered PIN.
    private fun promptNewPin(parent: Dialog? = null, onSet: (String) -> Unit) {
        // The parent dialog is hidden, not dismissed, so its staged state and views survive until
        // the dismiss listener shows it again.
        parent?.hide()
        val panel = PinPad(this)
        // Full-screen dim scrim with the keypad centred.
        val root = FrameLayout(this).apply {
            // The ARGB literal is a Long in Kotlin, because it exceeds Int.MAX_VALUE, so toInt()
            // converts it to the signed color int Android expects.
            setBackgroundColor(0xCC000000.toInt())
            addView(panel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        }
        val dlg = Dialog(this, R.style.VelixPinDialog)
        dlg.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dlg.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The blur is applied before the dialog shows and removed in its dismiss listener, so
        // every way of closing the dialog clears it.
        applyContentBlur(true)
        dlg.setOnDismissListener { applyContentBlur(false); parent?.show() }
        // Hands the entered PIN to onSet and closes. Returning true reports the entry to PinPad as
        // accepted.
        panel.onComplete = { pin ->
            onSet(pin)
            dlg.dismiss()
            true
        }
        // Focus goes to the keypad only once the window is showing, so the d-pad starts on the
        // first key.
        dlg.setOnShowListener { panel.focusFirstKey() }
        dlg.show()
    }

    // Full-screen PIN lock for a profile, with a button (and Back) to return to the
    // profile switcher.
    private fun promptPinLock(target: ProfileManager.Profile) {
        // Full-screen PIN lock for a chosen profile on an opaque black layer, with the avatar and
        // name as the keypad header and a button to go back to the switcher.
        val panel = PinPad(this).apply {
            setHeader(ProfileManager.avatarRes(this@MainActivity, target.avatar), target.name)
        }
        // "Switch profile" button under the keypad.
        val changeBtn = TextView(this).apply {
            text = getString(R.string.switch_profile)
            setTextColor(getColor(R.color.text_primary))
            textSize = 15f; gravity = Gravity.CENTER
            setPadding(dpToPx(28), dpToPx(12), dpToPx(28), dpToPx(12))
            background = getDrawable(R.drawable.dialog_button_bg)
            isFocusable = true; isFocusableInTouchMode = true
        }
        // Keypad and button in a centred column on one full-screen black layer.
        val panelBox = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            clipChildren = false; clipToPadding = false
            addView(panel)
            addView(changeBtn, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPx(28) })
        }
        val frame = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            clipChildren = false; clipToPadding = false
            addView(panelBox, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        }
        val dlg = Dialog(this, R.style.VelixPinDialog)
        dlg.setContentView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dlg.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        dlg.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dlg.setCancelable(false) // Back is a step-back, never a dismiss
        panel.onComplete = { entered ->
            val other = ProfileManager.verifyPin(this, entered)
            when {
                other != null -> {
                    panel.denyAndClear {}
                    Toast.makeText(this, getString(R.string.pin_wrong_profile, other.name), Toast.LENGTH_SHORT).show()
                }
                target.id == "guest" -> { PinGate.markUnlocked(); dlg.dismiss(); doSwitchProfile(target.id) }
                else -> { PinGate.markUnlocked(); dlg.dismiss(); doSwitchProfile(target.id) }
            }
            true
        }
        // Opens the switcher before dismissing, so the switcher is already shown when the lock
        // closes.
        changeBtn.setOnClickListener { showProfileSwitcher(); dlg.dismiss() }
        // Back returns to the profile switcher.
        dlg.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                showProfileSwitcher(); dlg.dismiss(); true
            } else false
        }
        dlg.setOnShowListener { panel.focusFirstKey() }
        dlg.show()
    }

    /**
     * Shows a keypad over a translucent scrim with the content blurred. The entry is accepted only
     * when the profile that verifyPin returns for it has the target's id.
     */
    private fun promptPin(target: ProfileManager.Profile, onSuccess: () -> Unit) {
        val panel = PinPad(this).apply {
            setHeader(ProfileManager.avatarRes(this@MainActivity, target.avatar), target.name)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = Gravity.CENTER }
        }
        // Full-screen dim scrim with the keypad centred.
        val root = FrameLayout(this).apply {
            setBackgroundColor(0xCC000000.toInt())
            addView(panel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        }
        val dlg = Dialog(this, R.style.VelixPinDialog)
        dlg.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dlg.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Undo the blur and show the content again when the keypad closes.
        dlg.setOnDismissListener {
            applyContentBlur(false)
            setBehindVisible(true)
        }
        // The blur is set here and undone by the dismiss listener above, which also makes the
        // content visible again after selectProfile hid the switcher.
        applyContentBlur(true)
        // Returns true for a match and false otherwise. Only on a match does this code call
        // onSuccess or close the dialog.
        panel.onComplete = { entered ->
            if (ProfileManager.verifyPin(this, entered)?.id == target.id) {
                // The PIN was just entered here; let the PIN gate know.
                if (target.id == "guest") {
                    // The guest profile calls PinGate.markUnlocked and dismisses before onSuccess;
                    // other profiles call markAwaitingVerify and run onSuccess before dismissing.
                    PinGate.markUnlocked()
                    dlg.dismiss()
                    onSuccess()
                } else {
                    PinGate.markAwaitingVerify()
                    onSuccess()
                    dlg.dismiss()
                }
                true
            } else false
        }
        dlg.setOnShowListener { panel.focusFirstKey() }
        dlg.show()
    }

    /**
     * Runs the update check in a lifecycle-bound coroutine, which is cancelled if the activity is
     * destroyed. Any failure is left to UpdateChecker, and a null result means no update.
     */
    private fun checkForUpdate() {
        lifecycleScope.launch {
            val info = UpdateChecker.check() ?: return@launch
            // updatePromptShown limits the prompt to once per activity instance, and isFinishing
            // skips it while the activity is closing.
            if (!updatePromptShown && !isFinishing) {
                updatePromptShown = true
                showUpdateDialog(info)
            }
        }
    }

    /**
     * Adds the version name to the title only when it is not blank. Choosing Update closes this
     * dialog and starts the download flow.
     */
    private fun showUpdateDialog(info: UpdateChecker.UpdateInfo) {
        val title = "Update available" +
            if (info.versionName.isNotBlank()) "" + info.versionName else ""

        AlertDialog.Builder(this, R.style.VelixDialog)
            .setTitle(title)
            .setMessage(info.message)
            .setCancelable(true)
            .setPositiveButton("Update") { d, _ ->
                d.dismiss()
                startUpdateDownload(info)
            }
            .setNegativeButton("Later") { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Shows a non-cancelable progress dialog whose message the download callback rewrites as a
     * percentage, for example 42 becomes "42%".
     */
    private fun startUpdateDownload(info: UpdateChecker.UpdateInfo) {
        val dialog = AlertDialog.Builder(this, R.style.VelixDialog)
            .setTitle("Downloading update")
            .setMessage("0%")
            .setCancelable(false)
            .create()
        dialog.show()

        // The download suspends in the lifecycle scope, so leaving the activity cancels it
        // together with its progress updates.
        lifecycleScope.launch {
            val apk = UpdateChecker.downloadApk(
                this@MainActivity,
                info.url
            ) { pct ->
                dialog.setMessage("$pct%")
            }

            // The progress dialog closes before either outcome, so it never stays on screen behind
            // the install or error step.
            dialog.dismiss()

            // A null file from downloadApk means the download failed, and the user gets an error
            // dialog instead of an install.
            if (apk != null) {
                UpdateChecker.installApk(this@MainActivity, apk)
            } else {
                AlertDialog.Builder(this@MainActivity, R.style.VelixDialog)
                    .setTitle("Update failed")
                    .setMessage("Couldn't download the update. Please try again later.")
                    .setPositiveButton("") { d, _ -> d.dismiss() }
                    .show()
            }
        }
    }

    /** Signals that content is rendered; dismisses the splash after a beat. */
    fun onContentReady() {
        // Called by fragments when their content has rendered. It waits 600 ms and does nothing
        // once the splash is already gone.
        if (splashDismissed) return
        findViewById<View?>(R.id.splashOverlay)?.postDelayed({ dismissSplash() }, 600)
    }

    /**
     * The flag is set before the fade starts, so a second call from the timeout or another ready
     * signal returns at once.
     */
    private fun dismissSplash() {
        if (splashDismissed) return
        splashDismissed = true
        // The flag is set even if the overlay is missing, so later calls still stop early.
        val overlay = findViewById<View?>(R.id.splashOverlay) ?: return
        overlay.animate().alpha(0f).setDuration(400).withEndAction {
            overlay.visibility = View.GONE
        }.start()
    }

    // ── Side rail ─────────────────────────────────────────────────────────────

    private fun setupSideRail() {
        // TV-only setup: hides the tab bar, shows the rail and wires the pill, items and
        // focus-based collapse.
        if (DeviceType.isMobile(this)) return   // mobile uses the bottom nav instead
        findViewById<View?>(R.id.tabBar)?.visibility = View.GONE
        val rail = findViewById<View?>(R.id.sideRail) ?: return
        rail.visibility = View.VISIBLE

        // The pill is the collapsed rail. It opens the menu on click, or on center, enter or down
        // from the d-pad.
        val pill = findViewById<View?>(R.id.railPill)

        // Sync the profile avatar into the menu's header card.
        findViewById<ImageView?>(R.id.railProfileAvatar)?.run {
            setImageResource(ProfileManager.avatarRes(this@MainActivity, ProfileManager.activeProfile(this@MainActivity).avatar))
            clipCircle()
        }
        findViewById<TextView?>(R.id.railProfileName)?.text = ProfileManager.activeProfile(this).name

        pill?.setOnClickListener { expandRailMenu() }
        // Only key-down events count, so a single press does not open the menu twice through down
        // and up.
        pill?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                expandRailMenu(); true
            } else false
        }

        // Items whose view is missing are skipped, so a layout without some rail entries still
        // works.
        railItems.forEach { (id, tab) ->
            val item = findViewById<View?>(id) ?: return@forEach
            item.setOnClickListener {
                when (tab) {
                    TAB_SEARCH -> enterSearchMode()
                    TAB_PROFILE -> showRailSwitcher()
                    TAB_SETTINGS -> startActivity(Intent(this, SettingsActivity::class.java))
                    else -> { if (inSearchMode) exitSearchMode(); selectTab(tab) }
                }
                // Profile keeps the menu open to show the switcher; everything else collapses.
                if (tab != TAB_PROFILE) collapseRailMenu()
            }
            // Only the profile item gets the focus swap between clock and switch label; its switch
            // label starts hidden.
            if (tab == TAB_PROFILE) {
                // Focused: bigger ring + the clock swaps to a switch affordance.
                item.findViewById<View?>(R.id.railProfileSwitch)?.visibility = View.GONE
                item.setOnFocusChangeListener { _, hasFocus ->
                    item.findViewById<View?>(R.id.railProfileAvatarRing)?.animate()
                        ?.scaleX(if (hasFocus) 1.18f else 1f)?.scaleY(if (hasFocus) 1.18f else 1f)
                        ?.setDuration(140)?.start()
                    item.findViewById<View?>(R.id.railProfileSwitch)?.visibility = if (hasFocus) View.VISIBLE else View.GONE
                    item.findViewById<View?>(R.id.railTime)?.visibility = if (hasFocus) View.GONE else View.VISIBLE
                }
            }
        }

        // Accordion: collapse once focus leaves the menu panel.
        rail.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (DeviceType.isMobile(this)) return@addOnGlobalFocusChangeListener
            if (navOpening) return@addOnGlobalFocusChangeListener   // mid-expand guard
            // Collapses only when the menu or the switcher panel is open and the new focus is null
            // or outside the rail; moves inside the rail are ignored.
            val menu = findViewById<View?>(R.id.railMenu)
            // The switch-users panel stands in for the menu while it shows.
            val switcher = findViewById<View?>(R.id.switchUsers)
            if (menu != null && (menu.visibility == View.VISIBLE || switcher?.visibility == View.VISIBLE) &&
                (newFocus == null || !isDescendantOf(newFocus, rail))) collapseRailMenu()
        }

        // Sets the pill's icon and label to the current tab before first use.
        updateRailPill()
    }

    /**
     * Walks up the parent chain starting from the view's parent, so a view passed as its own
     * parent returns false. A null view also returns false.
     */
    private fun isDescendantOf(view: View?, parent: View): Boolean {
        var v = view?.parent
        while (v != null) { if (v === parent) return true; v = v.parent }
        return false
    }

    // Focus to restore when the rail menu collapses.
    private var navReturnFocus: View? = null
    // Guards the global focus-leave listener while the menu is programmatically
    // opening/re-laying out, so it can't collapse it mid-transition.
    private var navOpening = false

    /** Public entry point for fragments to open the nav. */
    fun openNav() { if (!DeviceType.isMobile(this)) expandRailMenu() }

    /**
     * Opens the rail menu from the top-left, remembers the focused view to restore on collapse,
     * focuses the current tab's item and caps the scroll height.
     */
    private fun expandRailMenu() {
        val menu = findViewById<View?>(R.id.railMenu) ?: return
        val pill = findViewById<View?>(R.id.railPill)
        // Already open: returning here keeps navReturnFocus from being overwritten by a view
        // inside the menu.
        if (menu.visibility == View.VISIBLE) return
        navOpening = true
        // Saved before focus moves into the menu; collapseRailMenu uses it to put focus back.
        navReturnFocus = currentFocus

        // The clock is refreshed at each open, not ticked, so it shows the time of the last
        // expand.
        findViewById<TextView?>(R.id.railTime)?.text =
            DateFormat.getTimeFormat(this).format(Date())

        menu.visibility = View.VISIBLE
        menu.pivotX = 0f
        menu.pivotY = 0f // grows from the top-left corner
        menu.scaleX = 0.85f
        menu.scaleY = 0.7f
        menu.alpha = 0f
        menu.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(160).start()

        // Finds the rail item for the current tab; a tab with no item falls back to Home.
        val targetId = railItems.firstOrNull { it.second == currentTab }?.first ?: R.id.railHome
        menu.post {
            // Cap the scroll height at what fits above the bottom margin.
            findViewById<MaxHeightScrollView?>(R.id.railNavScroll)?.let { sv ->
                val loc = IntArray(2); sv.getLocationOnScreen(loc)
                val m = resources.displayMetrics
                // Measured after layout: height 1080, scroll top at 200 and density 1.5 give 1080
                // - 200 - 42 = 838 px. A low start is held to at least 120 dp, 180 px at that
                // density.
                sv.maxHeightPx = (m.heightPixels - loc[1] - (28 * m.density).toInt())
                    .coerceAtLeast((120 * m.density).toInt())
            }
            (findViewById<View?>(targetId) ?: findViewById(R.id.railHome))?.requestFocus()
            pill?.visibility = View.INVISIBLE // menu now contains the focus
            // The 80 ms delay keeps the guard up until the focus change from requestFocus has
            // passed through the global listener.
            menu.postDelayed({ navOpening = false }, 80)
        }
    }

    /**
     * Hides the menu and switcher, shows the pill again, restores the saved focus and redraws that
     * row's card highlight.
     */
    private fun collapseRailMenu() {
        val menu = findViewById<View?>(R.id.railMenu) ?: return
        val pill = findViewById<View?>(R.id.railPill)
        // Returns early only if both the menu and the switcher panel are closed. showRailSwitcher
        // sets the menu GONE, so the switcher check keeps collapse working while it shows.
        if (menu.visibility == View.GONE && findViewById<View?>(R.id.switchUsers)?.visibility != View.VISIBLE) return

        // The saved view is reused only while it is still attached and focusable. A view from a
        // replaced fragment is dropped, and focus is left where it is.
        val returnTo = navReturnFocus?.takeIf { it.isAttachedToWindow && it.isFocusable }
        returnTo?.requestFocus()
        navReturnFocus = null

        menu.visibility = View.GONE
        pill?.visibility = View.VISIBLE
        updateRailPill()
        // Resetting here means the next expand starts at the menu, whichever panel was open.
        hideRailSwitcher() // reset so next open starts at the menu

        // Refresh the cards so the now-focused one gets its focus border back.
        if (returnTo != null) {
            // Posted so focus has settled. Each card in the row is then set directly to its
            // focused or unfocused look, with running animations cancelled, at a 1.08 scale and
            // with its border.
            returnTo.post {
                val row = returnTo.parent as? ViewGroup ?: return@post
                for (i in 0 until row.childCount) {
                    val card = row.getChildAt(i)
                    val focused = card.hasFocus()
                    card.animate().cancel()
                    card.findViewById<View?>(R.id.cardBorder)?.visibility = if (focused) View.VISIBLE else View.INVISIBLE
                    card.scaleX = if (focused) 1.08f else 1f
                    card.scaleY = if (focused) 1.08f else 1f
                }
            }
        }
    }

    /**
     * Maps the current tab to the pill's icon and label. Any tab not listed, including Profile and
     * Settings, falls back to Home.
     */
    private fun updateRailPill() {
        val icon = findViewById<ImageView?>(R.id.railPillIcon) ?: return
        val label = findViewById<TextView?>(R.id.railPillLabel) ?: return
        val (iconRes, name) = when (currentTab) {
            TAB_SEARCH -> R.drawable.ic_search to getString(R.string.search)
            TAB_FAVORITES -> R.drawable.ic_nav_library to getString(R.string.tab_library)
            TAB_LIVE -> R.drawable.ic_nav_live to getString(R.string.tab_live)
            TAB_MOVIES -> R.drawable.ic_nav_movies to getString(R.string.tab_movies)
            TAB_SHOWS -> R.drawable.ic_nav_shows to getString(R.string.tab_shows)
            else -> R.drawable.ic_nav_home to getString(R.string.tab_home)
        }
        icon.setImageResource(iconRes)
        label.text = name
    }

    // ── Mobile bottom navigation ──────────────────────────────────────────────

    // (item, icon, label) view ids per bottom-nav destination, with its tab.
    private val mobileNavItems: List<Pair<Triple<Int, Int, Int>, Int>> by lazy {
        // Six bottom-nav entries with their item, icon and label ids; updateMobileNavStyles tints
        // the icon and label of each.
        listOf(
            Triple(R.id.navSearch, R.id.navSearchIcon, R.id.navSearchLabel) to TAB_SEARCH,
            Triple(R.id.navHome, R.id.navHomeIcon, R.id.navHomeLabel) to TAB_HOME,
            Triple(R.id.navLive, R.id.navLiveIcon, R.id.navLiveLabel) to TAB_LIVE,
            Triple(R.id.navMovies, R.id.navMoviesIcon, R.id.navMoviesLabel) to TAB_MOVIES,
            Triple(R.id.navShows, R.id.navShowsIcon, R.id.navShowsLabel) to TAB_SHOWS,
            Triple(R.id.navLibrary, R.id.navLibraryIcon, R.id.navLibraryLabel) to TAB_FAVORITES
        )
    }
    /**
     * Pairs each rail item id with its tab value. expandRailMenu uses it to find the item for
     * currentTab, and the click handler uses it to map the item back to a tab.
     */
    private val railItems: List<Pair<Int, Int>> by lazy {
        listOf(
            R.id.railSearch to TAB_SEARCH,
            R.id.railHome to TAB_HOME,
            R.id.railLive to TAB_LIVE,
            R.id.railMovies to TAB_MOVIES,
            R.id.railShows to TAB_SHOWS,
            R.id.railLibrary to TAB_FAVORITES,
            R.id.railProfile to TAB_PROFILE,
            R.id.railSettings to TAB_SETTINGS
        )
    }

    /**
     * Phone-only setup: hides the TV nav, shows the bottom nav, wires its items, sets up the
     * avatar and applies window insets.
     */
    private fun setupMobileNav() {
        if (!DeviceType.isMobile(this)) return
        // Swap the TV-style tab bar + side rail for the mobile bottom nav + top bar.
        findViewById<View?>(R.id.tabBar)?.visibility = View.GONE
        findViewById<View?>(R.id.sideRail)?.visibility = View.GONE
        val bottomNav = findViewById<View?>(R.id.bottomNav)
        bottomNav?.visibility = View.VISIBLE

        for ((ids, tab) in mobileNavItems) {
            findViewById<View?>(ids.first)?.setOnClickListener {
                // Search differs only in keeping inSearchMode as it is. Both branches recolor the
                // nav, and the top bar is updated for either tab.
                if (tab == TAB_SEARCH) {
                    // Switch only the content; keep the bottom nav visible for browsing.
                    selectTab(TAB_SEARCH)
                    updateMobileNavStyles(tab)
                } else {
                    if (inSearchMode) exitSearchMode()
                    selectTab(tab)
                    updateMobileNavStyles(tab)
                }
                updateMobileTopBar(tab)
            }
        }

        // No add-profile button in the mobile top bar; the avatar opens settings.
        findViewById<View?>(R.id.topAddProfile)?.visibility = View.GONE
        findViewById<View?>(R.id.topProfileAvatar)?.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        refreshMobileAvatar()

        // Pad the mobile bars for the status bar (top) and gesture nav (bottom).
        val bar = findViewById<View?>(R.id.mobileTopBar)
        // The layout paddings are captured once, so each inset dispatch adds the inset to the
        // base; with a 24 px status bar and 8 px base padding, repeated passes stay at 32 px.
        val barTopPadding = bar?.paddingTop ?: 0
        val navBottomPadding = bottomNav?.paddingBottom ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { _, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            bar?.setPadding(bar.paddingLeft, barTopPadding + sys.top, bar.paddingRight, bar.paddingBottom)
            bottomNav?.setPadding(bottomNav.paddingLeft, bottomNav.paddingTop, bottomNav.paddingRight, navBottomPadding + sys.bottom)
            insets
        }

        // Starts with Home highlighted and the top bar visible, matching the selectTab(TAB_HOME)
        // in onCreate.
        updateMobileNavStyles(TAB_HOME)
        updateMobileTopBar(TAB_HOME)
    }

    /**
     * Refreshes the top-bar avatar when returning, for example from settings, where the active
     * profile or its avatar may have changed.
     */
    override fun onResume() {
        super.onResume()
        if (DeviceType.isMobile(this)) refreshMobileAvatar()
    }

    /** The top bar is shown on every tab except Search. */
    private fun updateMobileTopBar(tab: Int) {
        // TV layouts have no top bar, so the method returns early there.
        if (!DeviceType.isMobile(this)) return
        val show = tab != TAB_SEARCH
        findViewById<View?>(R.id.mobileTopBar)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Reads the active profile on each call, so the avatar follows whichever profile is currently
     * stored.
     */
    private fun refreshMobileAvatar() {
        val active = ProfileManager.activeProfile(this)
        findViewById<ImageView?>(R.id.topProfileAvatar)?.run {
            setImageResource(ProfileManager.avatarRes(this@MainActivity, active.avatar))
            clipCircle()
        }
    }

    /**
     * Tints every entry in one pass: the matching tab gets the accent color and the others the
     * secondary color, so exactly one entry stands out.
     */
    private fun updateMobileNavStyles(activeTab: Int) {
        if (!DeviceType.isMobile(this)) return
        val accent = ContextCompat.getColor(this, R.color.accent)
        val inactive = ContextCompat.getColor(this, R.color.text_secondary)
        for ((ids, t) in mobileNavItems) {
            val color = if (t == activeTab) accent else inactive
            findViewById<ImageView?>(ids.second)?.setColorFilter(color)
            findViewById<TextView?>(ids.third)?.setTextColor(color)
        }
    }

    /**
     * Replaces the content with the fragment for the index and updates the TV tabs, the mobile nav
     * and, on TV, the rail pill.
     */
    private fun selectTab(index: Int) {
        // Reselecting the shown tab only restyles. At first launch currentTab already equals
        // TAB_HOME but no fragment exists, so the first commit still happens.
        if (index == currentTab && supportFragmentManager.findFragmentById(R.id.contentContainer) != null) {
            updateTabStyles()
            return
        }
        currentTab = index
        updateTabStyles()

        // Unknown indices, including TAB_PROFILE and TAB_SETTINGS, fall back to HomeFragment.
        val fragment: Fragment = when (index) {
            TAB_SEARCH -> SearchFragment()
            TAB_HOME -> HomeFragment()
            TAB_FAVORITES -> FavoritesFragment()
            TAB_LIVE -> LiveFragment()
            TAB_MOVIES -> MoviesFragment()
            TAB_SHOWS -> ShowsFragment()
            else -> HomeFragment()
        }
        // commit() runs asynchronously, so findFragmentById still returns the old fragment until
        // the transaction executes.
        supportFragmentManager.beginTransaction()
            .replace(R.id.contentContainer, fragment)
            .commit()
        updateMobileNavStyles(index)
        if (!DeviceType.isMobile(this)) updateRailPill()
    }

    /**
     * Turns the tab bar into a search box and shows SearchFragment. Repeated calls only refocus
     * the input.
     */
    private fun enterSearchMode() {
        if (!inSearchMode) {
            inSearchMode = true
            // Set directly rather than through selectTab, so a later selectTab(TAB_SEARCH) sees
            // the same tab and only restyles.
            currentTab = TAB_SEARCH
            updateTabStyles()

            tabLabels.visibility = View.GONE
            navSearchInput.visibility = View.VISIBLE
            findViewById<View?>(R.id.navSearchMic)?.visibility = View.VISIBLE
            profileButton?.visibility = View.GONE

            navSearchInput.alpha = 0f
            navSearchInput.animate().alpha(1f).setDuration(180).start()

            supportFragmentManager.beginTransaction()
                .replace(R.id.contentContainer, SearchFragment())
                .commit()
        }
        // Runs on every call, so clicking the search icon again puts focus back in the input.
        navSearchInput.requestFocus()
    }

    /**
     * Only restores the nav views and clears the query. currentTab is left unchanged, so callers
     * follow it with selectTab.
     */
    private fun exitSearchMode() {
        if (!inSearchMode) return
        inSearchMode = false

        navSearchInput.setText("")
        navSearchInput.visibility = View.GONE
        findViewById<View?>(R.id.navSearchMic)?.visibility = View.GONE
        profileButton?.visibility = View.VISIBLE
        tabLabels.visibility = View.VISIBLE
    }

    /**
     * Only the first three tab values map to views. For Live, Movies or Shows no tab is selected.
     */
    private fun updateTabStyles() {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == currentTab }
    }

    /**
     * Closes overlays in priority order: profile menu, then profile switcher, then search, then
     * any non-Home tab. Only Back on Home with nothing open reaches the default handling.
     */
    override fun onBackPressed() {
        // Back closes the profile menu or switcher first, then leaves search,
        // then returns to Home.
        val menu = findViewById<View?>(R.id.profileMenu)
        if (menu != null && menu.visibility == View.VISIBLE) { hideProfileMenu(); return }
        val switcher = findViewById<View?>(R.id.profileSwitcher)
        if (switcher != null && switcher.visibility == View.VISIBLE) { hideProfileSwitcher(); return }
        if (inSearchMode) {
            exitSearchMode()
            selectTab(TAB_HOME)
            tabs[TAB_HOME].requestFocus()
        } else if (currentTab != TAB_HOME) {
            selectTab(TAB_HOME)
            tabs[TAB_HOME].requestFocus()
        } else {
            super.onBackPressed()
        }
    }

    // Fades the nav in or out on TV; on mobile the nav always stays.
    override fun setNavFaded(faded: Boolean) {
        // Any nav element with focus keeps the nav visible, whatever a fragment requests.
        if (navForcedVisible) return  // a nav element holds focus; override the fade
        if (DeviceType.isMobile(this)) return
        val target = if (faded) 0f else 1f
        tabBar.animate().alpha(target).setDuration(220).start()
        profileButton?.let {
            it.animate().alpha(target).setDuration(220).start()
            // Keep it out of focus traversal while faded.
            it.isFocusable = !faded
            // Removing focusability while faded stops the d-pad from landing on an invisible
            // button.
            it.isFocusableInTouchMode = !faded
        }
        // On TV the rail pill fades together with the tab bar.
        findViewById<View?>(R.id.railPill)?.animate()?.alpha(target)?.setDuration(220)?.start()
    }

    /**
     * Forces the nav to full opacity when it takes focus. It also makes the profile button
     * focusable again, unless search mode has hidden it.
     */
    private fun showChrome() {
        if (!DeviceType.isMobile(this)) tabBar.animate().alpha(1f).setDuration(150).start()
        // In search mode the avatar is hidden for the text box — don't bring it back.
        if (inSearchMode) return
        profileButton?.let {
            it.animate().alpha(1f).setDuration(150).start()
            it.isFocusable = true
            it.isFocusableInTouchMode = true
        }
    }

    /**
     * Search, Home and Favorites are also positions in the tabs list. The other values only key
     * the rail, the bottom nav and the pill, so they need to be unique but not consecutive.
     */
    private companion object {
        const val TAB_SEARCH = 0
        const val TAB_HOME = 1
        const val TAB_FAVORITES = 2
        const val TAB_PROFILE = 3
        const val TAB_SETTINGS = 5
        const val TAB_LIVE = 4
        const val TAB_MOVIES = 6
        const val TAB_SHOWS = 7
    }
}
