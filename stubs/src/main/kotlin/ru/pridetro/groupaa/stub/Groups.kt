package ru.pridetro.groupaa.stub

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

// Geo reference data, groups, access (managers, grants, codes), home group, group announcements, the group feed.

internal class Country(val code: String, val name: String, val currency: String, val timezone: String)
internal class Region(val id: String, val countryCode: String, val name: String)
internal class City(val id: String, val regionId: String, val name: String)

internal class Group(val id: String, var name: String, val countryCode: String, val regionId: String, val cityId: String,
                     var address: String, var info: String, var timezone: String, var currency: String) {
    var status = "PUBLISHED"
    var currencyLocked = false
    val createdAt = nowLocal()
    val managers = mutableListOf<Manager>()
    val grants = mutableListOf<Grant>()
    val zone: ZoneId get() = ZoneId.of(timezone)
    fun today(): LocalDate = LocalDate.now(zone)
}

internal class Manager(val id: String, val userId: String)
internal class Grant(val id: String, val userId: String, val permission: String)
internal class LinkCode(val code: String, val groupId: String, val purpose: String, val permissions: List<String>, val assignmentId: String?) {
    val expiresAt: LocalDateTime = LocalDateTime.now().plusDays(7).withNano(0)
}

internal class Announcement(val id: String, val group: Group, val text: String?, val imageFileId: String?, val expiresAt: String?) {
    val publishedAt = nowLocal()
    var status = "ACTIVE"
    var archiveReason: String? = null
}

internal class FeedEvent(val id: String, val groupId: String, val type: String, val at: LocalDateTime, val payload: Map<String, Any?>) {
    val createdAt: String = at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"))
}

/** The permissions a group can give; managers hold them all. */
internal val PERMISSIONS = listOf("ANNOUNCEMENTS_MANAGE", "SCHEDULE_MANAGE", "SERVICES_MANAGE", "FINANCE_MANAGE",
    "FIFTH_MANAGE", "WORKING_PREPARE", "PROTOCOLS_MANAGE", "SPEAKERS_MANAGE")

internal fun State.group(id: String) = groups[id] ?: notFound("Группа не найдена")
internal fun Call.group() = st.group(p("id"))
internal fun State.isManager(g: Group, u: User) = g.managers.any { it.userId == u.id }
internal fun State.permissions(g: Group, u: User): List<String> {
    if (isManager(g, u)) return PERMISSIONS
    val held = g.grants.filter { it.userId == u.id }.map { it.permission } + servicePermissions(g, u)
    return PERMISSIONS.filter { it in held }
}
/** Manager, home-group member, holder of a grant or a service. */
internal fun State.insider(g: Group, u: User) = isManager(g, u) || u.homeGroupId == g.id || permissions(g, u).isNotEmpty() || myAssignments(u, g).isNotEmpty()
internal fun Call.require(g: Group, permission: String) { if (permission !in st.permissions(g, user)) forbidden() }
internal fun Call.requireInsider(g: Group) { if (!st.insider(g, user)) forbidden("Доступно только участникам группы") }
/** The path's group, if the caller holds [permission] there. */
internal fun Call.managed(permission: String) = group().also { require(it, permission) }
internal fun Call.managerGroup() = group().also { if (!st.isManager(it, user)) forbidden("Это может только администратор группы") }
internal fun requirePublished(g: Group) { if (g.status == "ARCHIVED") fail(409, "GROUP_ARCHIVED", "Группа в архиве") }

internal fun State.groupJson(g: Group) = mapOf(
    "id" to g.id, "name" to g.name, "countryCode" to g.countryCode, "countryName" to countries[g.countryCode]?.name,
    "regionId" to g.regionId, "regionName" to regions[g.regionId]?.name, "cityId" to g.cityId, "cityName" to cities[g.cityId]?.name,
    "address" to g.address, "timezone" to g.timezone, "info" to g.info, "currency" to g.currency,
    "currencyLocked" to g.currencyLocked, "status" to g.status, "createdAt" to g.createdAt,
)
internal fun State.groupRef(g: Group) = mapOf("id" to g.id, "name" to g.name, "cityId" to g.cityId, "cityName" to cities[g.cityId]?.name)
internal fun Call.card(g: Group) = st.groupJson(g) + mapOf(
    "access" to mapOf("isManager" to st.isManager(g, user), "isMember" to (user.homeGroupId == g.id), "permissions" to st.permissions(g, user)),
    "workingMeetingHints" to st.hints(g), "announcement" to st.announcementOf(g)?.let(::announcementJson),
)
internal fun State.userName(id: String?) = users[id]?.name ?: users[id]?.email ?: "Участник"

