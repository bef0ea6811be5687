/*
 * Uploads a cover image part through the view model. Only on success does it store the returned
 * file id in pickedCoverImageId.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState

import okhttp3.MultipartBody

private suspend fun uploadGroupCover(
 viewModel: GroupDetailViewModel,
 part: MultipartBody.Part,
 pickedCoverImageId: MutableState<String?>,
) {
 viewModel.uploadGroupCoverImage(part).onSuccess { pickedCoverImageId.value = it.fileId }
}
