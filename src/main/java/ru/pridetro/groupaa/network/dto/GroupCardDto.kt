package ru.pridetro.groupaa.network.dto

import kotlinx.serialization.Serializable

// Карточка группы.

@Serializable
data class GroupCardDto(
    val id: String,
    val name: String,
    val countryCode: String,
    val countryName: String? = null,
    val regionId: String,
    val regionName: String? = null,
    val cityId: String,
    val cityName: String? = null,
    val address: String = "",
    val timezone: String,
    val info: String = "",
    val currency: String,
    val currencyLocked: Boolean = false,
    val status: String,
    val statusReason: String? = null,
    val createdAt: String? = null,
    val access: AccessDto = AccessDto(),
    val workingMeetingHints: List<WorkingHintDto> = emptyList(),
    val announcement: AnnouncementDto? = null,
)
