/*
 * A callable that restores the group through the view model when invoked.
 */
package ru.pridetro.groupaa.ui.groups

private class GroupInfoRestoreAction(
  private val viewModel: GroupDetailViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.restoreGroup()
  }
}
