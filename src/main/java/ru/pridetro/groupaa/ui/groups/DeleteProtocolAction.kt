/*
 * Packages one protocol deletion as a no-argument function object that can be passed wherever a
 * plain callback is expected.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.ProtocolFileDto

/** Deletes the given protocol file. */
internal class DeleteProtocolAction(
    private val viewModel: GroupDetailViewModel,
    private val protocol: ProtocolFileDto,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.deleteProtocol(protocol.id)
    }
}
