package ru.pridetro.groupaa.domain

import ru.pridetro.groupaa.network.dto.UpdateCheckResponse

/**
 * Политика автопроверки обновлений.
 */
object UpdateDecision {

    /** Не запускать автопроверку чаще 1 раза в 6 ч. */
    const val CHECK_THROTTLE_MILLIS: Long = 6 * 60 * 60 * 1000L

    /** Анти-нуда для опционального диалога — раз в 24 ч. Обязательное обновление обходит это ограничение. */
    const val OPTIONAL_DIALOG_THROTTLE_MILLIS: Long = 24 * 60 * 60 * 1000L

    /** Нужно ли запускать фоновую проверку обновлений сейчас. */
    fun shouldRunAutoCheck(nowMillis: Long, lastCheckAtMillis: Long): Boolean =
        nowMillis - lastCheckAtMillis >= CHECK_THROTTLE_MILLIS

    /**
     * Нужно ли показывать опциональный диалог обновления.
     * Обязательное обновление игнорирует этот throttle.
     */
    fun shouldShowOptionalDialog(nowMillis: Long, lastDialogAtMillis: Long): Boolean =
        nowMillis - lastDialogAtMillis >= OPTIONAL_DIALOG_THROTTLE_MILLIS

    /** Итоговое решение по ответу автопроверки. */
    fun decide(
        response: UpdateCheckResponse,
        nowMillis: Long,
        lastOptionalDialogAtMillis: Long
    ): UpdateUiAction {
        return when {
            // A required update wins even when updateAvailable is false or latest is null.
            response.updateRequired -> UpdateUiAction.Blocking(response)
            // Without a latest version there is nothing to offer, so no optional dialog.
            !response.updateAvailable || response.latest == null -> UpdateUiAction.None
            // Returns true when exactly 24 hours have passed since the last dialog, since the
            // comparison is inclusive.
            shouldShowOptionalDialog(nowMillis, lastOptionalDialogAtMillis) ->
                UpdateUiAction.OptionalDialog(response)
            else -> UpdateUiAction.None
        }
    }

    /** Обновление, вызванное ответом HTTP 426, всегда обязательное. */
    fun forcedBy426(): Boolean = true
}
