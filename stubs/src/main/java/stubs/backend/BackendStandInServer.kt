/*
 * Stand-in for the app's backend: the REST services that the app's Retrofit interfaces call, which
 * cannot be had here. It is written from those interfaces and their model classes, not from any
 * vendor code: one small HTTP server on this machine, with real logic over the in-memory data that
 * backend-data.json seeds (look-ups by the ids in the request, carts, lists, clipped coupons and
 * orders that change with each call, totals computed from the data).
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Base64

/**
 * Serves, on the loopback address, every endpoint that the app's service interfaces declare, under
 * the paths they name (all from the host root, as the app's one base URL resolves them). A request
 * that carries X-ApplicationAuthorizationToken must carry [APPLICATION_TOKEN]; a signed-in request
 * carries "Authorization: Bearer {token}" from the OAuth endpoint, or the user's basic credentials.
 */
class BackendStandInServer @JvmOverloads constructor(val data: BackendData = BackendData.load()) {

    private val routes = ArrayList<Route>()
    private var server: HttpServer? = null

    /** When set, each request is reported as "METHOD path -> status". */
    var log: ((String) -> Unit)? = null

    init {
        launchRoutes()
        accountRoutes()
        accountDetailRoutes()
        loyaltyRoutes()
        rewardsPageRoutes()
        storeRoutes()
        inStoreRoutes()
        productRoutes()
        cartRoutes()
        shoppingListRoutes()
        couponRoutes()
        weeklyAdRoutes()
        checkoutRoutes()
        purchaseRoutes()
        orderFollowUpRoutes()
        historyRoutes()
        pharmacyRoutes()
        customerServiceRoutes()
        reviewRoutes()
        fraudRoutes()
        threatMetrixRoutes()
    }

