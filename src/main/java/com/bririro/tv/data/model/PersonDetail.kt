package com.bririro.tv.data.model

import com.bririro.tv.data.model.PersonDetail

suspend fun personDetail(id: Int): Result<PersonDetail> = io {
    // Here id comes before key, unlike the paged list calls.
    api.getPersonDetail(id, key)
}
