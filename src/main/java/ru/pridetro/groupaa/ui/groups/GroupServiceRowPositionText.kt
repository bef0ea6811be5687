/*
 * Holds one service position and draws, inside a row, a label chosen by subscription:
 * "unsubscribe" when subscribed, otherwise "express interest".
 */
package ru.pridetro.groupaa.ui.groups

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.pridetro.groupaa.network.dto.ServicePositionDto

internal class GroupServiceRowPositionText(
  private val pos: ServicePositionDto,
) {
  @Composable
  fun RowScope.Content() {
  Text(if (pos.subscribed) "Отписаться" else "Сообщить об интересе")
  }
}
