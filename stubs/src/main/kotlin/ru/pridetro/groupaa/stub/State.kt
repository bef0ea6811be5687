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

    /** Removes the account and the traces that name it; logging in again starts as a new user. */
    fun forget(u: User) {
        users.remove(u.id)
        accessTokens.values.removeIf { it.userId == u.id }
        refreshTokens.values.removeIf { it == u.id }
    }
}
