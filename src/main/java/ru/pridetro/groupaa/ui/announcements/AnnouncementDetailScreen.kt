/*
 * Shows one announcement, read from the view model's shown state, in a scrolling screen with a
 * back button. The top bar title falls back to a fixed label while shown is null. Once it is set,
 * the body shows the title, an optional image, optional text with links, and a line of dates. Link
 * taps start an ACTION_VIEW activity using the context captured during composition.
 */
package ru.pridetro.groupaa.ui.announcements

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import ru.pridetro.groupaa.core.ApiUrls
import ru.pridetro.groupaa.core.HumanDate
import ru.pridetro.groupaa.ui.common.LoadingBox

/** Экран с подробностями объявления: заголовок, картинка, текст и даты. */
@Composable
fun AnnouncementDetailScreen(
    onBack: () -> Unit,
    viewModel: AnnouncementDetailViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen whenever the store's current value changes; null means
    // there is nothing to show yet.
    val shown by viewModel.shown.collectAsState()
    // The context is read here because the onOpenUrl lambda runs on tap, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    // Заголовок в одну строку, длинный обрезается многоточием.
                    Text(
                        shown?.contextTitle ?: "Объявление",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
                },
            )
        },
    ) { padding ->
        val s = shown
        if (s == null) {
            // return@Scaffold leaves only the content lambda, so the top bar still draws with its
            // fallback title above the loading box.
            LoadingBox(Modifier.padding(padding)); return@Scaffold
        }
        val a = s.announcement
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
        ) {
            Text(
                s.contextTitle,
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // A Spacer with top padding makes a 12 dp gap, since it has no size of its own.
            Spacer(Modifier.padding(top = 12.dp))
            // When resolve yields null, both the image and its trailing spacer are left out, so no
            // empty gap remains.
            ApiUrls.resolve(a.imageUrl)?.let {
                AsyncImage(
                    model = it, contentDescription = null,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.FillWidth,
                )
                Spacer(Modifier.padding(top = 16.dp))
            }
            // Null text skips both the text block and its spacer.
            a.text?.let {
                // Ссылки кликабельны, по тапу открываются через ACTION_VIEW; ошибки открытия игнорируются.
                LinkifiedText(
                    text = it,
                    onOpenUrl = { url ->
                        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    },
                )
                Spacer(Modifier.padding(top = 16.dp))
            }
            // take(10) keeps at most the first ten characters before relativeDay, so anything
            // after a ten-character date part is dropped, and a shorter string passes whole.
            val published = HumanDate.relativeDay(a.publishedAt.take(10))
            // With no expiresAt, stamp is empty and the line ends right after the publish date.
            val stamp = a.expiresAt?.let { " · актуально до ${HumanDate.relativeDay(it.take(10))}" } ?: ""
            Text("Опубликовано $published$stamp", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
