/*
 * Fetches location lookups from ApiService: countries, the regions of a country, filtered cities,
 * and the cities for the announcement board.
 */
package ru.pridetro.groupaa.repo

import javax.inject.Inject
import javax.inject.Singleton
import ru.pridetro.groupaa.network.ApiService
import ru.pridetro.groupaa.network.dto.BoardCityDto
import ru.pridetro.groupaa.network.dto.CityDto
import ru.pridetro.groupaa.network.dto.CountryDto
import ru.pridetro.groupaa.network.dto.RegionDto

@Singleton
class GeoRepository @Inject constructor(private val api: ApiService) {
    suspend fun countries(): List<CountryDto> = api.countries()
    suspend fun regions(country: String): List<RegionDto> = api.regions(country)
    /**
     * All three city filters are optional and forwarded as given, so a call with none passes three
     * nulls.
     */
    suspend fun cities(regionId: String? = null, country: String? = null, q: String? = null): List<CityDto> =
        api.cities(regionId, country, q)
    suspend fun boardCities(): List<BoardCityDto> = api.boardCities()
}
