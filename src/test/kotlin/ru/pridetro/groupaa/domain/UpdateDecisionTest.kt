package ru.pridetro.groupaa.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pridetro.groupaa.network.dto.LatestReleaseDto
import ru.pridetro.groupaa.network.dto.UpdateCheckResponse

class UpdateDecisionTest {

    private val day = UpdateDecision.OPTIONAL_DIALOG_THROTTLE_MILLIS
    private val latest = LatestReleaseDto(versionCode = 3, versionName = "1.0.2", apkUrl = "/apk", sha256 = "00")

    @Test
    fun requiredBlocksOptionalIsThrottledNothingOffersNone() {
        val required = UpdateCheckResponse(updateRequired = true)
        assertEquals(UpdateUiAction.Blocking(required), UpdateDecision.decide(required, 0, 0))
        val optional = UpdateCheckResponse(updateAvailable = true, latest = latest)
        assertEquals(UpdateUiAction.OptionalDialog(optional), UpdateDecision.decide(optional, day, 0))
        assertEquals(UpdateUiAction.None, UpdateDecision.decide(optional, day - 1, 0))
        assertEquals(UpdateUiAction.None, UpdateDecision.decide(UpdateCheckResponse(updateAvailable = true), day, 0))
    }

    @Test
    fun autoCheckRunsEverySixHours() {
        val sixHours = UpdateDecision.CHECK_THROTTLE_MILLIS
        assertTrue(UpdateDecision.shouldRunAutoCheck(sixHours, 0))
        assertFalse(UpdateDecision.shouldRunAutoCheck(sixHours - 1, 0))
    }
}
