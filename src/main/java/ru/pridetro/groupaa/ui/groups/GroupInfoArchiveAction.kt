/*
 * A callable that archives the group through the view model when invoked.
 */
package ru.pridetro.groupaa.ui.groups

private class GroupInfoArchiveAction(
  private val viewModel: GroupDetailViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.archiveGroup()
  }
}
