// Stand-in for the IPTV backend and its analytics service (see README): a small HTTP server on
// 127.0.0.1 that answers the endpoints this client calls from the JSON files in stubs/server/data,
// computes each answer from the request (credentials and session checked, lists filtered and
// paged), and keeps what requests change while it runs: sessions, active profiles, push tokens,
// codes sent, accepted terms, new and deleted profiles, passwords, usernames and subscribers, the
// QR codes a device on a link login shows and the accounts that confirmed them. Nothing is bought:
// only a test's own call to [buy] records a purchase, for one account.
// It also takes the analytics rows the app posts and keeps them, so a run can show them.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.random.Random

class BackendServer(port: Int = 0) {
    private var http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val handlers = mutableMapOf<String, HttpHandler>()
    private val providers = read("providers.json").asJsonArray
    private val users = read("users.json").asJsonArray
    private val tv = read("tv.json").asJsonObject
    private val vod = read("vod.json").asJsonObject
    private val bundles = read("bundles.json").asJsonArray
    private val mainScreen = read("main_screen.json").asJsonObject
    private val myLists = read("my_list.json").asJsonObject
    private val sessions = ConcurrentHashMap<String, JsonObject>()

    /** The analytics rows received, oldest first. */
    val analyticsRows = CopyOnWriteArrayList<String>()

    /** By account id: the profile the app activated last, and the push token it sent last. */
    val activeProfiles = ConcurrentHashMap<String, String>()
    val pushTokens = ConcurrentHashMap<String, String>()

    /** By phone number or e-mail: the last code sent there ("sent": it is printed too). */
    val sentCodes = ConcurrentHashMap<String, String>()

    private class SentCode(val purpose: String, val user: JsonObject?, val code: String, var attempts: Int = 0)

    /** By id: the codes sent and not used yet. */
    private val codes = ConcurrentHashMap<String, SentCode>()

    /** By account id: the bundles bought, with their purchase dates. */
    private val purchases = ConcurrentHashMap<String, MutableMap<Int, String>>()

    /** By QR code: the account that confirmed it, once one has. */
    val qrLogins = ConcurrentHashMap<String, String>()

    /** The codes devices on a link login show (their serial numbers), not confirmed yet. */
    private val qrCodes = ConcurrentHashMap.newKeySet<String>()

    /** Records that the account bought the bundle (and with it the bundle's channels). */
    fun buy(accountId: String, bundleId: Int, date: String = "2026-12-01") {
        purchases.getOrPut(accountId) { ConcurrentHashMap() }[bundleId] = date
    }

