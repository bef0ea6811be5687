/*
 * Thin layer over ApiService for the user's own data. Most methods return the service result as
 * is. registerDevice, setHomeGroup and redeemCode first wrap their arguments in request bodies,
 * and homeGroup unwraps one field. Nothing is cached here, so every call goes back to the service
 * and the calls need no set order.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MultipartBody

import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.DeviceRegisterBody
import ru.pridetro.groupaa.network.dto.HomeSummaryDto
import ru.pridetro.groupaa.network.dto.NotificationPreferenceDto
import ru.pridetro.groupaa.network.dto.PatchMeBody
import ru.pridetro.groupaa.network.dto.RedeemCodeBody
import ru.pridetro.groupaa.network.dto.SetHomeGroupBody
import ru.pridetro.groupaa.network.dto.UserDto

@Singleton
class MeRepository @Inject constructor(private val api: ApiService) {
    suspend fun me(): UserDto = api.me()
    suspend fun updateProfile(body: PatchMeBody): UserDto = api.patchMe(body)

    // ── аватар ──
    suspend fun uploadAvatar(part: MultipartBody.Part): UserDto = api.uploadAvatar(part)
    suspend fun deleteAvatar() = api.deleteAvatar()

    // ── настройки уведомлений ──
    suspend fun notificationPreferences() = api.notificationPreferences()
    suspend fun saveNotificationPreferences(items: List<NotificationPreferenceDto>) = api.putNotificationPreferences(items)
    /**
     * The three values go into DeviceRegisterBody in the order given. The caller must supply
     * versionCode, unlike UpdateRepository.check, which reads it from BuildConfig itself.
     */
    suspend fun registerDevice(installationId: String, versionCode: Int, notificationsGranted: Boolean) =
        api.registerDevice(DeviceRegisterBody(installationId, versionCode, notificationsGranted))

    // ── напоминания ──
    suspend fun reminders(fromIso: String? = null, toIso: String? = null) = api.reminders(fromIso, toIso)

    /**
     * Returns only the group field of the response, so callers never see the wrapper object.
     */
    suspend fun homeGroup() = api.homeGroup().group
    suspend fun setHomeGroup(groupId: String) = api.setHomeGroup(SetHomeGroupBody(groupId))
    suspend fun leaveHomeGroup() = api.leaveHomeGroup()

    // ── история «домашних» групп ──
    suspend fun homeGroupHistory() = api.homeGroupHistory()

    // ── подписки и коды доступа ──
    suspend fun subscriptions() = api.mySubscriptions()
    /**
     * Leading and trailing whitespace is stripped before sending, so " AB12 " becomes "AB12";
     * spaces inside the code are kept.
     */
    suspend fun redeemCode(code: String) = api.redeemCode(RedeemCodeBody(code.trim()))

    // ── мои функции ──
    suspend fun myFunctions() = api.myFunctions()

    // ── агрегат главного экрана ──
    suspend fun homeSummary(): HomeSummaryDto = api.homeSummary()
}
