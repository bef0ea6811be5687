package ru.pridetro.groupaa.ui.groups

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composer
import ru.pridetro.groupaa.network.dto.FormatInstanceDto

// changed and defaults are the Compose change and default-argument flags of the restarted call.
class FormatInstanceCardContentLambda(
    val instance: FormatInstanceDto,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val fifthFlag: Boolean,
    val viewModel: GroupDetailViewModel,
    val launcher: ActivityResultLauncher<*>,
    val firstCallback: () -> Unit,
    val secondCallback: () -> Unit,
    val thirdCallback: () -> Unit,
    val fourthCallback: () -> Unit,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    /**
     * changedFlags comes from the current recomposition, while changed and defaults are the values
     * stored for the restarted call; both are passed on so formatInstanceCardContent sees them
     * separately.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        formatInstanceCardContent(instance, firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, viewModel, launcher, firstCallback, secondCallback, thirdCallback, fourthCallback, changed, defaults, composer, changedFlags)
    }
}
