package ru.pridetro.groupaa.stub

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

// Geo reference data, groups, access (managers, grants, codes), home group, announcements, the group feed.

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
internal class LinkCode(val code: String, val groupId: String, val purpose: String, val permissions: List<String>,
                        val assignmentId: String?, val expiresAt: LocalDateTime)

internal class Announcement(val id: String, val scope: String, val groupId: String?, val cityId: String, val text: String?,
                            val imageFileId: String?, val expiresAt: String?) {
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
    val held = g.grants.filter { it.userId == u.id }.map { it.permission }
    return PERMISSIONS.filter { it in held }
}
/** Manager, home-group member, holder of a grant or a service. */
internal fun State.insider(g: Group, u: User) = isManager(g, u) || u.homeGroupId == g.id || permissions(g, u).isNotEmpty()
internal fun Call.require(g: Group, permission: String) { if (permission !in st.permissions(g, user)) forbidden() }
internal fun Call.requireManager(g: Group) { if (!st.isManager(g, user)) forbidden("Это может только администратор группы") }
internal fun Call.requireInsider(g: Group) { if (!st.insider(g, user)) forbidden("Доступно только участникам группы") }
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
    "workingMeetingHints" to st.hints(g),
    "announcement" to st.liveAnnouncements().firstOrNull { it.groupId == g.id }?.let { st.announcementJson(it) },
)
internal fun State.userName(id: String?) = users[id]?.name ?: users[id]?.email ?: "Участник"

internal fun State.event(g: Group, type: String, payload: Map<String, Any?>) {
    // createdAt is the paging cursor (before=), so it is kept strictly increasing.
    val now = LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS)
    val at = feed.lastOrNull()?.at?.takeIf { !now.isAfter(it) }?.plusNanos(1_000_000) ?: now
    feed += FeedEvent(id("e"), g.id, type, at, payload)
}

internal fun State.liveAnnouncements(): List<Announcement> = announcements.values.filter { a ->
    if (a.status == "ACTIVE" && a.expiresAt != null && expired(a.expiresAt)) { a.status = "ARCHIVED"; a.archiveReason = "EXPIRED" }
    a.status == "ACTIVE"
}.reversed()
private fun expired(at: String) = if (at.length <= 10) LocalDate.now().isAfter(LocalDate.parse(at)) else LocalDateTime.now().isAfter(LocalDateTime.parse(at.take(19)))