internal fun State.event(g: Group, type: String, payload: Map<String, Any?>) {
    // createdAt is the paging cursor (before=), so it is kept strictly increasing.
    val now = LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS)
    feed += FeedEvent(id("e"), g.id, type, feed.lastOrNull()?.at?.takeIf { !now.isAfter(it) }?.plusNanos(1_000_000) ?: now, payload)
}

/** Active announcements, newest first; expired ones are archived on the way. */
internal fun State.liveAnnouncements() = announcements.values.filter { a ->
    if (a.status == "ACTIVE" && a.expiresAt != null && expired(a.expiresAt)) { a.status = "ARCHIVED"; a.archiveReason = "EXPIRED" }
    a.status == "ACTIVE"
}.reversed()
internal fun State.announcementOf(g: Group) = liveAnnouncements().firstOrNull { it.group == g }
private fun expired(at: String) = if (at.length <= 10) LocalDate.now().isAfter(LocalDate.parse(at)) else LocalDateTime.now().isAfter(LocalDateTime.parse(at.take(19)))

internal fun announcementJson(a: Announcement) = mapOf(
    "id" to a.id, "scope" to "GROUP", "text" to a.text, "imageUrl" to a.imageFileId?.let { "/files/$it" }, "publishedAt" to a.publishedAt,
    "expiresAt" to a.expiresAt, "status" to a.status, "archiveReason" to a.archiveReason, "groupId" to a.group.id,
    "groupName" to a.group.name, "cityId" to a.group.cityId,
)

private fun norm(s: String) = s.lowercase().replace('ё', 'е').replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()

/** Name likeness 0..1: the better of edit distance and shared words. */
private fun similarity(a: String, b: String): Double {
    val x = norm(a); val y = norm(b)
    if (x.isEmpty() || y.isEmpty()) return 0.0
    val d = IntArray(y.length + 1) { it }
    for (i in 1..x.length) {
        var diag = d[0]; d[0] = i
        for (j in 1..y.length) { val up = d[j]; d[j] = minOf(d[j] + 1, d[j - 1] + 1, diag + if (x[i - 1] == y[j - 1]) 0 else 1); diag = up }
    }
    val wx = x.split(' ').toSet(); val wy = y.split(' ').toSet()
    return maxOf(1.0 - d[y.length].toDouble() / maxOf(x.length, y.length), (wx intersect wy).size.toDouble() / (wx union wy).size)
}

private fun State.grant(g: Group, u: User, permissions: List<String>) =
    permissions.distinct().filter { p -> g.grants.none { it.userId == u.id && it.permission == p } }.forEach { g.grants += Grant(id("pg"), u.id, it) }

