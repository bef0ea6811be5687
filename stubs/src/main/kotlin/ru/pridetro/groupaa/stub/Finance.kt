package ru.pridetro.groupaa.stub

import kotlinx.serialization.json.JsonObject
import java.time.LocalDate

// Group finance: operations (money in minor units, per bucket CASH/NONCASH), balance and month summary, expense categories.

internal class Operation(val id: String, val groupId: String, val type: String, val occurredOn: LocalDate, val entries: List<Pair<String, Long>>,
                         val categoryId: String?, val categoryName: String?, val occurrenceRef: String?, val note: String?) {
    var voided = false
    var voidReason: String? = null
    val createdAt = nowLocal()
    /** What it does to the balance: expenses take money out, transfers move it between buckets. */
    fun effect(bucket: String) = entries.filter { it.first == bucket }.sumOf { it.second } * if (type == "EXPENSE") -1 else 1
}

internal class Category(val id: String, val groupId: String, val name: String)

private val TYPES = listOf("COLLECTION", "EXPENSE", "TRANSFER", "OPENING")
private val BUCKETS = listOf("CASH", "NONCASH")

private fun State.ops(g: Group) = operations.values.filter { it.groupId == g.id && !it.voided }
internal fun State.balance(g: Group): Map<String, Long> {
    val cash = ops(g).sumOf { it.effect("CASH") }
    val noncash = ops(g).sumOf { it.effect("NONCASH") }
    return mapOf("cash" to cash, "noncash" to noncash, "total" to cash + noncash)
}

private fun State.operationJson(o: Operation): Map<String, Any?> {
    val g = group(o.groupId)
    val m = o.occurrenceRef?.let { runCatching { meeting(g, it) }.getOrNull() }
    return mapOf(
        "id" to o.id, "type" to o.type, "occurredOn" to o.occurredOn, "entries" to o.entries.map { mapOf("bucket" to it.first, "amountMinor" to it.second) },
        "categoryId" to o.categoryId, "categoryName" to o.categoryName, "note" to o.note, "voided" to o.voided, "voidReason" to o.voidReason,
        "createdAt" to o.createdAt, "occurrence" to o.occurrenceRef?.let { mapOf("id" to it, "localDate" to m?.date, "localTime" to m?.time) },
    )
}

private fun Call.newOperation(g: Group): Operation {
    val type = body.str("type")?.takeIf { it in TYPES } ?: invalid("Неизвестный вид операции")
    val entries = (body["entries"] as? kotlinx.serialization.json.JsonArray)?.map { e ->
        val o = e as? JsonObject ?: invalid("Неверная строка операции")
        val bucket = o.str("bucket")?.takeIf { it in BUCKETS } ?: invalid("Касса должна быть CASH или NONCASH")
        bucket to (o.long("amountMinor") ?: invalid("Укажите сумму"))
    }?.filter { it.second != 0L }.orEmpty()
    if (entries.isEmpty()) invalid("Укажите сумму")
    if (type == "TRANSFER") {
        if (entries.sumOf { it.second } != 0L || entries.map { it.first }.distinct().size != 2) invalid("Перевод: списать из одной кассы и зачислить в другую ту же сумму")
    } else if (entries.any { it.second < 0 }) invalid("Сумма должна быть больше нуля")
    if (type == "OPENING" && st.ops(g).any { it.type == "OPENING" }) fail(409, "OPENING_EXISTS", "Начальный остаток уже внесён")
    val category = body.str("categoryId")?.let { id -> st.categories[id]?.takeIf { it.groupId == g.id } ?: notFound("Статья расходов не найдена") }
    if (type == "EXPENSE" && category == null) invalid("Для расхода укажите статью расходов")
    val ref = body.str("occurrenceId")
    if (ref != null) {
        st.meeting(g, ref)
        if (type == "COLLECTION" && st.ops(g).any { it.type == "COLLECTION" && it.occurrenceRef == ref }) fail(409, "COLLECTION_EXISTS", "Сбор за это собрание уже внесён")
    }
    return Operation(st.id("op"), g.id, type, date(body.str("occurredOn")) ?: g.today(), entries, category?.id, category?.name, ref,
        body.text("note"))
}

internal fun Routes.financeRoutes() {
    get("groups/{id}/finance/summary") {
        val g = group()
        requireInsider(g)
        val month = g.today().withDayOfMonth(1)
        val inMonth = st.ops(g).filter { !it.occurredOn.isBefore(month) }
        mapOf(
            "currency" to g.currency, "canEdit" to ("FINANCE_MANAGE" in st.permissions(g, user)), "balance" to st.balance(g),
            "hasOpening" to st.ops(g).any { it.type == "OPENING" },
            "month" to mapOf("from" to month, "income" to inMonth.filter { it.type == "COLLECTION" }.sumOf { o -> o.entries.sumOf { it.second } },
                "expense" to inMonth.filter { it.type == "EXPENSE" }.sumOf { o -> o.entries.sumOf { it.second } }),
        )
    }
    get("groups/{id}/finance/operations") {
        val g = group()
        requireInsider(g)
        val from = date(q("from")); val to = date(q("to"))
        st.operations.values.filter { o ->
            o.groupId == g.id && (qBool("includeVoided") || !o.voided) && (q("type") == null || o.type == q("type")) &&
                (from == null || !o.occurredOn.isBefore(from)) && (to == null || !o.occurredOn.isAfter(to))
        }.sortedWith(compareByDescending<Operation> { it.occurredOn }.thenByDescending { it.createdAt })
            .take(q("limit")?.toIntOrNull() ?: 200).map { st.operationJson(it) }
    }
    post("groups/{id}/finance/operations") {
        val g = managed("FINANCE_MANAGE")
        val o = newOperation(g)
        st.operations[o.id] = o
        g.currencyLocked = true
        val balance = st.balance(g)
        mapOf("operation" to st.operationJson(o), "balance" to balance, "warnings" to listOfNotNull(
            "Наличных в кассе меньше нуля".takeIf { balance.getValue("cash") < 0 },
            "Безналичный остаток меньше нуля".takeIf { balance.getValue("noncash") < 0 },
        ))
    }
    post("groups/{id}/finance/operations/{oid}/void") {
        val g = managed("FINANCE_MANAGE")
        val o = st.operations[p("oid")]?.takeIf { it.groupId == g.id } ?: notFound("Операция не найдена")
        if (o.voided) invalid("Операция уже аннулирована")
        o.voided = true
        o.voidReason = body.text("reason")
        mapOf("ok" to true, "balance" to st.balance(g))
    }
    get("groups/{id}/finance/categories") {
        val g = group()
        requireInsider(g)
        st.categories.values.filter { it.groupId == g.id }.map { mapOf("id" to it.id, "name" to it.name) }
    }
    post("groups/{id}/finance/categories") {
        val g = managed("FINANCE_MANAGE")
        val name = body.need("name", "Укажите название статьи")
        if (st.categories.values.any { it.groupId == g.id && it.name.equals(name, ignoreCase = true) }) invalid("Статья «$name» уже есть")
        val c = Category(st.id("fc"), g.id, name).also { st.categories[it.id] = it }
        mapOf("id" to c.id, "name" to c.name)
    }
    delete("groups/{id}/finance/categories/{cid}") {
        val g = managed("FINANCE_MANAGE")
        st.categories.values.firstOrNull { it.id == p("cid") && it.groupId == g.id } ?: notFound("Статья расходов не найдена")
        st.categories.remove(p("cid"))
        OK
    }
}