    /**
     * Starts serving on the loopback address; port 0 takes a free port.
     *
     * @return the base URL, e.g. http://127.0.0.1:40123
     */
    fun start(port: Int): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        return baseUrl!!
    }

    /** This server's base URL once started. */
    private val baseUrl: String? get() = server?.let { "http://127.0.0.1:" + it.address.port }

    fun stop() {
        server?.stop(0)
    }

    /**
     * The options the app's environment must carry to call this server: each application token key
     * that the service interfaces send in X-ApplicationAuthorizationToken, and the OAuth client
     * secret ("OAuthSecret"), which the app sends as its client credentials on token requests, and
     * the analytics settings file that the app ships (res/raw; it names no server, so nothing is sent),
     * and the fraud-check account, application and message URL (FraudRoutes) of this server once started.
     */
    fun environmentOptions(): Map<String, String> =
        APPLICATION_TOKEN_KEYS.associateWith { APPLICATION_TOKEN } + ("OAuthSecret" to OAUTH_SECRET) +
            ("analyticsJSON" to "adbmobileconfig") + ("inauthAccountId" to FRAUD_ACCOUNT_ID) +
            ("inauthApplicationId" to FRAUD_APPLICATION_ID) +
            listOfNotNull(baseUrl?.let { "inauthMessageUrl" to it + FRAUD_MESSAGE_PATH })

    internal fun route(method: String, path: String, errors: ErrorStyle = ErrorStyle.PLAIN, handler: (Request) -> Any?) {
        routes.add(Route(method, path, errors, handler))
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimEnd('/').ifEmpty { "/" }
        val method = exchange.requestMethod
        var status = 200
        var reply: JsonElement? = null
        var raw: RawReply? = null
        var style = ErrorStyle.PLAIN
        try {
            val (route, params) = routes.asSequence()
                .filter { it.method == method }
                .mapNotNull { r -> r.match(path)?.let { r to it } }
                .maxByOrNull { it.first.literalLength }
                ?: throw Failure(404, "no such endpoint: $method $path")
            style = route.errors
            val body = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
            val request = Request(method, params, query(exchange.requestURI.rawQuery), exchange.requestHeaders, body, data)
            val token = exchange.requestHeaders.getFirst("X-ApplicationAuthorizationToken")
            if (token != null && token != APPLICATION_TOKEN) {
                throw Failure(403, "unknown application token")
            }
            val result = synchronized(data) {
                data.settleOrders()
                route.handler(request)
            }
            when (result) {
                null, Unit -> { status = 204; reply = null }
                is Reply -> { status = result.status; reply = result.body?.let { GSON.toJsonTree(it) } }
                is RawReply -> raw = result
                else -> reply = GSON.toJsonTree(result)
            }
        } catch (failure: Failure) {
            status = failure.status
            reply = style.body(failure)
        } catch (e: RuntimeException) {
            status = 400
            reply = style.body(Failure(400, "bad request: " + e.message))
        }
        log?.invoke("$method $path -> $status")
        try {
            if (raw != null) {
                exchange.responseHeaders.set("Content-Type", raw.contentType)
                exchange.sendResponseHeaders(status, raw.bytes.size.toLong())
                exchange.responseBody.use { it.write(raw.bytes) }
            } else if (reply == null) {
                exchange.sendResponseHeaders(status, -1)
            } else {
                val bytes = GSON.toJson(reply).toByteArray(StandardCharsets.UTF_8)
                exchange.responseHeaders.set("Content-Type", "application/json")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        } catch (e: IOException) {
            // The client went away; nothing to answer.
        }
        exchange.close()
    }

    companion object {
        /** The application token this server accepts, under every key of [environmentOptions]. */
        const val APPLICATION_TOKEN = "stand-in-application-token"

        /** The OAuth client secret this server accepts (client id "YOUR_OAUTH_CLIENT_ID"). */
        const val OAUTH_SECRET = "stand-in-oauth-secret"

        val APPLICATION_TOKEN_KEYS = listOf(
            "Accounts", "AddressValidation", "BestCustomerConnect", "Bootstrap", "BootstrapV2", "Circular",
            "CommunityRewards", "GiftCard", "MobileCart", "MobileCheckout", "MobileCommunications",
            "MobileCoupons", "MobileCustomerFeedback", "MobileFulfillment", "MobileGiftCard", "MobileInstacart",
            "MobileOrderHistory", "MobilePharmacy",
            "MobileProfile", "MobileShoppingList", "MobileSourcing", "MobileStoreLocator", "MobileWallet",
            "OAuth", "ProductCatalog", "Promotions", "Rewards", "ShoppingList", "Substitutions",
            "UsageAnalytics", "WeeklyAd", "YOUR_APPLICATION_AUTHORIZATION_TOKEN", "mobileatlas"
        )

        internal val GSON: Gson = GsonBuilder().disableHtmlEscaping().create()

        /**
         * Starts the server on its own and prints its URL and the environment options the app
         * needs. Argument: the port (default 0, a free port).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendStandInServer()
            server.log = { System.out.println(it) }
            val url = server.start(args.firstOrNull()?.toInt() ?: 0)
            println("Backend stand-in server: $url")
            println("Environment options: " + server.environmentOptions().entries.joinToString(", ") { it.key + "=" + it.value })
            System.out.flush()
        }

        private fun query(rawQuery: String?): Map<String, List<String>> {
            val result = LinkedHashMap<String, MutableList<String>>()
            rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach { pair ->
                val i = pair.indexOf('=')
                val key = decode(if (i < 0) pair else pair.substring(0, i))
                result.getOrPut(key) { ArrayList() }.add(if (i < 0) "" else decode(pair.substring(i + 1)))
            }
            return result
        }

        internal fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")
    }
}

/** An endpoint: a method and a path whose {name} parts are taken from the request path. */
internal class Route(val method: String, template: String, val errors: ErrorStyle, val handler: (Request) -> Any?) {
    private val names = ArrayList<String>()
    private val pattern: Regex

    /** How much of the path is fixed text: the most specific route wins. */
    val literalLength = template.replace(Regex("\\{[^}]+}"), "").length

    init {
        val normalized = ("/" + template.trim('/')).trimEnd('/')
        val regex = StringBuilder()
        var last = 0
        Regex("\\{([^}]+)}").findAll(normalized).forEach {
            regex.append(Regex.escape(normalized.substring(last, it.range.first))).append("([^/]+?)")
            names.add(it.groupValues[1])
            last = it.range.last + 1
        }
        regex.append(Regex.escape(normalized.substring(last)))
        pattern = Regex(regex.toString())
    }

    fun match(path: String): Map<String, String>? =
        pattern.matchEntire(path)?.let { m -> names.indices.associate { names[it] to BackendStandInServer.decode(m.groupValues[it + 1]) } }
}

/** One call: the path parameters, the query, the headers, the body and who signed in. */
class Request internal constructor(
    val method: String,
    val params: Map<String, String>,
    private val query: Map<String, List<String>>,
    val headers: Headers,
    val body: String,
    private val data: BackendData
) {
    fun path(name: String): String = params.getValue(name)

    fun q(name: String): String? = query[name]?.firstOrNull()

    /** Every query parameter, the values of one sent more than once joined by commas. */
    val queryMap: Map<String, String> get() = query.mapValues { it.value.joinToString(",") }

    /** A query parameter sent once per value, or once with the values joined by commas. */
    fun qs(name: String): List<String> = query[name].orEmpty().flatMap { it.split(',') }.filter { it.isNotEmpty() }

    fun header(name: String): String? = headers.getFirst(name)

    /** This server's address as the caller reached it, for the links in the answers. */
    val baseUrl: String get() = "http://" + (header("Host") ?: "127.0.0.1")

    val json: JsonObject by lazy { parsed as? JsonObject ?: JsonObject() }

    val jsonArray: JsonArray by lazy { parsed as? JsonArray ?: JsonArray() }

    private val parsed: JsonElement? by lazy { if (body.isBlank()) null else JsonParser.parseString(body) }

    /** A form-url-encoded body as a map. */
    val form: Map<String, String> by lazy {
        body.split('&').filter { it.contains('=') }.associate {
            BackendStandInServer.decode(it.substringBefore('=')) to BackendStandInServer.decode(it.substringAfter('='))
        }
    }

    /** The signed-in user: by a bearer token this server issued, or by basic credentials. */
    val user: User? by lazy {
        val authorization = header("Authorization").orEmpty()
        when {
            authorization.startsWith("Bearer ") -> data.userForToken(authorization.removePrefix("Bearer ").trim())
            authorization.startsWith("Basic ") -> try {
                val pair = String(Base64.getDecoder().decode(authorization.removePrefix("Basic ").trim()), StandardCharsets.UTF_8)
                data.signIn(pair.substringBefore(':'), pair.substringAfter(':'))
            } catch (e: IllegalArgumentException) {
                null
            }
            else -> null
        }
    }

    /** The signed-in user, or a 401 answer. */
    fun requireUser(): User = user ?: throw Failure(401, "Sign in to continue.", "UNAUTHORIZED")
}

/** An answer with a status other than 200. */
class Reply(val status: Int, val body: Any?)

/** An answer that is not JSON, such as an image. */
class RawReply(val contentType: String, val bytes: ByteArray)

/** An error answer; [code] is the validation or error code the app's error models carry. */
class Failure(val status: Int, message: String, val code: String? = null, val entities: List<Any>? = null) : Exception(message)

/** The error body shapes the app's error models read. */
enum class ErrorStyle {
    /** ErrorResponse: message and detail texts. */
    PLAIN,
    /** DetailErrorResponse / BaseDetailErrorResponse: a detail object (DetailItem). */
    DETAIL,
    /** DetailsErrorResponse and its kin: a details list, and a user-facing message. */
    DETAILS,
    /** MobileProfileErrorResponse: a details object with a validation code. */
    PROFILE,
    /** ALayerErrorResponse: errors.reason. */
    ATLAS,
    /** OAuthErrorResponse: error and description. */
    OAUTH,
    /** CreateOrderErrorResponseV5: userInfo with the items concerned. */
    CHECKOUT;

    fun body(failure: Failure): JsonElement {
        val message = failure.message.orEmpty()
        val code = failure.code ?: failure.status.toString()
        val body: Map<String, Any?> = when (this) {
            PLAIN -> mapOf("message" to message, "detail" to message, "httpStatus" to failure.status, "appErrorCode" to code)
            DETAIL -> mapOf("httpStatus" to failure.status, "appErrorCode" to code, "detail" to mapOf(
                "validationCode" to code, "userFacingMessage" to message, "userFacingTitle" to message, "internalMessage" to message,
                "relevantEntities" to failure.entities.orEmpty()))
            DETAILS -> mapOf(
                "message" to message, "userFacingMessage" to message, "httpStatus" to failure.status,
                "details" to listOf(mapOf("fieldName" to code, "message" to message, "code" to code, "reason" to message, "rootCauses" to emptyList<Any>()))
            )
            PROFILE -> mapOf(
                "message" to message,
                "details" to mapOf("validationCode" to code, "userFacingMessage" to message, "userFacingTitle" to message, "internalMessage" to message)
            )
            ATLAS -> mapOf("errors" to mapOf("reason" to message, "code" to code))
            OAUTH -> mapOf("error" to code, "description" to message, "error_description" to message)
            CHECKOUT -> mapOf(
                "userInfo" to mapOf("code" to code, "problemArea" to code.substringBefore('.'), "title" to message, "message" to message,
                    "relevantEntities" to failure.entities.orEmpty())
            )
        }
        return BackendStandInServer.GSON.toJsonTree(body)
    }
}
