package ru.pridetro.groupaa.stub

import java.time.LocalDate

// Service positions, their assignments (with history), subscriptions; assignment links by code.

internal class Position(val id: String, val groupId: String) {
    var name = ""; var description = ""; var termMonths: Int? = null; var minSobrietyMonths: Int? = null
    var peopleCount = 1; var grantedPermissions = listOf<String>(); var archived = false
    val subscribers = mutableSetOf<String>()
}

internal class Assignment(val id: String, val positionId: String, var personName: String, var userId: String?, var startsOn: LocalDate,
                          var endsOn: LocalDate?, var seekingSuccessor: Boolean, var note: String?) {
    fun currentOn(d: LocalDate) = !startsOn.isAfter(d) && (endsOn == null || !endsOn!!.isBefore(d))
}

internal fun State.positionsOf(g: Group) = positions.values.filter { it.groupId == g.id && !it.archived }
/** The user's current services (linked to the account), in one group or in all. */
internal fun State.myAssignments(u: User, g: Group? = null) = assignments.values.filter { a ->
    val p = positions.getValue(a.positionId)
    a.userId == u.id && !p.archived && (g == null || p.groupId == g.id) && a.currentOn(groups.getValue(p.groupId).today())
}
internal fun State.servicePermissions(g: Group, u: User) = myAssignments(u, g).flatMap { positions.getValue(it.positionId).grantedPermissions }

internal fun State.assignment(g: Group, id: String?) =
    assignments[id]?.takeIf { positions[it.positionId]?.groupId == g.id } ?: notFound("Назначение не найдено")
private fun Call.position(g: Group) = st.positionsOf(g).firstOrNull { it.id == p("pid") } ?: notFound("Служение не найдено")

/** Months of sobriety reached by [today]. */
internal fun sobrietyMonths(since: LocalDate, today: LocalDate): Int {
    var n = 0
    while (!since.plusMonths(n + 1L).isAfter(today)) n++
    return n
}

private fun Call.assignmentJson(a: Assignment) = mapOf(
    "id" to a.id, "personName" to a.personName, "personId" to a.userId, "accountLinked" to (a.userId != null), "isMe" to (a.userId == user.id),
    "startsOn" to a.startsOn, "endsOn" to a.endsOn, "seekingSuccessor" to a.seekingSuccessor, "note" to a.note,
)

private fun Call.readPosition(p: Position) {
    p.name = body.need("name", "Укажите название служения")
    p.description = body.text("description").orEmpty()
    p.termMonths = body.int("termMonths")?.also { if (it !in 1..120) invalid("Срок служения — от 1 до 120 месяцев") }
    p.minSobrietyMonths = body.int("minSobrietyMonths")?.also { if (it < 0) invalid("Срок трезвости не может быть отрицательным") }
    p.peopleCount = body.int("peopleCount") ?: 1
    if (p.peopleCount !in 1..50) invalid("Число служащих — от 1 до 50")
    p.grantedPermissions = body.strs("grantedPermissions").orEmpty().distinct()
    p.grantedPermissions.firstOrNull { it !in PERMISSIONS }?.let { invalid("Неизвестное право $it") }
}

private fun Call.assignmentFor(aid: String): Pair<Group, Assignment> {
    val g = group()
    val a = st.assignment(g, aid)
    if (a.userId != user.id) require(g, "SERVICES_MANAGE")
    return g to a
}

