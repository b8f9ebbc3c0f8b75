/*
 * Walks each first-start path to the main screen under Robolectric: a local profile built step by
 * step, refused inputs, account sign-up on TV, log-in on a narrow phone, and QR pairing.
 * firstStart launches MainActivity and returns the activity it starts, which is the screen each
 * test drives. continueWith can fill the one visible text field before pressing the shared Next
 * button, and pin taps digit buttons by their text. Where a test needs an account, it is created
 * beforehand through BackendClient's api. Success means MainActivity was started and
 * ProfileManager reports onboarding done.
 */
package com.bririro.tv.ui

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.asTv
import com.bririro.tv.data.backend.AuthRequest
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.backend.ProfileSettings
import com.bririro.tv.find
import com.bririro.tv.followStarted
import com.bririro.tv.launch
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.waitUntil
import com.bririro.tv.withText
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each first-start path ends on the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * MainActivity is launched only to reach the activity it starts, and that started activity is
     * returned.
     */
    private fun firstStart(): Activity = launch(MainActivity::class.java).followStarted()

    private fun Activity.content(): View = window.decorView

    private fun Activity.continueWith(text: String? = null) {
        // The first shown EditText is the one filled. The cast fails if the current step shows no
        // text field.
        text?.let { (find(content()) { it is EditText && it.isShown } as EditText).setText(it) }
        findViewById<View>(R.id.onbNext).performClick()
    }

    /**
     * Each character of digits is one tap on the button labelled with it.
     */
    private fun Activity.pin(digits: String) = digits.forEach { content().withText(it.toString()).performClick() }

    private fun Activity.reachesMain() {
        // Reaching main requires both the started MainActivity and the onboarded flag.
        waitUntil { shadowOf(this).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(ProfileManager.isOnboarded(app))
    }

    private fun signUp(email: String) = runBlocking {
        // Registers a new account with password secret123 and name Remote. body()!! fails if the
        // response carries no body.
        BackendClient.api.register(AuthRequest(email, "secret123", "Remote")).body()!!
    }

    @Test
    fun localProfileTakesNameAvatarPinAndTaste() {
        val onb = firstStart()
        onb.findViewById<View>(R.id.choiceLocal).performClick()
        onb.continueWith("Mila")
        // Avatars are picked by their content description.
        find(onb.content()) { it.contentDescription == "avatar_5" }!!.performClick()
        onb.continueWith()
        onb.pin("2468")
        // The same PIN is entered twice, once to set it and once to confirm it.
        onb.pin("2468")
        // The taste titles load asynchronously, so the test waits until the title's description
        // appears.
        waitUntil { find(onb.content()) { it.contentDescription == "Orbit of Glass" } != null }
        find(onb.content()) { it.contentDescription == "Orbit of Glass" }!!.performClick()
        onb.continueWith()
        onb.reachesMain()
        val p = ProfileManager.activeProfile(app)
        assertEquals("Mila" to "avatar_5", p.name to p.avatar)
        assertTrue(ProfileManager.checkPin(p, "2468"))
        // Picking that one title gives the profile the genres Sci-Fi and Drama, in that order.
        assertEquals(listOf("Sci-Fi", "Drama"), p.genres)
    }

    @Test
    fun emptyNameAndMismatchedPinAreRefused() {
        val onb = firstStart()
        onb.findViewById<View>(R.id.choiceLocal).performClick()
        // A name made only of spaces counts as empty and is refused with a toast.
        onb.continueWith("   ")
        assertEquals("Enter a profile name", ShadowToast.getTextOfLatestToast())
        onb.continueWith("Mila")
        onb.continueWith()
        onb.pin("1111")
        // A confirmation that differs from the first entry is refused, and the screen stays on the
        // PIN step.
        onb.pin("2222")
        assertEquals(app.getString(R.string.pin_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.onb_pin_title), onb.findViewById<android.widget.TextView>(R.id.onbTitle).text)
    }

    @Test
    fun signUpOnTvSetsUpTheProfileAndSendsIt() {
        asTv()
        val onb = firstStart()
        onb.findViewById<View>(R.id.choiceAccount).performClick()
        // This switches the account step from signing in to creating an account.
        onb.content().withText("New here? Create an account").performClick()
        // Fields are found by their hints, in the same order as the values zipped in below.
        val fields = listOf("Email", "Password", "Username").map { hint -> find(onb.content()) { it is EditText && it.hint == hint } as EditText }
        // A random address keeps each run from clashing with an account made earlier.
        val email = "tv-${UUID.randomUUID()}@example.com"
        fields.zip(listOf(email, "secret123", "Theo")).forEach { (f, v) -> f.setText(v) }
        // The password field must hide its input.
        assertTrue(fields[1].transformationMethod is PasswordTransformationMethod)
        onb.continueWith()
        waitUntil { onb.findViewById<android.widget.TextView>(R.id.onbTitle).text == app.getString(R.string.onb_name_title) }
        // The username carries over as the prefilled profile name.
        assertEquals("Theo", (find(onb.content()) { it is EditText } as EditText).text.toString())
        // The next four presses move through the remaining steps with whatever they hold.
        onb.continueWith()
        onb.continueWith()
        onb.continueWith()
        onb.continueWith()
        onb.reachesMain()
        assertEquals(email, AuthManager.email(app))
        // The server profile is read with the stored bearer header to confirm that the chosen
        // avatar was sent.
        val server = runBlocking { BackendClient.api.getProfile(AuthManager.bearer(app)!!).body()!! }
        assertEquals(ProfileManager.activeProfile(app).avatar, server.avatar)
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-port")
    fun logInTakesTheAccountProfileAndAWrongPasswordIsRefused() {
        val email = "phone-${UUID.randomUUID()}@example.com"
        val auth = signUp(email)
        // The account's server profile is given avatar_7 before the app starts, so logging in has
        // to adopt it.
        runBlocking { BackendClient.api.putProfile("Bearer " + auth.token, ProfileSettings("avatar_7", null)) }
        val onb = firstStart()
        for (choice in listOf(R.id.choiceAccount, R.id.choiceLocal, R.id.choiceQr).map { onb.findViewById<View>(it) }) {
            // On a 360dp portrait screen each choice has to fit across. x must be at least 0, and
            // x plus width must stay within the window width.
            val x = IntArray(2).also { choice.getLocationOnScreen(it) }[0]
            assertTrue(x >= 0 && x + choice.width <= onb.content().width)
        }
        onb.findViewById<View>(R.id.choiceAccount).performClick()
        // On this phone layout the account choice opens a dialog, and its fields are searched in
        // that dialog's view tree.
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        (find(root) { it is EditText && (it as EditText).hint == "Email" } as EditText).setText(email)
        val password = find(root) { it is EditText && (it as EditText).hint == "Password" } as EditText
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        password.setText("not-it")
        root.withText(app.getString(R.string.onb_continue)).performClick()
        // A wrong password has to produce exactly this toast text.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong email or password." }
        password.setText("secret123")
        root.withText(app.getString(R.string.onb_continue)).performClick()
        onb.reachesMain()
        // The name Remote comes from signUp and the avatar_7 from putProfile.
        assertEquals("avatar_7" to "Remote", ProfileManager.activeProfile(app).let { it.avatar to it.name })
    }

    @Test
    fun qrPairingSignsInOnceThePhoneClaimsIt() {
        val auth = signUp("qr-${UUID.randomUUID()}@example.com")
        val onb = firstStart()
        val qr = onb.findViewById<ImageView>(R.id.choiceQr)
        // The QR image appears asynchronously, and waiting for a BitmapDrawable ensures its pixels
        // can be read.
        waitUntil { qr.drawable is BitmapDrawable }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // ZXing decodes the rendered pixels back into the pairing URL text.
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        // The pairing code is everything after code= in that URL.
        val code = url.substringAfter("code=")
        // Claims the code as the signed-up user, acting as the other device in pairing.
        val claim = URL("https://accounts.example/api/pair/claim").openConnection() as HttpURLConnection
        claim.requestMethod = "POST"
        claim.doOutput = true
        claim.setRequestProperty("Authorization", "Bearer " + auth.token)
        claim.setRequestProperty("Content-Type", "application/json")
        claim.outputStream.use { it.write("{\"code\":\"$code\"}".toByteArray()) }
        assertEquals(200, claim.responseCode)
        // After the claim, the onboarding screen signs in and moves on with no further input.
        onb.reachesMain()
        // The signed-in user id must match the account that claimed the code.
        assertEquals(auth.user.id, AuthManager.userId(app))
    }
}
