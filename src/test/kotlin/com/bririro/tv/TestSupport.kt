package com.bririro.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bririro.tv.util.StreamPreCapture
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.bririro.tv.util.ProfileManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: Context get() = RuntimeEnvironment.getApplication()

/** Runs the main looper, its clock going on with real time, until [done] holds. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Runs the main looper, its clock going on with real time, for [ms]. */
fun runFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    waitUntil { System.currentTimeMillis() > end }
}

/** Runs what is due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Makes this a TV: leanback and no touchscreen, as DeviceType tells them apart. */
fun asTv() {
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false)
}

/** A finished first start: one profile, optionally with a PIN. */
fun onboard(name: String = "Ana", avatar: String = "avatar_2", pin: String? = null): ProfileManager.Profile =
    ProfileManager.completeOnboarding(app, name, avatar, emptyList()).also { if (pin != null) ProfileManager.setPin(app, it.id, pin) }

/** Starts [type] as the app would, through its whole lifecycle. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

/** The next activity [from] started, launched for real. */
fun Activity.followStarted(): Activity {
    val next = checkNotNull(shadowOf(this).nextStartedActivity) { "nothing was started" }
    @Suppress("UNCHECKED_CAST")
    return launch(Class.forName(next.component!!.className) as Class<Activity>, next)
}

/** The shown text views under [root], in layout order. */
fun texts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOf(root.text.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view under [root] whose text is [text]. */
fun View.withText(text: String): View = checkNotNull(find(this) { it is TextView && it.isShown && it.text.toString() == text }) { "no \"$text\" in ${texts(this)}" }

/** Picks [option] in the list of the dialog shown last. */
fun chooseInLatestDialog(option: String) {
    val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    list.performItemClick(list, (0 until list.adapter.count).first { list.adapter.getItem(it) == option }, 0)
    idle()
}

/** The hidden WebView StreamPreCapture loads embeds in. */
fun preCaptureWebView(): WebView =
    StreamPreCapture::class.java.getDeclaredField("webView").apply { isAccessible = true }.get(null) as WebView

fun find(root: View, match: (View) -> Boolean): View? {
    if (match(root)) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
    return null
}
