package ru.pridetro.groupaa.ui.groups

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument callable bound to one view model; invoking it runs checkDuplicates on that
 * receiver, which must be a CreateGroupViewModel.
 */
internal class CheckDuplicatesAction(
    receiver: Any
) : FunctionReferenceImpl(0, receiver, CreateGroupViewModel::class.java, "checkDuplicates", "checkDuplicates()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as CreateGroupViewModel).checkDuplicates()
    }
}
