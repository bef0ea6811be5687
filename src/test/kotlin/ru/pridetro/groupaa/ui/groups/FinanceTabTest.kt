package ru.pridetro.groupaa.ui.groups

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pridetro.groupaa.network.dto.FinanceBucket
import ru.pridetro.groupaa.network.dto.FinanceEntryDto
import ru.pridetro.groupaa.network.dto.FinanceOpType
import ru.pridetro.groupaa.network.dto.FinanceOperationBody
import ru.pridetro.groupaa.stub.StubServer
import ru.pridetro.groupaa.ui.StubClient
import ru.pridetro.groupaa.ui.waitFor
import ru.pridetro.groupaa.ui.waitForText
import ru.pridetro.groupaa.withComposeHost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FinanceTabTest {
    private val compose = createComposeRule()
    @get:Rule val rules = withComposeHost(compose)
    private val stub = StubServer.start(0)
    private val app = StubClient(stub)

    @After fun tearDown() = stub.stop()

    private fun treasurer(): GroupDetailViewModel {
        app.login("manager@example.org")
        val vm = app.groupViewModel(app.newGroup())
        compose.setContent { FinanceTab(vm, showEdit = true) }
        return vm
    }

    /**
     * Amounts are minor units in a single cash entry; 150_000 shows as money(150_000, "RUB").
     */
    private fun operation(type: String, cashMinor: Long, categoryId: String? = null, on: LocalDate = LocalDate.now()) =
        FinanceOperationBody(type, on.toString(), listOf(FinanceEntryDto(FinanceBucket.CASH, cashMinor)), categoryId)

    @Test
    fun aCollectionAndAnExpenseChangeTheBalanceAndVoidingTheExpenseRestoresIt() {
        val vm = treasurer()
        vm.createFinanceCategory("Аренда")
        compose.waitFor { vm.financeCategories.value.isNotEmpty() }
        // Dated yesterday, so the expense made today is the later operation.
        vm.createFinanceOperation(operation(FinanceOpType.COLLECTION, 150_000, on = LocalDate.now().minusDays(1)))
        compose.waitForText("Остаток: ${money(150_000, "RUB")}")
        vm.createFinanceOperation(operation(FinanceOpType.EXPENSE, 40_000, vm.financeCategories.value.first().id))
        // 150_000 minus the 40_000 expense leaves 110_000.
        compose.waitForText("Остаток: ${money(110_000, "RUB")}")

        // The latest operation, the expense, comes first once the list has both.
        compose.waitFor { compose.onAllNodesWithText("Аннулировать").fetchSemanticsNodes().size == 2 }
        // The first is the expense; voiding it brings the balance back to 150_000.
        compose.onAllNodesWithText("Аннулировать")[0].performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Ошибка")
        // The list's buttons carry the same text; only the dialog's one confirms.
        compose.onNode(hasText("Аннулировать") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Остаток: ${money(150_000, "RUB")}")
    }

    @Test
    fun aSecondOpeningBalanceIsRefused() {
        val vm = treasurer()
        vm.createFinanceOperation(operation(FinanceOpType.OPENING, 10_000))
        compose.waitForText("Остаток: ${money(10_000, "RUB")}")
        vm.createFinanceOperation(operation(FinanceOpType.OPENING, 20_000))
        // The refusal shows up as the view model's message, and the balance keeps the first
        // opening.
        compose.waitFor { vm.message.value == "Начальный остаток уже внесён" }
    }

    @Test
    fun aCategoryIsCreatedAndDeleted() {
        treasurer()
        compose.waitForText("Статьи расходов")
        compose.onNodeWithText("Статьи расходов").performClick()
        compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("Аренда")
        // Matching the click action picks the button rather than other text with the same word.
        compose.onNode(hasText("Добавить") and hasClickAction()).performClick()
        compose.waitForText("Удалить")
        compose.onNodeWithText("Удалить").performClick()
        // The delete button going away means the category row was removed.
        compose.waitForText("Удалить", present = false)
    }
}
