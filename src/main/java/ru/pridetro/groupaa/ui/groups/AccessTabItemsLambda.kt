/*
 * Holds every argument that accessTabItems needs and exposes them as one function of
 * LazyListScope, so the bundle can be handed to a lazy list as its content. Nothing is read or
 * changed until invoke runs.
 */
package ru.pridetro.groupaa.ui.groups

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ru.pridetro.groupaa.network.dto.AccessDto

class AccessTabItemsLambda(
    val firstFlag: Boolean,
    val access: AccessDto,
    val secondFlag: Boolean,
    val items: List<*>,
    val firstMutableState: MutableState<*>,
    val firstState: State<*>,
    val secondMutableState: MutableState<*>,
    val secondState: State<*>,
    val thirdMutableState: MutableState<*>,
    val thirdState: State<*>,
    val fourthState: State<*>,
    val viewModel: GroupDetailViewModel,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val fifthFlag: Boolean,
    val launcher: ManagedActivityResultLauncher<*, *>,
    val fourthMutableState: MutableState<*>,
    val fifthMutableState: MutableState<*>,
    val sixthMutableState: MutableState<*>,
    val seventhMutableState: MutableState<*>,
    val eighthMutableState: MutableState<*>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Arguments are forwarded in constructor order with the scope last; many of them share the
        // MutableState<*>, State<*> or Boolean types, so the compiler would not catch two of them
        // swapped here.
        accessTabItems(firstFlag, access, secondFlag, items, firstMutableState, firstState, secondMutableState, secondState, thirdMutableState, thirdState, fourthState, viewModel, thirdFlag, fourthFlag, fifthFlag, launcher, fourthMutableState, fifthMutableState, sixthMutableState, seventhMutableState, eighthMutableState, scope)
    }
}
