package ru.pridetro.groupaa.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.dto.CreateFifthActivityBody
import ru.pridetro.groupaa.network.dto.CreateGroupBody
import ru.pridetro.groupaa.network.dto.FifthScheduleRuleDto
import ru.pridetro.groupaa.repo.FifthRepository
import ru.pridetro.groupaa.repo.GroupRepository
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.fifth.FifthScreen
import ru.pridetro.groupaa.ui.fifth.FifthViewModel
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FifthScreenTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)

    @After fun tearDown() = stub.stop()

    @Test
    fun aSearchFindsAnActivityByAWordOfItsTitleWithItsNextDateAndNoMatchIsEmpty() {
        val fifth = FifthRepository(app.api)
        app.login("manager@example.org")
        // The date is taken in the Moscow zone three days ahead, and the weekly rule uses its
        // weekday, so its next date is exactly this day.
        val day = LocalDate.now(ZoneId.of("Europe/Moscow")).plusDays(3)
        runBlocking {
            val group = GroupRepository(app.api).create(CreateGroupBody("Рассвет", "RU", "Москва", "Москва"))
            // Uses whichever type the new group has first; a group needs at least one type for
            // this.
            val type = fifth.types(group.id).first()
            fifth.createActivity(
                group.id,
                CreateFifthActivityBody(
                    typeId = type.id, title = "Собрание в больнице", place = "Городская больница", isPublic = true,
                    schedule = listOf(FifthScheduleRuleDto(weekday = day.dayOfWeek.value, startTime = "18:00")),
                ),
            )
        }

        compose.setContent { FifthScreen(FifthViewModel(fifth)) }
        // A lowercase word must find the capitalised title.
        compose.onNode(hasSetTextAction()).performTextInput("собрание")
        compose.waitForText("Собрание в больнице")
        // The next date is shown as ISO date and start time, e.g. "2025-03-14 18:00".
        compose.waitForText("$day 18:00")

        // Replacement, not input, so the query becomes only the new word.
        compose.onNode(hasSetTextAction()).performTextReplacement("пикник")
        compose.waitForText("Направлений не найдено")
    }
}