internal fun Routes.serviceRoutes() {
    get("groups/{id}/services") {
        val g = group()
        val full = st.insider(g, user)
        val today = g.today()
        mapOf("canSeeFull" to full, "canManage" to ("SERVICES_MANAGE" in st.permissions(g, user)), "items" to st.positionsOf(g).map { p ->
            val all = st.assignments.values.filter { it.positionId == p.id }
            val current = all.filter { it.currentOn(today) }
            mapOf(
                "id" to p.id, "name" to p.name, "description" to p.description, "termMonths" to p.termMonths,
                "minSobrietyMonths" to p.minSobrietyMonths, "peopleCount" to p.peopleCount,
                "freeSlots" to maxOf(0, p.peopleCount - current.size), "seekingSuccessor" to current.any { it.seekingSuccessor },
                "subscribed" to (user.id in p.subscribers), "grantedPermissions" to p.grantedPermissions,
                "mineAssignmentId" to current.firstOrNull { it.userId == user.id }?.id,
                "assignments" to current.takeIf { full }?.map { assignmentJson(it) },
                "upcomingAssignments" to all.filter { it.startsOn.isAfter(today) }.takeIf { full }?.map { assignmentJson(it) },
                "history" to all.filter { it.endsOn?.isBefore(today) == true }.takeIf { full && qBool("history") }?.map { assignmentJson(it) },
            )
        })
    }
    post("groups/{id}/services") {
        val g = managed("SERVICES_MANAGE")
        val p = Position(st.id("p"), g.id).also { readPosition(it) }
        st.positions[p.id] = p
        mapOf("ok" to true, "id" to p.id)
    }
    patch("groups/{id}/services/{pid}") { readPosition(position(managed("SERVICES_MANAGE"))); OK }
    delete("groups/{id}/services/{pid}") { position(managed("SERVICES_MANAGE")).archived = true; OK }
    post("groups/{id}/services/{pid}/subscribe") { position(group()).subscribers += user.id; OK }
    delete("groups/{id}/services/{pid}/subscribe") { position(group()).subscribers -= user.id; OK }
    get("me/subscriptions") {
        st.positions.values.filter { !it.archived && user.id in it.subscribers }.map {
            mapOf("positionId" to it.id, "positionName" to it.name, "groupId" to it.groupId, "groupName" to st.groups[it.groupId]?.name)
        }
    }

    post("groups/{id}/services/{pid}/assignments") {
        val g = group()
        val p = position(g)
        val manager = "SERVICES_MANAGE" in st.permissions(g, user)
        val startsOn = date(body.str("startsOn")) ?: g.today()
        val endsOn = date(body.str("endsOn")) ?: p.termMonths?.let { startsOn.plusMonths(it.toLong()).minusDays(1) }
        if (endsOn != null && endsOn.isBefore(startsOn)) invalid("Дата окончания раньше даты начала")
        if (!manager) {
            // Anyone else may only take a free place for themselves.
            requireInsider(g)
            val current = st.assignments.values.filter { it.positionId == p.id && it.currentOn(g.today()) }
            if (current.any { it.userId == user.id }) invalid("Вы уже несёте это служение")
            if (current.size >= p.peopleCount && current.none { it.seekingSuccessor }) invalid("Свободных мест в этом служении нет")
            val need = p.minSobrietyMonths ?: 0
            if (need > 0 && (user.sobrietyDate?.let { sobrietyMonths(it, g.today()) } ?: 0) < need) invalid("Для этого служения нужен срок трезвости от $need мес.")
        }
        val name = if (manager) body.need("personName", "Укажите имя служащего") else user.name ?: body.need("personName", "Укажите имя")
        val a = Assignment(st.id("as"), p.id, name, if (manager) null else user.id, startsOn, endsOn,
            body.bool("seekingSuccessor") ?: false, body.text("note"))
        st.assignments[a.id] = a
        st.event(g, "SERVICE_STARTED", mapOf("personName" to a.personName, "positionName" to p.name))
        mapOf("id" to a.id, "endsOn" to a.endsOn)
    }
    patch("groups/{id}/assignments/{aid}") {
        val (_, a) = assignmentFor(p("aid"))
        body.str("personName")?.let { a.personName = it.trim().ifEmpty { invalid("Имя не может быть пустым") } }
        date(body.str("startsOn"))?.let { a.startsOn = it }
        date(body.str("endsOn"))?.let { a.endsOn = it }
        body.bool("seekingSuccessor")?.let { a.seekingSuccessor = it }
        body.str("note")?.let { a.note = it.trim().ifEmpty { null } }
        if (a.endsOn?.isBefore(a.startsOn) == true) invalid("Дата окончания раньше даты начала")
        OK
    }
    post("groups/{id}/assignments/{aid}/end") {
        val (g, a) = assignmentFor(p("aid"))
        val endsOn = date(body.str("endsOn")) ?: g.today()
        if (endsOn.isBefore(a.startsOn)) invalid("Дата окончания раньше даты начала")
        a.endsOn = endsOn
        st.event(g, "SERVICE_ENDED", mapOf("personName" to a.personName, "positionName" to st.positions[a.positionId]?.name))
        OK
    }
    post("groups/{id}/assignments/{aid}/unlink") {
        assignmentFor(p("aid")).second.userId = null
        OK
    }
}
