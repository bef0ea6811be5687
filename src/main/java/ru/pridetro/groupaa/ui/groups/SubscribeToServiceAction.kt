package ru.pridetro.groupaa.ui.groups

/**
 * Subscribes to a position's news or unsubscribes; the view model reloads the services on success
 * and reports a failure as its message.
 */
internal class SubscribeToServiceAction(
    private val subscribe: Boolean,
    private val model: GroupDetailViewModel,
    private val positionId: String,
) : () -> Unit {
    override fun invoke() {
        model.subscribeToService(positionId, subscribe)
    }
}
