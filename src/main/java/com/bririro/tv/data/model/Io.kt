package com.bririro.tv.data.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [block] on [Dispatchers.IO] and wraps its outcome, value or thrown
 * exception, in a [Result].
 */
internal suspend inline fun <T> io(crossinline block: suspend () -> T): Result<T> =
    withContext(Dispatchers.IO) { runCatching { block() } }
