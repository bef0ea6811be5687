/*
 * Renders one announcement as a vertical column: an optional image loaded by Coil, then its text
 * passed to LinkifiedText. Tapped links become ACTION_VIEW intents started from the composition's
 * context. runCatching swallows a failed launch, such as no app handling the URL, so the screen
 * does not crash.
 */
package ru.pridetro.groupaa.ui.announcements

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.pridetro.groupaa.core.ApiUrls
import ru.pridetro.groupaa.network.dto.AnnouncementDto

/** Картинка объявления (если есть) и текст с кликабельными ссылками. */
@Composable
fun AnnouncementContent(
    ann: AnnouncementDto,
    modifier: Modifier = Modifier,
    imageHeight: Dp = 220.dp,
) {
    // The context is read here because the link callback runs later, outside composable scope,
    // where LocalContext cannot be read.
    val ctx = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // When ApiUrls.resolve returns null, no image is shown. Otherwise the image fits within
        // imageHeight (220 dp by default) without cropping, and its corners are clipped to 10 dp.
        ApiUrls.resolve(ann.imageUrl)?.let { full ->
            AsyncImage(
                model = full,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = imageHeight)
                    .clip(RoundedCornerShape(10.dp)),
            )
        }
        // Null text renders nothing, so the column holds the image at most.
        ann.text?.let { t ->
            LinkifiedText(
                text = t,
                onOpenUrl = { u ->
                    runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u))) }
                },
            )
        }
    }
}
