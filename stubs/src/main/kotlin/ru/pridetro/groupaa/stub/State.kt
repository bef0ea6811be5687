package ru.pridetro.groupaa.stub

/** Everything the stub knows, in memory. Ids are generated strings. */
internal class State {
    private var seq = 0
    fun id(prefix: String) = "$prefix${++seq}"

    val users = LinkedHashMap<String, User>()
    val pendingCodes = HashMap<String, String>()
    val lastCodes = HashMap<String, String>()
    val accessTokens = HashMap<String, AccessToken>()
    val refreshTokens = HashMap<String, String>()
    val files = HashMap<String, Upload>()

    val countries = LinkedHashMap<String, Country>()
    val regions = LinkedHashMap<String, Region>()
    val cities = LinkedHashMap<String, City>()
    val groups = LinkedHashMap<String, Group>()
    val linkCodes = HashMap<String, LinkCode>()
    val announcements = LinkedHashMap<String, Announcement>()
    val feed = mutableListOf<FeedEvent>()
    val series = LinkedHashMap<String, Series>()
    val cancellations = HashMap<String, Cancellation>()
    val formats = LinkedHashMap<String, MeetingFormat>()
    val positions = LinkedHashMap<String, Position>()
    val assignments = LinkedHashMap<String, Assignment>()
    val operations = LinkedHashMap<String, Operation>()
    val categories = LinkedHashMap<String, Category>()
    val fifthTypes = LinkedHashMap<String, FifthType>()
    val activities = LinkedHashMap<String, Activity>()
    val protocols = LinkedHashMap<String, Protocol>()
    val proposals = LinkedHashMap<String, Proposal>()
    val instancePatches = HashMap<String, InstancePatch>()

    init {
        // Reference data a server would hold: a few countries, their regions and cities.
        var country = ""
        for (line in GEO.trim().lines().map { it.trim() }) {
            val f = line.split('|')
            if (f.size == 4) { country = f[0]; countries[country] = Country(f[0], f[1], f[2], f[3]); continue }
            val region = Region(id("r"), country, line.substringBefore(':'))
            regions[region.id] = region
            line.substringAfter(':').split(',').forEach { City(id("c"), region.id, it.trim()).let { c -> cities[c.id] = c } }
        }
    }

    /** Removes the account and the traces that name it; logging in again starts as a new user. */
    fun forget(u: User) {
        users.remove(u.id)
        accessTokens.values.removeIf { it.userId == u.id }
        refreshTokens.values.removeIf { it == u.id }
        groups.values.forEach { g -> g.managers.removeIf { it.userId == u.id }; g.grants.removeIf { it.userId == u.id } }
        assignments.values.forEach { if (it.userId == u.id) it.userId = null }
        positions.values.forEach { it.subscribers -= u.id }
    }
}

private const val GEO = """
RU|Россия|RUB|Europe/Moscow
Москва: Москва, Зеленоград
Санкт-Петербург: Санкт-Петербург
Московская область: Химки, Подольск, Мытищи
Новосибирская область: Новосибирск, Бердск
Свердловская область: Екатеринбург
BY|Беларусь|BYN|Europe/Minsk
Минская область: Минск, Борисов
KZ|Казахстан|KZT|Asia/Almaty
Алматы: Алматы
Астана: Астана
"""
