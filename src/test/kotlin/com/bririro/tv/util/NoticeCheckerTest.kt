package com.bririro.tv.util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeCheckerTest {
    @Test
    fun activeNoticeShowsUntilItsIdWasSeen() = runBlocking {
        val notice = NoticeChecker.check("")!!
        assertEquals("Maintenance", notice.title)
        assertNull(NoticeChecker.check(notice.id))
    }
}
