package ru.pridetro.groupaa.ui.announcements

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/**
 * Stops at the first whitespace, so trailing punctuation such as a closing period or bracket
 * becomes part of the link.
 */
private val urlRegex = Regex("https?://[^\\s]+")

/**
 * Builds an [AnnotatedString] for [text], its URLs underlined, together with the
 * character ranges of every http(s) URL and the matched URL string.
 */
fun buildLinkifiedText(text: String): Pair<AnnotatedString, List<Pair<IntRange, String>>> {
    val ranges = mutableListOf<Pair<IntRange, String>>()
    val annotated = buildAnnotatedString {
        var lastEnd = 0
        for (match in urlRegex.findAll(text)) {
            append(text.substring(lastEnd, match.range.first))
            // Ranges come from the built string's length, not match.range, so they stay in
            // annotated-text offsets.
            val start = length
            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                append(match.value)
            }
            ranges.add((start until length) to match.value)
            // IntRange.last is inclusive; adding 1 resumes right after the URL, so no character is
            // skipped or repeated.
            lastEnd = match.range.last + 1
        }
        // Appends the tail after the last URL, or the whole text when nothing matched.
        append(text.substring(lastEnd))
    }
    return annotated to ranges
}

/**
 * Renders [text] with clickable links. Plain substrings are appended as-is
 * and every http(s) URL in them is tappable, invoking [onOpenUrl] with the
 * raw matched URL string.
 */
@Composable
fun LinkifiedText(
    text: String,
    onOpenUrl: (String) -> Unit,
) {
    // Parsing reruns only when text changes, not on every recomposition.
    val (annotated, ranges) = remember(text) { buildLinkifiedText(text) }

    val style = LocalTextStyle.current
    // Keyed on onOpenUrl too, so a new callback is not ignored by a stale lambda.
    val onClick = remember(ranges, onOpenUrl) {
        { offset: Int ->
            ranges
                .firstOrNull { offset >= it.first.first && offset <= it.first.last }
                ?.let { onOpenUrl(it.second) }
            // Taps outside every range do nothing; ClickableText expects a Unit result.
            Unit
        }
    }

    ClickableText(
        text = annotated,
        style = style,
        onClick = onClick,
    )
}
