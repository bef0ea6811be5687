/*
 * Uploads the picked image through the view model and stores the returned file id only on success,
 * leaving the state unchanged on failure.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState

import okhttp3.MultipartBody

internal suspend fun uploadPickedImage(
    viewModel: GroupDetailViewModel,
    part: MultipartBody.Part,
    pickedImageId: MutableState<String?>,
) {
    viewModel.uploadAnnouncementImage(part).onSuccess { pickedImageId.value = it.fileId }
}
