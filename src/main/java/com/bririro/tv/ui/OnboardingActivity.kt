package com.bririro.tv.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import coil.load
import com.bririro.tv.R
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.ui.common.PinPad
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.Genres
import com.bririro.tv.util.ImageUrls
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.QrGenerator
import com.bririro.tv.util.clipCircle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * First start and "Add profile": choose an account (sign up, log in, or pair by QR code from a
 * phone) or a local profile, then name, avatar, PIN and taste, and on to the main screen.
 */
class OnboardingActivity : AppCompatActivity() {

    var name = ""
    var avatar = ProfileManager.AVATARS.first()
    var postSignupSetup = false
    var step = 0

    lateinit var next: Button
    private var pin: String? = null
    private val picked = linkedMapOf<Int, MediaItem>()
    private var pairJob: Job? = null
    private val newProfile get() = intent.getBooleanExtra(EXTRA_NEW_PROFILE, false)
    private val mobile get() = DeviceType.isMobile(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_BririRo)
        if (newProfile) startLocalFlow() else showChoice()
    }

    fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    // ── Choice: account, local profile or QR pairing ───────────────────────────

    private fun showChoice() {
        setContentView(R.layout.activity_onboarding_choice)
        findViewById<View>(R.id.choiceAccount).setOnClickListener { showLogin(signUp = false) }
        findViewById<View>(R.id.choiceLocal).setOnClickListener { startLocalFlow() }
        if (mobile) {
            val wall = LinearLayout(this).apply { clipChildren = true }
            findViewById<LinearLayout>(R.id.choiceRoot).addView(wall, 0,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 3))
            lifecycleScope.launch {
                loadAnimatedChoiceMobile(resources.displayMetrics.widthPixels, wall, resources.displayMetrics.density)
            }
        }
        startPairing()
    }

    /** Shows a QR code of a new pairing and polls it until a signed-in phone claims it. */
    private fun startPairing() {
        val qr = findViewById<ImageView>(R.id.choiceQr)
        pairJob?.cancel()
        pairJob = lifecycleScope.launch {
            val start = runCatching { BackendClient.api.pairStart().body() }.getOrNull() ?: return@launch
            qr.setImageBitmap(QrGenerator.generate(start.pairUrl, dp(220)))
            while (true) {
                delay(PAIR_POLL_MS)
                val status = runCatching { BackendClient.api.pairStatus(start.pairingId).body() }.getOrNull() ?: continue
                val user = status.user
                if (status.claimed && status.token != null && user != null) {
                    AuthManager.saveSession(this@OnboardingActivity, status.token, user.id, user.email, user.username)
                    onAccountLinked()
                    return@launch
                }
                if (status.expired == true) return@launch startPairing()
            }
        }
    }

    override fun onDestroy() {
        pairJob?.cancel()
        super.onDestroy()
    }

    // ── Account sign-up / log-in ───────────────────────────────────────────────

    private fun field(hint: String, type: Int) = EditText(this).apply {
        this.hint = hint
        // Single line first: setSingleLine() would drop the password input type's transformation.
        setSingleLine()
        inputType = type
    }

    private fun showLogin(signUp: Boolean) {
        pairJob?.cancel()
        val email = field("Email", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val password = field("Password", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        val username = field("Username", InputType.TYPE_CLASS_TEXT).apply { isVisible = signUp }
        val switch = TextView(this).apply {
            text = if (signUp) "Have an account? Log in" else "New here? Create an account"
            setTextColor(getColor(R.color.accent))
            setPadding(0, dp(12), 0, 0)
            setOnClickListener { showLogin(!signUp) }
        }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(email, password, username, switch).forEach { addView(it) }
        }
        if (mobile) {
            val cont = Button(this).apply { text = getString(R.string.onb_continue) }
            form.addView(cont)
            val dialog = AlertDialog.Builder(this, R.style.VelixDialog)
                .setTitle(getString(R.string.onb_account_title))
                .setView(form)
                .create()
            cont.setOnClickListener {
                cont.isEnabled = false
                lifecycleScope.launch {
                    completeMobileSignIn(email.text.toString().trim(), password.text.toString(), signUp,
                        username.text.toString().trim(), dialog, cont)
                }
            }
            switch.setOnClickListener { dialog.dismiss(); showLogin(!signUp) }
            dialog.show()
            return
        }
        showStep(getString(R.string.onb_account_title), getString(R.string.onb_account_desc), form)
        next.setOnClickListener { LoginSubmit(email, password, username, signUp, this, next)() }
        email.requestFocus()
    }

    fun performAuth(email: String, password: String, username: String, signUp: Boolean, onError: (String) -> Unit) {
        lifecycleScope.launch { performAuthRequest(email, password, username, signUp, this@OnboardingActivity, onError) }
    }

    /** A signed-in account: give it a local profile unless one exists, then take its profile and data. */
    fun onAccountLinked() {
        val profile = if (ProfileManager.isOnboarded(this)) ProfileManager.activeProfile(this)
            else ProfileManager.completeOnboarding(this, AuthManager.username(this) ?: name, avatar, emptyList())
        lifecycleScope.launch { linkAccountProfile(AuthManager.bearer(this@OnboardingActivity), profile.id, this@OnboardingActivity) }
    }

    // ── Local profile: name → avatar → PIN → taste ─────────────────────────────

    /** Sets up the step screen with [content] under a title; the Continue button is [next]. */
    private fun showStep(title: String, subtitle: String, content: View) {
        if (findViewById<View?>(R.id.onbRoot) == null) setContentView(R.layout.activity_onboarding)
        next = findViewById(R.id.onbNext)
        next.isEnabled = true
        next.alpha = 1f
        next.text = getString(if (step == STEPS) R.string.onb_finish else R.string.onb_continue)
        findViewById<TextView>(R.id.onbTitle).text = title
        findViewById<TextView>(R.id.onbSubtitle).text = subtitle
        findViewById<TextView>(R.id.onbStepLabel).apply {
            isVisible = step > 0
            text = getString(R.string.onb_step, step, STEPS)
        }
        findViewById<LinearLayout>(R.id.onbPips).apply {
            removeAllViews()
            if (step > 0) for (i in 1..STEPS) addView(View(context).apply {
                setBackgroundColor(getColor(if (i <= step) R.color.accent else R.color.text_secondary))
            }, LinearLayout.LayoutParams(dp(24), dp(4)).apply { marginEnd = dp(6) })
        }
        findViewById<Button>(R.id.onbBack).setOnClickListener { back() }
        findViewById<FrameLayout>(R.id.onbContent).apply { removeAllViews(); addView(content) }
    }

    private fun back() = when (step) {
        2 -> startLocalFlow()
        3 -> renderAvatarForm()
        4 -> renderPinForm()
        else -> if (newProfile || postSignupSetup) finish() else showChoice()
    }

    fun startLocalFlow() {
        pairJob?.cancel()
        step = 1
        val field = field(getString(R.string.profile_name_hint), InputType.TYPE_CLASS_TEXT).apply { setText(name) }
        showStep(getString(R.string.onb_name_title), getString(R.string.onb_name_sub), field)
        next.setOnClickListener { NameFieldSubmit(field, this)() }
        field.requestFocus()
    }

    fun renderAvatarForm() {
        step = 2
        val grid = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val tiles = ProfileManager.AVATARS.map { a ->
            ImageView(this).apply {
                setImageResource(ProfileManager.avatarRes(this@OnboardingActivity, a))
                clipCircle()
                foreground = getDrawable(R.drawable.onb_ring_fg)
                isSelected = a == avatar
                isFocusable = true
                contentDescription = a
                setOnClickListener { avatar = a; (0 until grid.childCount).forEach { r ->
                    val row = grid.getChildAt(r) as LinearLayout
                    (0 until row.childCount).forEach { row.getChildAt(it).isSelected = row.getChildAt(it) === this }
                } }
            }
        }
        tiles.chunked(4).forEach { row ->
            grid.addView(LinearLayout(this).apply {
                row.forEach { addView(it, LinearLayout.LayoutParams(dp(72), dp(72)).apply { setMargins(dp(8), dp(8), dp(8), dp(8)) }) }
            })
        }
        showStep(getString(R.string.onb_avatar_title), getString(R.string.onb_avatar_sub), grid)
        next.setOnClickListener { renderPinForm() }
    }

    /** Optional PIN, entered twice; Continue without one skips it. */
    private fun renderPinForm() {
        step = 3
        pin = null
        val pad = PinPad(this)
        var first: String? = null
        pad.onComplete = { entered ->
            when {
                first == null -> { first = entered; pad.clear(); toast(getString(R.string.onb_pin_hint)); true }
                first == entered -> { pin = entered; loadTaste(); true }
                else -> { first = null; pad.denyAndClear(PinFormFinish); toast(getString(R.string.pin_wrong)); true }
            }
        }
        showStep(getString(R.string.onb_pin_title), getString(R.string.onb_pin_sub), pad)
        next.setOnClickListener { loadTaste() }
        pad.focusFirstKey()
    }

    private fun loadTaste() {
        step = 4
        val container = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        showStep(getString(R.string.onb_genres_title), getString(R.string.onb_genres_sub), ScrollView(this).apply { addView(container) })
        next.setOnClickListener { finishOnboarding() }
        lifecycleScope.launch { loadGenreRows(container, mobile) }
    }

    /** A titled row of posters; picking one adds its genres to the new profile's taste. */
    fun posterRow(title: String, items: List<MediaItem>, mobile: Boolean): LinearLayout {
        val row = LinearLayout(this)
        items.forEach { item ->
            row.addView(ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                load(ImageUrls.posterSmall(item.posterPath)) { placeholder(R.drawable.card_placeholder) }
                foreground = getDrawable(R.drawable.onb_ring_fg)
                contentDescription = item.displayTitle()
                isFocusable = true
                setOnClickListener {
                    isSelected = !isSelected
                    if (isSelected) picked[item.id] = item else picked.remove(item.id)
                }
            }, LinearLayout.LayoutParams(dp(if (mobile) 96 else 120), dp(if (mobile) 144 else 180)).apply { marginEnd = dp(10) })
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = title
                setTextColor(getColor(R.color.text_primary))
                setPadding(0, dp(16), 0, dp(8))
            })
            addView(HorizontalScrollView(context).apply { addView(row) })
        }
    }

    /** A column of posters for the mobile poster wall, drifting up ([up]) or down. */
    fun buildPosterColumn(paths: List<String>, colW: Int, gap: Int, up: Boolean): LinearLayout =
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            paths.forEach { path ->
                addView(ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    load(ImageUrls.posterSmall(path))
                }, LinearLayout.LayoutParams(colW, (colW * 1.5f).toInt()).apply { bottomMargin = gap })
            }
            layoutParams = LinearLayout.LayoutParams(colW, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = gap }
            animate().translationYBy(if (up) -colW.toFloat() else colW.toFloat()).setDuration(20_000).start()
        }

    private fun finishOnboarding() {
        val genres = picked.values.flatMap { it.genreIds }.mapNotNull { Genres.nameForId(it) }.distinct()
        val profile = if (newProfile) {
            ProfileManager.addProfile(this, name, avatar, genres, pin).also { ProfileManager.setActiveId(this, it.id) }
        } else {
            ProfileManager.completeOnboarding(this, name, avatar, genres).also { ProfileManager.setPin(this, it.id, pin) }
        }
        val bearer = AuthManager.bearer(this)
        if (bearer == null) return goToMain()
        lifecycleScope.launch {
            finishOnboardingRequest(bearer, ProfileManager.getProfiles(this@OnboardingActivity).firstOrNull { it.id == profile.id }?.pinHash, this@OnboardingActivity)
            goToMain()
        }
    }

    fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        private const val EXTRA_NEW_PROFILE = "extra_new_profile"
        private const val STEPS = 4
        private const val PAIR_POLL_MS = 2_000L

        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, OnboardingActivity::class.java))

        fun startForNewProfile(ctx: Context) =
            ctx.startActivity(Intent(ctx, OnboardingActivity::class.java).putExtra(EXTRA_NEW_PROFILE, true))
    }
}