internal fun Routes.groupRoutes() {
    get("geo/countries") { st.countries.values.map { mapOf("code" to it.code, "name" to it.name, "defaultCurrency" to it.currency, "defaultTimezone" to it.timezone) } }
    get("geo/board-cities") {
        val ids = st.groups.values.filter { it.status == "PUBLISHED" }.map { it.cityId }
        st.cities.values.filter { it.id in ids }.map { c ->
            st.regions.getValue(c.regionId).let { r -> mapOf("id" to c.id, "name" to c.name, "regionName" to r.name, "countryCode" to r.countryCode) }
        }
    }

    get("groups") {
        val q = q("q")?.let(::norm)
        st.groups.values.filter { g -> (if (qBool("mine")) st.insider(g, user) else g.status == "PUBLISHED") && (q == null || norm(g.name).contains(q)) }
            .sortedBy { it.name.lowercase() }.take(q("limit")?.toIntOrNull() ?: 50).map { st.groupJson(it) }
    }
    post("groups") {
        val name = body.need("name", "Укажите название группы")
        val country = st.countries[body.str("countryCode")] ?: invalid("Неизвестная страна")
        val regionName = body.need("regionName", "Укажите регион")
        val cityName = body.need("cityName", "Укажите город")
        val timezone = body.text("timezone") ?: country.timezone
        runCatching { ZoneId.of(timezone) }.getOrElse { invalid("Неизвестный часовой пояс «$timezone»") }
        // A region or city the server doesn't know yet is added to its reference data.
        val region = st.regions.values.firstOrNull { it.countryCode == country.code && norm(it.name) == norm(regionName) }
            ?: Region(st.id("r"), country.code, regionName).also { st.regions[it.id] = it }
        val city = st.cities.values.firstOrNull { it.regionId == region.id && norm(it.name) == norm(cityName) }
            ?: City(st.id("c"), region.id, cityName).also { st.cities[it.id] = it }
        val g = Group(st.id("g"), name, country.code, region.id, city.id, body.text("address").orEmpty(), body.text("info").orEmpty(), timezone, country.currency)
        g.managers += Manager(st.id("m"), user.id)
        st.groups[g.id] = g
        card(g)
    }
    get("groups/similar") {
        val name = q("name") ?: invalid("Не указано название")
        st.groups.values.filter { g ->
            (q("countryCode") == null || g.countryCode == q("countryCode")) && (q("cityName") == null || norm(st.cities.getValue(g.cityId).name) == norm(q("cityName")!!))
        }.map { it to similarity(name, it.name) }.filter { it.second >= 0.5 }.sortedByDescending { it.second }.map { (g, score) -> st.groupJson(g) + ("score" to Math.round(score * 100) / 100.0) }
    }
    get("groups/{id}") { card(group()) }
    patch("groups/{id}") {
        val g = managerGroup()
        body.str("name")?.let { g.name = it.trim().ifEmpty { invalid("Название не может быть пустым") } }
        body.str("address")?.let { g.address = it.trim() }
        body.str("info")?.let { g.info = it.trim() }
        body.str("timezone")?.let { tz -> runCatching { ZoneId.of(tz) }.getOrElse { invalid("Неизвестный часовой пояс «$tz»") }; g.timezone = tz }
        body.str("currency")?.let { c ->
            if (c != g.currency && g.currencyLocked) invalid("Валюту нельзя изменить: по группе уже есть операции")
            g.currency = c
        }
        card(g)
    }
    post("groups/{id}/archive") { managerGroup().also { requirePublished(it); it.status = "ARCHIVED" }.let { card(it) } }
    post("groups/{id}/restore") {
        val g = managerGroup()
        if (g.status != "ARCHIVED") invalid("Группа не в архиве")
        g.status = "PUBLISHED"
        card(g)
    }

    get("groups/{id}/access-list") {
        val g = managerGroup()
        val mine = g.grants.filter { it.userId == user.id }.map { it.permission }
        mapOf(
            "managers" to g.managers.map { mapOf("id" to it.id, "name" to st.userName(it.userId)) },
            "explicit" to g.grants.map { mapOf("grantId" to it.id, "name" to st.userName(it.userId), "permission" to it.permission) },
            "fromServices" to st.assignments.values.filter { a -> a.userId != null && st.positions[a.positionId]?.groupId == g.id && a.currentOn(g.today()) }
                .flatMap { a -> st.positions.getValue(a.positionId).let { p -> p.grantedPermissions.map {
                    mapOf("assignmentId" to a.id, "userId" to a.userId, "name" to st.userName(a.userId), "permission" to it, "source" to p.name) } } },
            "availablePermissions" to PERMISSIONS.filter { it !in mine },
        )
    }
    post("groups/{id}/permissions/self") {
        val g = managerGroup()
        val wanted = body.strs("permissions") ?: invalid("Не указаны права")
        wanted.firstOrNull { it !in PERMISSIONS }?.let { invalid("Неизвестное право $it") }
        st.grant(g, user, wanted)
        OK
    }
    delete("groups/{id}/permissions/{grantId}") {
        if (!managerGroup().grants.removeIf { it.id == p("grantId") }) notFound("Право не найдено")
        OK
    }
    delete("groups/{id}/managers/{managerId}") {
        val g = managerGroup()
        if (g.managers.none { it.id == p("managerId") }) notFound("Администратор не найден")
        if (g.managers.size == 1) fail(409, "LAST_MANAGER", "Нельзя снять последнего администратора группы")
        g.managers.removeIf { it.id == p("managerId") }
        OK
    }

    post("groups/{id}/codes") {
        val purpose = body.str("purpose")
        val permissions = body.strs("permissions").orEmpty()
        val g = when (purpose) {
            "MANAGER_INVITE" -> managerGroup()
            "PERMISSION_GRANT" -> managerGroup().also { if (permissions.isEmpty() || permissions.any { it !in PERMISSIONS }) invalid("Укажите права из списка группы") }
            "ASSIGNMENT_LINK" -> managed("SERVICES_MANAGE").also { st.assignment(it, body.str("assignmentId")) }
            else -> invalid("Неизвестное назначение кода")
        }
        val code = LinkCode(codeChars(8), g.id, purpose, permissions, body.str("assignmentId"))
        st.linkCodes[code.code] = code
        mapOf("code" to code.code, "expiresAt" to code.expiresAt.toString())
    }
    post("me/codes/redeem") {
        val code = st.linkCodes.remove(body.str("code")?.trim()?.uppercase())?.takeIf { it.expiresAt.isAfter(LocalDateTime.now()) }
            ?: fail(400, "INVALID_CODE", "Код не найден, устарел или уже использован")
        val g = st.group(code.groupId)
        when (code.purpose) {
            "MANAGER_INVITE" -> if (!st.isManager(g, user)) g.managers += Manager(st.id("m"), user.id)
            "PERMISSION_GRANT" -> st.grant(g, user, code.permissions)
            "ASSIGNMENT_LINK" -> st.assignment(g, code.assignmentId).userId = user.id
        }
        mapOf("ok" to true, "purpose" to code.purpose, "groupId" to g.id, "groupName" to g.name)
    }

    get("me/home-group") { mapOf("group" to user.homeGroupId?.let { st.groupRef(st.group(it)) }) }
    put("me/home-group") {
        val g = st.group(body.need("groupId", "Не указана группа"))
        requirePublished(g)
        if (user.homeGroupId != g.id) {
            user.homeHistory.lastOrNull()?.takeIf { it.endsOn == null }?.endsOn = LocalDate.now()
            user.homeGroupId = g.id
            user.homeHistory += HomeStint(g.id, LocalDate.now())
            st.event(g, "MEMBER_JOINED", mapOf("userName" to st.userName(user.id)))
        }
        OK
    }
    delete("me/home-group") {
        user.homeHistory.lastOrNull()?.takeIf { it.endsOn == null }?.endsOn = LocalDate.now()
        user.homeGroupId = null
        OK
    }
    get("me/home-group/history") {
        user.homeHistory.reversed().map { mapOf("groupId" to it.groupId, "groupName" to st.groups[it.groupId]?.name, "startsOn" to it.startsOn, "endsOn" to it.endsOn) }
    }

    get("groups/{id}/announcement") { mapOf("announcement" to st.announcementOf(group())?.let(::announcementJson)) }
    post("groups/{id}/announcements") {
        val g = managed("ANNOUNCEMENTS_MANAGE")
        requirePublished(g)
        val text = body.text("text")
        val image = body.text("imageFileId")
        if (text == null && image == null) fail(400, "EMPTY_ANNOUNCEMENT", "Добавьте текст или картинку")
        if (image != null && image !in st.files) invalid("Картинка не найдена, загрузите её снова")
        val expiresAt = body.text("expiresAt")?.also {
            if (runCatching { expired(it) }.getOrElse { invalid("Неверный срок показа «$it»") }) invalid("Срок показа уже прошёл")
        }
        st.announcementOf(g)?.let { old ->
            if (body.bool("replace") != true) fail(409, "ACTIVE_EXISTS", "У группы уже есть действующее объявление")
            old.status = "ARCHIVED"; old.archiveReason = "REPLACED"
        }
        val a = Announcement(st.id("a"), g, text, image, expiresAt)
        st.announcements[a.id] = a
        st.event(g, "ANNOUNCEMENT_PUBLISHED", mapOf("text" to text))
        announcementJson(a)
    }
    post("announcements/{aid}/withdraw") {
        val a = st.announcements[p("aid")] ?: notFound("Объявление не найдено")
        require(a.group, "ANNOUNCEMENTS_MANAGE")
        if (a.status != "ACTIVE") invalid("Объявление уже снято")
        a.status = "ARCHIVED"; a.archiveReason = "WITHDRAWN"
        OK
    }
    post("announcement-images") {
        val id = storeUpload(10) { it.mime.startsWith("image/") || it.name.substringAfterLast('.').lowercase() in setOf("jpg", "jpeg", "png", "webp", "gif") }
        mapOf("fileId" to id, "url" to "/files/$id")
    }
    get("announcements/board") {
        val city = st.cities[q("cityId") ?: invalid("Не указан город")] ?: notFound("Город не найден")
        mapOf("city" to mapOf("id" to city.id, "name" to city.name, "regionName" to st.regions[city.regionId]?.name),
            "groupAnnouncements" to st.liveAnnouncements().filter { it.group.cityId == city.id && it.group.status == "PUBLISHED" }.map(::announcementJson))
    }

    get("groups/{id}/feed") {
        val g = group()
        st.feed.filter { it.groupId == g.id && (q("before") == null || it.createdAt < q("before")!!) }.reversed()
            .take(q("limit")?.toIntOrNull() ?: 20).map { mapOf("id" to it.id, "type" to it.type, "createdAt" to it.createdAt, "payload" to it.payload) }
    }
}
