package ru.pridetro.groupaa.ui.groups

import androidx.compose.runtime.MutableState
import okhttp3.MultipartBody

/**
 * On failure pickedImageId keeps its old value; only a successful upload replaces it with the
 * returned file id.
 */
internal suspend fun uploadPickedAnnouncementImage(viewModel: GroupDetailViewModel, part: MultipartBody.Part, pickedImageId: MutableState<String?>) {
    viewModel.uploadAnnouncementImage(part)
        .onSuccess { pickedImageId.value = it.fileId }
}
