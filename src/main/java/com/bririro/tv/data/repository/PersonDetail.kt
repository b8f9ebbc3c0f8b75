/*
 * Loads a person's details by id on the IO dispatcher, catching any exception into the Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.PersonDetail
import com.bririro.tv.data.model.io

suspend fun MediaRepository.personDetail(id: Int): Result<PersonDetail> = io {
    api.getPersonDetail(id, key)
}
