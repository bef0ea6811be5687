package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import ru.pridetro.groupaa.network.dto.AccessDto
import ru.pridetro.groupaa.network.dto.ServicesResponse

/**
 * Captures both item lists and the access info so servicesTabItems can be given as a LazyListScope
 * content lambda.
 */
class ServicesTabItemsLambda(
    val flag: Boolean,
    val number: Int,
    val services: ServicesResponse,
    val firstItems: List<*>,
    val secondItems: List<*>,
    val firstMutableState: MutableState<*>,
    val secondFlag: Boolean,
    val access: AccessDto,
    val viewModel: GroupDetailViewModel,
    val secondMutableState: MutableState<*>,
    val thirdMutableState: MutableState<*>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Argument order mirrors the constructor, with the scope added last.
        servicesTabItems(flag, number, services, firstItems, secondItems, firstMutableState, secondFlag, access, viewModel, secondMutableState, thirdMutableState, scope)
    }
}
