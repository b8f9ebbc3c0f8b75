package com.bririro.tv.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.ui.home.HomeFragment
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensOnHomeWithItsRows() {
        ProfileManager.completeOnboarding(RuntimeEnvironment.getApplication(), "Ana", "avatar_2", emptyList())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.findFragmentById(R.id.contentContainer)
        assertTrue(home is HomeFragment)
        val rows = activity.findViewById<RecyclerView>(R.id.rowsList)
        waitUntil { (rows.adapter?.itemCount ?: 0) > 3 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomNav).visibility)
    }
}
