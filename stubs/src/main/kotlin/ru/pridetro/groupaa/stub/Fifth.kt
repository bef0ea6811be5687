package ru.pridetro.groupaa.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

// Fifth-tradition activities of a group (with next dates from their schedule), their types, and the public directory.

internal class FifthType(val id: String, val groupId: String, val name: String, val isSystem: Boolean) { var hidden = false }

internal class Activity(val id: String, val groupId: String) {
    var typeId = ""; var isPublic = false; var schedule = listOf<Rule>(); var texts = mapOf<String, String>()
}

private val TEXTS = listOf("title", "place", "description", "eligibility", "coordinatorName", "coordinatorContact")

private val SYSTEM_TYPES = listOf("Информационное собрание", "Больницы и клиники", "Места лишения свободы", "Реабилитационные центры", "Телефон доверия")

private fun State.typesOf(g: Group): List<FifthType> {
    if (fifthTypes.values.none { it.groupId == g.id }) SYSTEM_TYPES.forEach { FifthType(id("ft"), g.id, it, true).let { t -> fifthTypes[t.id] = t } }
    return fifthTypes.values.filter { it.groupId == g.id }
}
private fun State.type(g: Group, id: String?) = typesOf(g).firstOrNull { it.id == id } ?: notFound("Вид служения не найден")
private fun typeJson(t: FifthType) = mapOf("id" to t.id, "name" to t.name, "isSystem" to t.isSystem, "hidden" to t.hidden)

private fun State.activityJson(a: Activity): Map<String, Any?> {
    val g = group(a.groupId)
    val t = fifthTypes[a.typeId]
    val today = g.today()
    val next = a.schedule.flatMap { r -> r.dates(today, today.plusDays(120)).map { it to r.startTime }.toList() }.sortedBy { it.first }.take(4)
    return mapOf(
        "id" to a.id, "groupId" to a.groupId, "typeId" to a.typeId, "typeName" to t?.name, "isSystemType" to (t?.isSystem ?: false),
        "isPublic" to a.isPublic,
        "schedule" to a.schedule.map { mapOf("weekday" to it.weekday, "weeks" to it.weeks, "startTime" to it.startTime, "durationMin" to it.durationMin, "note" to it.note) },
        "nextDates" to next.map { mapOf("date" to it.first, "time" to it.second) }, "group" to groupRef(g),
    ) + a.texts
}

private fun Call.readActivity(g: Group, a: Activity, creating: Boolean) {
    val t = st.type(g, body.str("typeId"))
    if (t.hidden && (creating || t.id != a.typeId)) invalid("Этот вид служения скрыт")
    a.typeId = t.id
    body.need("title", "Укажите название")
    a.texts = TEXTS.associateWith { body.text(it).orEmpty() }
    a.isPublic = body.bool("isPublic") ?: false
    a.schedule = (body["schedule"] as? JsonArray)?.map { parseRule(g, it as? JsonObject, true) }.orEmpty()
}

internal fun Routes.fifthRoutes() {
    get("fifth-tradition") {
        val q = q("q")?.lowercase()
        st.activities.values.filter { a ->
            val g = st.group(a.groupId)
            a.isPublic && g.status == "PUBLISHED" && (q == null || listOf(a.texts["title"], a.texts["place"], g.name).any { it!!.lowercase().contains(q) })
        }.map { st.activityJson(it) }
    }
    get("groups/{id}/fifth-tradition") {
        val g = group()
        val all = st.insider(g, user)
        mapOf("canManage" to ("FIFTH_MANAGE" in st.permissions(g, user)),
            "items" to st.activities.values.filter { it.groupId == g.id && (all || it.isPublic) }.map { st.activityJson(it) })
    }
    post("groups/{id}/fifth-tradition") {
        val g = managed("FIFTH_MANAGE")
        val a = Activity(st.id("fa"), g.id).also { readActivity(g, it, true) }
        st.activities[a.id] = a
        st.activityJson(a)
    }
    put("groups/{id}/fifth-tradition/{aid}") {
        val g = managed("FIFTH_MANAGE")
        val a = st.activities[p("aid")]?.takeIf { it.groupId == g.id } ?: notFound("Служение не найдено")
        readActivity(g, a, false)
        st.activityJson(a)
    }
    delete("groups/{id}/fifth-tradition/{aid}") {
        val g = managed("FIFTH_MANAGE")
        st.activities.values.removeIf { it.id == p("aid") && it.groupId == g.id } || notFound("Служение не найдено")
        OK
    }
    get("groups/{id}/fifth-tradition/types") { st.typesOf(group()).filter { qBool("includeHidden") || !it.hidden }.map(::typeJson) }
    post("groups/{id}/fifth-tradition/types") {
        val g = managed("FIFTH_MANAGE")
        val name = body.need("name", "Укажите название вида")
        if (st.typesOf(g).any { it.name.equals(name, ignoreCase = true) }) invalid("Вид «$name» уже есть")
        typeJson(FifthType(st.id("ft"), g.id, name, false).also { st.fifthTypes[it.id] = it })
    }
    delete("groups/{id}/fifth-tradition/types/{tid}") {
        val g = managed("FIFTH_MANAGE")
        val t = st.type(g, p("tid"))
        if (t.isSystem) invalid("Системный вид нельзя удалить, его можно скрыть")
        if (st.activities.values.any { it.typeId == t.id }) invalid("Этот вид указан у служений группы")
        st.fifthTypes.remove(t.id)
        OK
    }
    for (action in listOf("hide", "unhide")) post("groups/{id}/fifth-tradition/types/{tid}/$action") {
        val g = managed("FIFTH_MANAGE")
        st.type(g, p("tid")).hidden = action == "hide"
        OK
    }
}