internal fun State.announcementJson(a: Announcement) = mapOf(
    "id" to a.id, "scope" to a.scope, "text" to a.text, "imageUrl" to a.imageFileId?.let { "/files/$it" }, "publishedAt" to a.publishedAt,
    "expiresAt" to a.expiresAt, "status" to a.status, "archiveReason" to a.archiveReason, "groupId" to a.groupId,
    "groupName" to a.groupId?.let { groups[it]?.name }, "cityId" to a.cityId,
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

internal fun Routes.groupRoutes() {
    get("geo/countries") { st.countries.values.map { mapOf("code" to it.code, "name" to it.name, "defaultCurrency" to it.currency, "defaultTimezone" to it.timezone) } }
    get("geo/regions") {
        val country = q("country") ?: invalid("Не указана страна")
        st.regions.values.filter { it.countryCode == country }.map { mapOf("id" to it.id, "name" to it.name) }
    }
    get("geo/cities") {
        st.cities.values.filter { c ->
            val r = st.regions.getValue(c.regionId)
            (q("regionId") == null || c.regionId == q("regionId")) && (q("country") == null || r.countryCode == q("country")) &&
                (q("q") == null || c.name.contains(q("q")!!, ignoreCase = true))
        }.map { c -> st.regions.getValue(c.regionId).let { r -> mapOf("id" to c.id, "name" to c.name, "regionId" to r.id, "regionName" to r.name, "countryCode" to r.countryCode) } }
    }
    get("geo/board-cities") {
        val ids = st.groups.values.filter { it.status == "PUBLISHED" }.map { it.cityId } +
            st.liveAnnouncements().filter { it.groupId == null || st.groups[it.groupId]?.status == "PUBLISHED" }.map { it.cityId }
        st.cities.values.filter { it.id in ids }.map { c ->
            st.regions.getValue(c.regionId).let { r -> mapOf("id" to c.id, "name" to c.name, "regionName" to r.name, "countryCode" to r.countryCode) }
        }
    }

    get("groups") {
        val mine = qBool("mine")
        st.groups.values.filter { g ->
            (if (mine) st.insider(g, user) else g.status == "PUBLISHED") &&
                (q("q") == null || norm(g.name).contains(norm(q("q")!!))) && (q("countryCode") == null || g.countryCode == q("countryCode")) &&
                (q("regionId") == null || g.regionId == q("regionId")) && (q("cityId") == null || g.cityId == q("cityId"))
        }.sortedBy { it.name.lowercase() }.take(q("limit")?.toIntOrNull() ?: 50).map { st.groupJson(it) }
    }
    post("groups") {
        val name = body.need("name", "Укажите название группы")
        val country = st.countries[body.str("countryCode")] ?: invalid("Неизвестная страна")
        val regionName = body.need("regionName", "Укажите регион")
        val cityName = body.need("cityName", "Укажите город")
        val timezone = body.str("timezone")?.takeIf { it.isNotBlank() } ?: country.timezone
        runCatching { ZoneId.of(timezone) }.getOrElse { invalid("Неизвестный часовой пояс «$timezone»") }
        val region = st.regions.values.firstOrNull { it.countryCode == country.code && norm(it.name) == norm(regionName) }
            ?: Region(st.id("r"), country.code, regionName).also { st.regions[it.id] = it }
        val city = st.cities.values.firstOrNull { it.regionId == region.id && norm(it.name) == norm(cityName) }
            ?: City(st.id("c"), region.id, cityName).also { st.cities[it.id] = it }
        val g = Group(st.id("g"), name, country.code, region.id, city.id, body.str("address")?.trim().orEmpty(),
            body.str("info")?.trim().orEmpty(), timezone, country.currency)
        g.managers += Manager(st.id("m"), user.id)
        st.groups[g.id] = g
        card(g)
    }
    get("groups/similar") {
        val name = q("name") ?: invalid("Не указано название")
        st.groups.values.filter { g ->
            (q("countryCode") == null || g.countryCode == q("countryCode")) &&
                (q("cityName") == null || norm(st.cities.getValue(g.cityId).name) == norm(q("cityName")!!))
        }.map { g ->
            val sameAddress = q("address")?.let { norm(it).isNotEmpty() && norm(it) == norm(g.address) } ?: false
            g to minOf(1.0, similarity(name, g.name) + if (sameAddress) 0.2 else 0.0)
        }.filter { it.second >= 0.5 }.sortedByDescending { it.second }.map { (g, score) -> st.groupJson(g) + ("score" to Math.round(score * 100) / 100.0) }
    }
    get("groups/{id}") { card(group()) }
    patch("groups/{id}") {
        val g = group()
        requireManager(g)
        body.str("name")?.let { g.name = it.trim().ifEmpty { invalid("Название не может быть пустым") } }
        body.str("address")?.let { g.address = it.trim() }
        body.str("info")?.let { g.info = it.trim() }
        body.str("timezone")?.let { tz -> runCatching { ZoneId.of(tz) }.getOrElse { invalid("Неизвестный часовой пояс «$tz»") }; g.timezone = tz }
        body.str("currency")?.let { c ->
            if (!Regex("[A-Z]{3}").matches(c)) invalid("Валюта — трёхбуквенный код, например RUB")
            if (c != g.currency && g.currencyLocked) invalid("Валюту нельзя изменить: по группе уже есть операции")
            g.currency = c
        }
        card(g)
    }
    post("groups/{id}/archive") {
        val g = group()
        requireManager(g)
        requirePublished(g)
        g.status = "ARCHIVED"
        card(g)
    }
    post("groups/{id}/restore") {
        val g = group()
        requireManager(g)
        if (g.status != "ARCHIVED") invalid("Группа не в архиве")
        g.status = "PUBLISHED"
        card(g)
    }

    get("groups/{id}/access-list") {
        val g = group()
        requireManager(g)
        val explicit = g.grants.filter { it.userId == user.id }.map { it.permission }
        mapOf(
            "managers" to g.managers.map { mapOf("id" to it.id, "userId" to it.userId, "name" to st.userName(it.userId)) },
            "explicit" to g.grants.map { mapOf("grantId" to it.id, "userId" to it.userId, "name" to st.userName(it.userId), "permission" to it.permission) },
            "fromServices" to emptyList<Any>(),
            "availablePermissions" to PERMISSIONS.filter { it !in explicit },
        )
    }
    post("groups/{id}/permissions/self") {
        val g = group()
        requireManager(g)
        val wanted = body.strs("permissions") ?: invalid("Не указаны права")
        wanted.firstOrNull { it !in PERMISSIONS }?.let { invalid("Неизвестное право $it") }
        wanted.distinct().filter { p -> g.grants.none { it.userId == user.id && it.permission == p } }
            .forEach { g.grants += Grant(st.id("pg"), user.id, it) }
        OK
    }
    delete("groups/{id}/permissions/{grantId}") {
        val g = group()
        requireManager(g)
        if (!g.grants.removeIf { it.id == p("grantId") }) notFound("Право не найдено")
        OK
    }
    delete("groups/{id}/managers/{managerId}") {
        val g = group()
        requireManager(g)
        if (g.managers.none { it.id == p("managerId") }) notFound("Администратор не найден")
        if (g.managers.size == 1) fail(409, "LAST_MANAGER", "Нельзя снять последнего администратора группы")
        g.managers.removeIf { it.id == p("managerId") }
        OK
    }

    post("groups/{id}/codes") {
        val g = group()
        val purpose = body.str("purpose")
        val permissions = body.strs("permissions").orEmpty()
        val assignmentId = body.str("assignmentId")
        when (purpose) {
            "MANAGER_INVITE" -> requireManager(g)
            "PERMISSION_GRANT" -> {
                requireManager(g)
                if (permissions.isEmpty() || permissions.any { it !in PERMISSIONS }) invalid("Укажите права из списка группы")
            }
            "ASSIGNMENT_LINK" -> {
                require(g, "SERVICES_MANAGE")
                st.linkableAssignment(g, assignmentId)
            }
            else -> invalid("Неизвестное назначение кода")
        }
        val code = LinkCode(codeChars(8), g.id, purpose, permissions, assignmentId, LocalDateTime.now().plusDays(7).withNano(0))
        st.linkCodes[code.code] = code
        mapOf("code" to code.code, "expiresAt" to code.expiresAt.toString())
    }
    post("me/codes/redeem") {
        val code = st.linkCodes[body.str("code")?.trim()?.uppercase()]?.takeIf { it.expiresAt.isAfter(LocalDateTime.now()) }
            ?: fail(400, "INVALID_CODE", "Код не найден, устарел или уже использован")
        val g = st.group(code.groupId)
        when (code.purpose) {
            "MANAGER_INVITE" -> if (!st.isManager(g, user)) g.managers += Manager(st.id("m"), user.id)
            "PERMISSION_GRANT" -> code.permissions.filter { p -> g.grants.none { it.userId == user.id && it.permission == p } }
                .forEach { g.grants += Grant(st.id("pg"), user.id, it) }
            "ASSIGNMENT_LINK" -> st.linkAssignment(g, code.assignmentId, user)
        }
        st.linkCodes.remove(code.code)
        mapOf("ok" to true, "purpose" to code.purpose, "groupId" to g.id, "groupName" to g.name)
    }

    get("me/home-group") { mapOf("group" to user.homeGroupId?.let { st.groups[it] }?.let { st.groupRef(it) }) }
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

    get("groups/{id}/announcement") { mapOf("announcement" to st.liveAnnouncements().firstOrNull { it.groupId == group().id }?.let { st.announcementJson(it) }) }
    post("groups/{id}/announcements") {
        val g = group()
        require(g, "ANNOUNCEMENTS_MANAGE")
        requirePublished(g)
        val text = body.str("text")?.trim()?.takeIf { it.isNotEmpty() }
        val image = body.str("imageFileId")?.takeIf { it.isNotEmpty() }
        if (text == null && image == null) fail(400, "EMPTY_ANNOUNCEMENT", "Добавьте текст или картинку")
        if (image != null && image !in st.files) invalid("Картинка не найдена, загрузите её снова")
        val expiresAt = body.str("expiresAt")?.takeIf { it.isNotBlank() }?.also {
            val past = runCatching { expired(it) }.getOrElse { invalid("Неверный срок показа «$it»") }
            if (past) invalid("Срок показа уже прошёл")
        }
        val old = st.liveAnnouncements().firstOrNull { it.groupId == g.id }
        if (old != null) {
            if (body.bool("replace") != true) fail(409, "ACTIVE_EXISTS", "У группы уже есть действующее объявление")
            old.status = "ARCHIVED"; old.archiveReason = "REPLACED"
        }
        val a = Announcement(st.id("a"), "GROUP", g.id, g.cityId, text, image, expiresAt)
        st.announcements[a.id] = a
        st.event(g, "ANNOUNCEMENT_PUBLISHED", mapOf("text" to text))
        st.announcementJson(a)
    }
    post("announcements/{aid}/withdraw") {
        val a = st.announcements[p("aid")] ?: notFound("Объявление не найдено")
        if (a.groupId == null) forbidden() else require(st.group(a.groupId), "ANNOUNCEMENTS_MANAGE")
        if (a.status != "ACTIVE") invalid("Объявление уже снято")
        a.status = "ARCHIVED"; a.archiveReason = "WITHDRAWN"
        OK
    }
    post("announcement-images") {
        val id = storeUpload(10 * 1024 * 1024) { it.mime.startsWith("image/") || it.name.lowercase().substringAfterLast('.') in setOf("jpg", "jpeg", "png", "webp", "gif") }
        mapOf("fileId" to id, "url" to "/files/$id")
    }
    get("announcements/board") {
        val city = st.cities[q("cityId") ?: invalid("Не указан город")] ?: notFound("Город не найден")
        val live = st.liveAnnouncements().filter { it.cityId == city.id }
        mapOf(
            "city" to mapOf("id" to city.id, "name" to city.name, "regionName" to st.regions[city.regionId]?.name),
            "cityAnnouncement" to live.firstOrNull { it.scope == "CITY" }?.let { st.announcementJson(it) },
            "groupAnnouncements" to live.filter { it.scope == "GROUP" && st.groups[it.groupId]?.status == "PUBLISHED" }.map { st.announcementJson(it) },
        )
    }

    get("groups/{id}/feed") {
        val g = group()
        val before = q("before")
        st.feed.filter { it.groupId == g.id && (before == null || it.createdAt < before) }.reversed()
            .take(q("limit")?.toIntOrNull() ?: 20).map { mapOf("id" to it.id, "type" to it.type, "createdAt" to it.createdAt, "payload" to it.payload) }
    }
}
