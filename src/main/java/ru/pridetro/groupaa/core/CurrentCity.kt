package ru.pridetro.groupaa.core

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull

import ru.pridetro.groupaa.network.dto.BoardCityDto
import ru.pridetro.groupaa.repo.GeoRepository
import ru.pridetro.groupaa.repo.MeRepository

/**
 * The shared "current city" — screens bind to this one value instead of each
 * keeping their own.
 *
 * The default city is the user's home group's city; without one, the last choice
 * saved in [TokenStore.selectedCityId]. If the home group's city changes, [cityId]
 * follows it (see [refresh]).
 */
@Singleton
class CurrentCity @Inject constructor(
    private val meRepository: MeRepository,
    private val geoRepository: GeoRepository,
    private val tokenStore: TokenStore,
) {
    /**
     * Set once the city list has loaded, so a failed load is tried again on the next refresh.
     */
    private var citiesLoaded = false
    private val _cities = MutableStateFlow<List<BoardCityDto>>(emptyList())
    val cities: StateFlow<List<BoardCityDto>> = _cities

    private val _cityId = MutableStateFlow<String?>(null)
    /** City of the user's home group, as last resolved by [refresh]. */
    private val _homeGroupCityId = MutableStateFlow<String?>(null)
    val cityId: StateFlow<String?> = _cityId

    /** Loads the city list once, then resolves the home group's city and fills in [cityId]. */
    suspend fun refresh() {
        if (!citiesLoaded) {
            runCatching { geoRepository.boardCities() }.onSuccess { _cities.value = it; citiesLoaded = true }
        }
        // A network error leaves the home city unknown.
        val homeCity = runCatching { meRepository.homeGroup()?.cityId }.getOrNull()
        // Stored even when null, so a failed lookup makes isHomeGroupCity false until the next
        // successful refresh.
        val previousHomeCity = _homeGroupCityId.value
        _homeGroupCityId.value = homeCity
        val current = _cityId.value
        // A city picked through select stays until the home group's city changes.
        _cityId.value = when {
            // A city is already set: switch to the home group's city only if that has changed.
            current != null -> if (homeCity != null && homeCity != previousHomeCity) homeCity else current
            // Nothing set yet: the home group's city.
            homeCity != null -> homeCity
            // No home group city: the last saved choice.
            else -> runCatching { tokenStore.selectedCityId.firstOrNull() }.getOrNull()
        }
    }

    /** An explicit choice from the city selector. */
    fun select(cityId: String) {
        // Kept until the home group's city changes (see refresh).
        _cityId.value = cityId
    }

    /**
     * False for every city before the first refresh resolves a home city.
     */
    fun isHomeGroupCity(cityId: String?): Boolean =
        cityId != null && cityId == _homeGroupCityId.value
}
