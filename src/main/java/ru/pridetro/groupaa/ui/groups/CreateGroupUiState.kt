/*
 * Holds the whole create-group screen state in one immutable value: current step, form fields,
 * country list, similar groups from the duplicate check, progress flags, error text and the new
 * group's id.
 */
package ru.pridetro.groupaa.ui.groups

import ru.pridetro.groupaa.network.dto.CountryDto
import ru.pridetro.groupaa.network.dto.SimilarGroupDto

/**
 * Every field has a default, so a no-argument instance is the FORM step with country code "RU",
 * empty fields and lists, no flags set and no error or id.
 */
data class CreateGroupUiState(
    val step: CreateGroupStep = CreateGroupStep.FORM,
    // Форма.
    val name: String = "",
    val countryCode: String = "RU",
    val regionName: String = "",
    val cityName: String = "",
    val address: String = "",
    val info: String = "",
    val countries: List<CountryDto> = emptyList(),
    // Анти-дубли: найденные похожие группы.
    val similar: List<SimilarGroupDto> = emptyList(),
    val checking: Boolean = false,
    val creating: Boolean = false,
    val error: String? = null,
    val createdGroupId: String? = null,
)