    val url: String
        get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.executor = Executors.newCachedThreadPool()
        handle("/analytics") { exchange ->
            analyticsRows += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            null
        }
        // A device that starts a link login shows its serial number, as a QR code a phone can scan.
        handle("/providers/") { exchange ->
            val environment = provider(JsonPrimitive(exchange.requestURI.path.removePrefix("/providers/")))["environment"]
            exchange.query("serial")?.takeIf { environment.asJsonObject["loginType"].asString == "CREDENTIAL_LINK" }?.let { qrCodes += it }
            environment
        }
        // A username or e-mail with its password, a code sent by SMS, or a security code or PIN.
        handle("/login") { exchange ->
            val credentials = exchange.body()
            provider(credentials["providerId"])
            val ofProvider = usersOf(credentials["providerId"])
            val user = when {
                credentials.has("codeId") -> checkCode(credentials, "LOGIN").user!!
                credentials.has("username") -> ofProvider.firstOrNull {
                    (it["username"] == credentials["username"] || it["account"].asJsonObject["email"] == credentials["username"]) && it["password"] == credentials["password"]
                } ?: throw ApiError(401, "SUBSCRIBER_PASSWORD_IS_WRONG", "Wrong username or password")
                else -> ofProvider.firstOrNull { it.has("code") && it["code"] == credentials["code"] } ?: throw ApiError(401, "BAD_CREDENTIALS", "Wrong code")
            }
            val token = UUID.randomUUID().toString()
            sessions[token] = user
            JsonObject().apply {
                addProperty("token", token)
                for (key in listOf("accountId", "subscriberId", "lastName")) add(key, user[key])
            }
        }
        handle("/environment") { exchange ->
            providers.find("id", exchange.user()["providerId"])!!["environment"]
        }
        // LOGIN: to a user's phone; RESET: to the e-mail of a user named by username or e-mail;
        // REGISTRATION: to an e-mail no user of the provider has.
        handle("/codes") { exchange ->
            val request = exchange.body()
            val provider = provider(request["providerId"])
            val to = request["to"].asString
            val ofProvider = usersOf(request["providerId"])
            val purpose = request["purpose"].asString
            val user = when (purpose) {
                "LOGIN" -> ofProvider.firstOrNull { it["account"].asJsonObject["phoneNumber"].asString == to }
                    ?: throw ApiError(404, "PHONE_NUMBER_NOT_VALID", "No account has this phone number")
                "RESET" -> ofProvider.firstOrNull { it["username"].asString == to || it["account"].asJsonObject["email"].asString == to }
                    ?: throw ApiError(404, "PASSWORD_RESET_IS_NOT_ALLOWED_FOR_ACCOUNT", "No such account")
                else -> {
                    if (!provider["environment"].asJsonObject["isInAppEnable"].asBoolean) throw ApiError(403, "IN_APP_REGISTRATION_DISABLED", "No registration here")
                    if (ofProvider.any { it["account"].asJsonObject["email"].asString == to }) throw ApiError(409, "SUBSCRIBER_EMAIL_IS_NOT_UNIQUE", "The e-mail is taken")
                    null
                }
            }
            val address = if (purpose == "RESET") user!!["account"].asJsonObject["email"].asString else to
            val code = "%04d".format(Random.nextInt(10000))
            val id = UUID.randomUUID().toString()
            codes[id] = SentCode(purpose, user, code)
            sentCodes[address] = code
            println("Backend stand-in: code $code sent to $address")
            JsonObject().apply {
                addProperty("id", id)
                addProperty("to", address)
                addProperty("codeTimeRetrieve", 60000)
            }
        }
        handle("/password-reset") { exchange ->
            val request = exchange.body()
            checkCode(request, "RESET").user!!.add("password", request["password"])
            JsonObject()
        }
        handle("/registration") { exchange ->
            val request = exchange.body()
            checkCode(request, "REGISTRATION")
            val accountId = (300000 + users.size()).toString()
            users.add(JsonObject().apply {
                for (key in listOf("providerId", "password", "lastName")) add(key, request[key])
                add("username", request["email"])
                addProperty("toaAccepted", true)
                addProperty("accountId", accountId)
                addProperty("subscriberId", "S-$accountId")
                add("account", JsonObject().apply {
                    for (key in listOf("firstName", "email")) add(key, request[key])
                    add("username", request["email"])
                    addProperty("phoneNumber", "")
                    addProperty("registrationDate", Instant.now().toString())
                })
                add("profiles", JsonArray())
            })
            JsonObject()
        }
        handle("/toa") { exchange ->
            val user = exchange.user()
            if (exchange.requestMethod == "POST") {
                user.addProperty("toaAccepted", true)
                JsonObject()
            } else {
                providers.find("id", user["providerId"])!!["toa"]
            }
        }
        handle("/profiles") { exchange ->
            val user = exchange.user()
            if (!user["toaAccepted"].asBoolean) throw ApiError(403, "TOA_ERROR", "The terms of agreement must be accepted")
            val id = exchange.requestURI.path.removePrefix("/profiles/").removeSuffix("/activate")
            if (exchange.requestMethod == "POST" && exchange.requestURI.path == "/profiles") {
                val profiles = user["profiles"].asJsonArray
                JsonObject().apply {
                    addProperty("id", "${user["accountId"].asString}-${profiles.size() + 1}")
                    add("name", exchange.body()["name"])
                }.also(profiles::add)
            } else if (exchange.requestMethod == "DELETE") {
                val profiles = user["profiles"].asJsonArray
                profiles.remove(profiles.find("id", JsonPrimitive(id)) ?: throw ApiError(404, "UNKNOWN", "No such profile"))
                activeProfiles.remove(user["accountId"].asString, id)
                JsonObject()
            } else if (exchange.requestMethod == "POST") {
                user["profiles"].asJsonArray.find("id", JsonPrimitive(id)) ?: throw ApiError(404, "UNKNOWN", "No such profile")
                activeProfiles[user["accountId"].asString] = id
                JsonObject()
            } else {
                user["profiles"]
            }
        }
        handle("/account") { exchange -> exchange.user()["account"] }
        handle("/account/password") { exchange ->
            exchange.user().add("password", exchange.body()["password"])
            JsonObject()
        }
        handle("/account/username") { exchange ->
            val user = exchange.user()
            val username = exchange.body()["username"]
            if (usersOf(user["providerId"]).any { it !== user && it["username"] == username }) throw ApiError(409, "SUBSCRIBER_USERNAME_NOT_UNIQUE", "The username is taken")
            user.add("username", username)
            user["account"].asJsonObject.add("username", username)
            JsonObject()
        }
        handle("/push-token") { exchange ->
            pushTokens[exchange.user()["accountId"].asString] = exchange.body()["token"].asString
            JsonObject()
        }
        handle("/tv/types") { exchange -> exchange.user().let { tv["types"] } }
        handle("/tv/channels") { exchange ->
            val user = exchange.user()
            val type = exchange.query("type")?.toInt() ?: 0
            val catchup = exchange.query("catchup") == "true"
            JsonArray().apply {
                tv["channels"].asJsonArray.map { it.asJsonObject }
                    .filter { type == 0 || it["types"].asJsonArray.any { id -> id.asInt == type } }
                    .filter { !catchup || offersCatchup(it, user) }
                    .forEach { add(channel(it, user)) }
            }
        }
        // A locked channel opens with the account's PIN.
        handle("/tv/unlock") { exchange ->
            if (exchange.body()["pin"] != exchange.user()["pin"]) throw ApiError(403, "BAD_CREDENTIALS", "Wrong PIN")
            JsonObject()
        }
        handle("/tv/epg") { exchange ->
            val user = exchange.user()
            // The guide is of the days up to today: the data's last day is moved to today's date.
            val lastDay = tv["channels"].asJsonArray.flatMap { it.asJsonObject["programs"].asJsonArray }.maxOf { it.asJsonObject["start"].asLong } / DAY
            val now = System.currentTimeMillis() / 1000
            val shift = (now / DAY - lastDay) * DAY
            val channel = tv["channels"].asJsonArray.find("id", JsonParser.parseString(exchange.query("channel")))!!
            JsonArray().apply {
                channel["programs"].asJsonArray.forEach { program ->
                    add(program.deepCopy().asJsonObject.apply {
                        for (key in listOf("start", "end")) addProperty(key, get(key).asLong + shift)
                        // A past programme of a channel with catch-up streams from its recording.
                        if (get("end").asLong <= now && offersCatchup(channel, user)) addProperty("streamUrl", streamUrl("CATCHUP", get("id"), user))
                    })
                }
            }
        }
        handle("/main-screen") { exchange -> rowTypes(providers.find("id", exchange.user()["providerId"])!!["rows"].asJsonArray) }
        handle("/sections/") { exchange ->
            val sections = providers.find("id", exchange.user()["providerId"])!!["sections"].asJsonObject
            rowTypes(sections[exchange.requestURI.path.removePrefix("/sections/")]?.asJsonArray ?: JsonArray())
        }
        handle("/announcements") { exchange -> providers.find("id", exchange.user()["providerId"])!!["announcements"] }
        handle("/qr-login") { exchange ->
            val user = exchange.user()
            val code = exchange.body()["code"].asString
            if (!qrCodes.remove(code)) throw ApiError(404, "INVALID_REQUEST_CODE", "No device shows this code")
            qrLogins[code] = user["accountId"].asString
            JsonObject()
        }
        handle("/rows/") { exchange ->
            val user = exchange.user()
            val row = mainScreen["rows"].asJsonArray.find("id", JsonParser.parseString(exchange.requestURI.path.removePrefix("/rows/")))
                ?: throw ApiError(404, "UNKNOWN", "No such row")
            val search = exchange.query("search").orEmpty()
            val items = (row["items"] ?: mainScreen["banners"]).asJsonArray.map { entity(it, user) }
                .filter { it["content"].asJsonObject["name"].asString.contains(search, ignoreCase = true) }
            page(items, exchange.query("page")?.toInt() ?: 0)
        }
        handle("/bundles") { exchange ->
            val user = exchange.user()
            val id = exchange.requestURI.path.removePrefix("/bundles").removePrefix("/")
            if (id.isNotEmpty()) {
                bundle(bundles.find("id", JsonParser.parseString(id)) ?: throw ApiError(404, "UNKNOWN", "No such bundle"), user)
            } else {
                val type = exchange.query("type")
                page(bundles.map { it.asJsonObject }.filter { type == null || it["type"].asString == type }.map { bundle(it, user) }, exchange.query("page")?.toInt() ?: 0)
            }
        }
        handle("/banners") { exchange -> exchange.user().let { user -> JsonArray().apply { mainScreen["banners"].asJsonArray.forEach { add(entity(it, user)) } } } }
        handle("/partners") { exchange -> exchange.user().let { JsonArray().apply { mainScreen["partners"].asJsonArray.forEach { add(purchasable(it.asJsonObject, null)) } } } }
        context("/streams/") { exchange ->
            try {
                val media = stream(exchange)
                exchange.responseHeaders.add("Content-Type", "video/x-matroska")
                exchange.sendResponseHeaders(200, media.size.toLong())
                exchange.responseBody.use { it.write(media) }
            } catch (e: ApiError) {
                exchange.respond(e.status, JsonObject().apply { addProperty("code", e.code); addProperty("message", e.message) }.toString())
            }
        }
        // The Google TV home-screen rows, by their title keys: the last added movies, the movies the user may like, the recently updated TV shows.
        handle("/google-tv") { exchange ->
            val user = exchange.user()
            JsonObject().apply {
                for ((key, references) in listOf("moviesLastAdded" to vod["lastAdded"], "recommendedMovies" to user["recommended"], "tvShowRecentlyUpdated" to vod["recentlyUpdated"])) {
                    add(key, JsonArray().apply { references?.asJsonArray?.forEach { add(entity(it, user)) } })
                }
            }
        }
        handle("/my-list") { exchange ->
            val user = exchange.user()
            val list = myLists[user["accountId"].asString]?.asJsonArray ?: JsonArray()
            JsonArray().apply { list.forEach { add(entity(it, user)) } }
        }
    }

    /** The media of a channel, movie, episode or live event: refused unless the item is free or its bundle bought. */
    private fun stream(exchange: HttpExchange): ByteArray {
        val user = sessions[exchange.query("session")] ?: throw ApiError(401, "NO_SESSION", "The session has ended")
        val (type, id) = exchange.requestURI.path.removePrefix("/streams/").split("/").let { it[0] to JsonParser.parseString(it[1]) }
        val item = when (type) {
            "TV_CHANNEL" -> tv["channels"].asJsonArray.find("id", id)
            // A programme's recording: its channel's stream, while the channel offers catch-up.
            "CATCHUP" -> tv["channels"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["programs"].asJsonArray.find("id", id) != null }?.takeIf { offersCatchup(it, user) }
            "LIVE_EVENT" -> tv["liveEvents"].asJsonArray.find("id", id)
            "MOVIE" -> vod["movies"].asJsonArray.find("id", id)
            "EPISODE" -> JsonArray().apply { vod["tvShows"].asJsonArray.forEach { show -> show.asJsonObject["episodes"]?.let { addAll(it.asJsonArray) } } }.find("id", id)
            else -> null
        } ?: throw ApiError(404, "UNKNOWN", "No such item")
        val bought = item["bundleId"]?.takeUnless { it.isJsonNull }?.let { purchases[user["accountId"].asString]?.containsKey(it.asInt) } == true
        if (item["free"]?.asBoolean == false && !bought) throw ApiError(403, "PACKAGE_NOT_ALLOWED", "The item is not in the user's package")
        return StandInStream.matroska(STREAM_SECONDS, item["name"].asString)
    }

    /** Whether the channel has catch-up for the user: a provider may offer no catch-up at all. */
    private fun offersCatchup(channel: JsonObject, user: JsonObject) =
        channel["catchup"].asBoolean && (providers.find("id", user["providerId"])!!["offersCatchup"]?.asBoolean ?: true)

    /** Where the user's session streams the item from. */
    private fun streamUrl(type: String, id: JsonElement, user: JsonObject) =
        "${url}streams/$type/$id?session=${sessions.entries.first { it.value == user }.key}"

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun context(path: String, handler: HttpHandler) {
        handlers[path] = handler
        http.createContext(path, handler)
    }

    /** After a stop, answers again on the same port, with the state kept (sessions, profiles...). */
    fun restart() = apply {
        http = HttpServer.create(http.address, 0).also { server ->
            server.executor = http.executor
            handlers.forEach { (path, handler) -> server.createContext(path, handler) }
        }
        http.start()
    }

    private class ApiError(val status: Int, val code: String, message: String) : Exception(message)

    /** Answers path and those below it with the handler's JSON; an ApiError with its status and code. */
    private fun handle(path: String, handler: (HttpExchange) -> JsonElement?) {
        context(path) { exchange ->
            try {
                val body = handler(exchange)
                exchange.respond(200, body?.toString() ?: "")
            } catch (e: ApiError) {
                exchange.respond(e.status, JsonObject().apply { addProperty("code", e.code); addProperty("message", e.message) }.toString())
            } catch (e: Exception) {
                exchange.respond(500, JsonObject().apply { addProperty("code", "UNKNOWN"); addProperty("message", e.toString()) }.toString())
            }
        }
    }

    private fun HttpExchange.user(): JsonObject =
        sessions[requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")] ?: throw ApiError(401, "NO_SESSION", "The session has ended")

    private fun HttpExchange.body() = JsonParser.parseString(requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject

    private fun HttpExchange.query(name: String): String? = requestURI.rawQuery?.split("&")
        ?.map { it.split("=", limit = 2) }?.firstOrNull { it[0] == name }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }

    private fun JsonArray.find(key: String, value: JsonElement?) = map { it.asJsonObject }.firstOrNull { it[key] == value }

    private fun provider(id: JsonElement?) = providers.find("id", id) ?: throw ApiError(404, "WRONG_PID", "Unknown provider")

    private fun usersOf(providerId: JsonElement?) = users.map { it.asJsonObject }.filter { it["providerId"] == providerId }

    /** The code the request names, once its code is right; a wrong code counts, and the third ends it. */
    private fun checkCode(request: JsonObject, purpose: String): SentCode {
        val id = request["codeId"].asString
        val sent = codes[id]?.takeIf { it.purpose == purpose } ?: throw ApiError(404, "SESSION_IS_NOT_EXIST_OR_EXPIRED", "No such code")
        val (invalid, noMore) = CODE_ERRORS.getValue(purpose)
        if (sent.attempts < 3 && request["code"].asString == sent.code) return sent.also { codes.remove(id) }
        sent.attempts++
        throw if (sent.attempts >= 3) ApiError(403, noMore, "No more attempts are allowed") else ApiError(401, invalid, "The code is not valid")
    }

    /** The rows of the ids, in the data's order, as the app's row types. */
    private fun rowTypes(ids: JsonArray) = JsonArray().apply {
        mainScreen["rows"].asJsonArray.map { it.asJsonObject }.filter { it["id"] in ids }.forEach { row ->
            val customData = JsonObject().apply {
                for (key in listOf("id", "name", "paged", "bundleType")) add(key, row[key])
            }
            add(JsonObject().apply {
                add("typeId", row["id"])
                add("name", row["name"])
                add("contentType", row["contentType"])
                add("customData", customData)
            })
        }
    }

    /** A channel as the user gets it: bought when its bundle is. */
    private fun channel(source: JsonObject, user: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "name", "channelNumber", "free")) add(key, source[key])
        source["blockedByAcl"]?.let { add("blockedByAcl", it) }
        addProperty("streamUrl", streamUrl("TV_CHANNEL", source["id"], user))
        source["isLocked"]?.let { add("isLocked", it) }
        val bundle = source["bundleId"].takeUnless { it.isJsonNull }?.let { bundles.find("id", it) }
        bundle?.let { purchasable(it, user)["purchaseInfo"]?.let { info -> add("purchaseInfo", info) } }
    }

    /** A live event with its stream; one that starts minutes from now (startsInMinutes) has its startTime, in seconds since the epoch. */
    private fun liveEvent(source: JsonObject, user: JsonObject) = source.deepCopy().apply {
        remove("startsInMinutes")?.let { addProperty("startTime", System.currentTimeMillis() / 1000 + it.asLong * 60) }
        addProperty("streamUrl", streamUrl("LIVE_EVENT", source["id"], user))
    }

    private fun bundle(source: JsonObject, user: JsonObject) = purchasable(source, user).apply { add("products", source["products"]) }

    /** id and name, with purchaseInfo when the user (none for a partner product) bought the bundle. */
    private fun purchasable(source: JsonObject, user: JsonObject?) = JsonObject().apply {
        add("id", source["id"])
        add("name", source["name"])
        user?.let { purchases[it["accountId"].asString]?.get(source["id"].asInt) }
            ?.let { date -> add("purchaseInfo", JsonObject().apply { addProperty("purchaseDate", date) }) }
    }

    /** ["TYPE", id] as {"contentType": TYPE, "content": the item}. */
    private fun entity(reference: JsonElement, user: JsonObject): JsonObject {
        val (type, id) = reference.asJsonArray.let { it[0].asString to it[1] }
        val content = when (type) {
            "TV_CHANNEL" -> tv["channels"].asJsonArray.find("id", id)?.let { channel(it, user) }
            "MOVIE" -> vod["movies"].asJsonArray.find("id", id)?.deepCopy()?.apply { addProperty("streamUrl", streamUrl(type, id, user)) }
            "TV_SHOW" -> vod["tvShows"].asJsonArray.find("id", id)
            "LIVE_EVENT" -> tv["liveEvents"].asJsonArray.find("id", id)?.let { liveEvent(it, user) }
            "PARTNER_PRODUCT" -> mainScreen["partners"].asJsonArray.find("id", id)?.let { purchasable(it, null) }
            else -> bundles.find("id", id)?.let { bundle(it, user) }
        }
        return JsonObject().apply {
            addProperty("contentType", type)
            add("content", content)
        }
    }

    private fun page(items: List<JsonElement>, page: Int) = JsonObject().apply {
        val from = minOf(page * PAGE_SIZE, items.size)
        val pageItems = items.subList(from, minOf(from + PAGE_SIZE, items.size))
        addProperty("offset", from)
        addProperty("count", pageItems.size)
        addProperty("isLastPage", from + pageItems.size >= items.size)
        addProperty("page", page)
        addProperty("isValid", true)
        add("items", JsonArray().apply { pageItems.forEach(::add) })
        addProperty("total", items.size)
        addProperty("pageSize", PAGE_SIZE)
    }

    private companion object {
        const val PAGE_SIZE = 3
        const val STREAM_SECONDS = 5
        const val DAY = 86_400L

        /** By purpose: the errors of a wrong code, and of a wrong code once no more attempts are allowed. */
        val CODE_ERRORS = mapOf(
            "LOGIN" to ("INVALID_VERIFICATION_CODE" to "NO_MORE_SMS_VERIFICATION_ATTEMPTS_ALLOWED"),
            "RESET" to ("PASSWORD_RESET_PASSWORD_CODE_IS_INVALID" to "PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED"),
            "REGISTRATION" to ("CONFIRMATION_CODE_IS_NOT_VALID" to "NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED")
        )

        fun read(name: String): JsonElement =
            BackendServer::class.java.getResourceAsStream("/server-data/$name")!!.reader().use { JsonParser.parseReader(it) }
    }
}

internal fun HttpExchange.respond(code: Int, body: String) {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}
