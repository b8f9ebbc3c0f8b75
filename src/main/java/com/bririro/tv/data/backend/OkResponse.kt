/*
 * Simple acknowledgement body returned by the logout, update and delete endpoints.
 */
package com.bririro.tv.data.backend

data class OkResponse(val ok: Boolean = true)
