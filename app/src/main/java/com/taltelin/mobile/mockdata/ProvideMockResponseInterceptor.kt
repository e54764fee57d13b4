package com.taltelin.mobile.mockdata

import android.content.ContentValues
import android.content.Context
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mobileserviceselector.client.FeatureContract
import com.taltelin.mobile.mobileserviceselector.client.dto.Feature
import com.taltelin.mobile.mockdata.jsonmanipulators.JsonManipulator
import com.taltelin.mobile.mockdata.model.AlternateResponse
import com.taltelin.mobile.mockdata.model.AlternateResponsesObject
import com.taltelin.mobile.mockdata.model.DataRepathObject
import com.taltelin.mobile.mockdata.model.QueryRedirect
import com.taltelin.mobile.util.log.Log

import java.io.StringReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.Retrofit

/**
 * Interceptor that provides JSON responses from includes assets.
 *
 * When providing the following base URL to Retrofit:
 * `https://mock-data/{route}/{path}/to/file-name-without-extension`
 *
 * The response stubbing will provide a JSON file located under:
 * `file:android_asset/mock-data/{route}/{path}/to/file-name-without-extension.json`
 *
 * @param config the application config component containing any feature toggles
 * @param context application context used to fetch file from assets
 * @param repathFilePath the path to a JSON file which contains a list of data repathing definitions (optional)
 * @param alternateResponseCodesFilePath the path to a JSON file which contains a list of alternate responses (optional)
 * @param jsonManipulators a list of JsonManipulator implementations that contain JSON overrides
 * */
open class ProvideMockResponseInterceptor @JvmOverloads constructor(
    protected val config: ConfigurationComponent,
    protected val context: Context,
    repathFilePath: String = "",
    alternateResponseCodesFilePath: String = "",
    protected val jsonManipulators: List<JsonManipulator> = listOf(),
    protected val getJson: (path: String) -> String = { path: String -> context.readFromAssets(path) },
    private val isFromTest: Boolean = false
) : Interceptor {

    companion object {
        val TAG: String? = ProvideMockResponseInterceptor::class.simpleName
        const val MOCK_URL = "https://mock-data/"
        /**
         * These are shared by all instances.
         */
        var callShouldFail = false
        var failCode = 404

        /**
         * If you need to get a mock API endpoint directly
         *
         * @param apiClass the class of your API
         * @param retrofit the base Retrofit
         * @param context the app context for
         * manipulating mock files in the assets folder
         * @param config the configuration component
         * @param repathFilePath an optional path to the repathing file definition
         * @param alternateResponseCodesFilePath an optional path to the alternate responses file definition
         * @param jsonManipulators a list of JsonManipulator implementations that contain JSON overrides
         */
        @JvmStatic
        fun <T> getEndpoint(
            apiClass: Class<T>,
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent,
            repathFilePath: String = "",
            alternateResponseCodesFilePath: String = "",
            jsonManipulators: List<JsonManipulator> = listOf()
        ): T {
            var fullRetrofitMock: Retrofit = retrofit

            // When mock calls are off, the given Retrofit is used unchanged.
            if (getShouldUseMockCalls(config)) {
                val mockClient = OkHttpClient.Builder()
                    .addInterceptor(
                        ProvideMockResponseInterceptor(
                            config,
                            context,
                            repathFilePath,
                            alternateResponseCodesFilePath,
                            jsonManipulators
                        )
                    )
                    .build()

                // newBuilder keeps the existing configuration and swaps only the client, so every
                // call passes through the mock interceptor.
                fullRetrofitMock = retrofit.newBuilder().client(mockClient).build()
            }

            return fullRetrofitMock.create(apiClass)
        }
    }

    private val successString = "Successful mock call for %s"
    private val failedString = "Failed mock call for %s. File does not exist in assets/mock-data"
    private val toastMessage = "Using alternate response code %s for query path %s"

    private val dataRepathPairs = mutableListOf<QueryRedirect>()
    private val availableAlternateResponses = mutableListOf<AlternateResponse>()

    init {
        // Empty or unreadable content skips parsing, leaving the list empty. Parsing is lenient.
        val dataRepathingJsonFile = readFromFile(repathFilePath)
        if (dataRepathingJsonFile.isNotEmpty()) {
            val jsonReader = JsonReader(StringReader(dataRepathingJsonFile)).apply {
                isLenient = true
            }

            dataRepathPairs.addAll(
                Gson()
                    .fromJson<DataRepathObject>(jsonReader, DataRepathObject::class.java)
                    .keyValuePairs
            )
        }

        val alternateResponseJsonFile = readFromFile(alternateResponseCodesFilePath)

        if (alternateResponseJsonFile.isNotEmpty()) {
            val jsonReader = JsonReader(StringReader(alternateResponseJsonFile)).apply {
                isLenient = true
            }
            availableAlternateResponses.addAll(
                Gson()
                    .fromJson<AlternateResponsesObject>(jsonReader, AlternateResponsesObject::class.java)
                    .alternateResponses
            )
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        Log.w(TAG, "ProvideMockResponseInterceptor should only be used with a Debug build")

        // A null from generateResponse falls through to the real chain.
        return generateResponse(chain.request()) ?: chain.proceed(chain.request())
    }

    open fun generateResponse(request: Request): Response? {
        var filePath = getFilePathFromUrl(request.url())
        val alternateResponseFeatureToggle = (FeatureSet.FeatureToggle.FEATURE_TOGGLE_MOCK_ALTERNATE_RESPONSE_CODE)
        val alternateResponseCodes = if (config.isFeatureToggleEnabled(alternateResponseFeatureToggle)) {
            config.getFeatureToggleValue(alternateResponseFeatureToggle)
        } else {
            ""
        }

        // Spaces are removed and non-numeric entries are dropped. An empty or disabled toggle
        // gives an empty list, so no alternate response applies.
        val actualResponseCode = alternateResponseCodes.replace(" ", "").split(",").mapNotNull {
            it.toIntOrNull()
        }
        var responseCode = 200
        val alternateRedirectPair = if (actualResponseCode.isNotEmpty()) {
            // Codes are tried in toggle order, and the first one with a matching path wins. The
            // toast runs inside the predicate, so it is shown for every code checked up to and
            // including the match.
            actualResponseCode.mapNotNull { code -> availableAlternateResponses.firstOrNull { it.identifierCode == code } }
                .firstOrNull {
                    // The toast has to be shown on the main thread
                    runBlocking(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            toastMessage.format(
                                it.identifierCode,
                                it.expectedQuery.replace("mock-data/", "")
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // A "*" is stripped out and the rest is matched as a case-insensitive
                    // substring. Without "*" the whole path must be equal, ignoring case.
                    if (it.expectedQuery.contains("*")) {
                        filePath.contains(it.expectedQuery.replace("*", ""), ignoreCase = true)
                    } else {
                        filePath.equals(it.expectedQuery, ignoreCase = true)
                    }
                }
        } else {
            null
        }

        if (alternateRedirectPair != null) {
            filePath = alternateRedirectPair.filePath
            responseCode = alternateRedirectPair.responseCode
            // A negative identifier is one-shot. It is removed from the toggle value, so "-1,500"
            // becomes "500", and later calls no longer use it.
            if (alternateRedirectPair.identifierCode < 0) {
                updateFeature(
                    context,
                    Feature(
                        alternateResponseFeatureToggle.featureToggleKey,
                        true,
                        actualResponseCode.filter { it != alternateRedirectPair.identifierCode }
                            .joinToString(","),
                        alternateResponseFeatureToggle.featureType
                    )
                )
            }
        } else {
            // Repathing applies only when no alternate response matched. The first entry whose
            // query occurs in the path wins, so list order matters.
            val redirectPair = dataRepathPairs.firstOrNull { filePath.contains(it.query, ignoreCase = true) }
            if (redirectPair != null) {
                filePath = redirectPair.filePath
            }
        }

        // A missing file yields "" rather than an exception.
        var json = readFromFile("$filePath.json")

        // Manipulators run in list order, each on the previous output, including when the file was
        // missing and the text is empty.
        jsonManipulators.forEach { json = it.process(json) }

        // callShouldFail lives in the companion, so it affects every instance at once.
        val isSuccess = json.isNotEmpty() && !callShouldFail

        val message = if (isSuccess) String.format(successString, filePath) else String.format(failedString, filePath)

        // In test mode a failure becomes a response with failCode. Otherwise null is returned and
        // intercept sends the request to the real network.
        return if (isFromTest) {
            buildResponse(
                if (isSuccess) responseCode else failCode,
                message,
                json,
                request
            )
        } else {
            if (isSuccess) buildResponse(responseCode, message, json, request) else null
        }
    }

    /**
     * Create response object with information.
     * @param code Http response code.
     * @param message Message describing response.
     * @param body JSON body of the response.
     * @return Created response object.
     */
    protected open fun buildResponse(
        code: Int,
        message: String,
        body: String,
        request: Request
    ): Response {
        // Arbitrarily chose the HTTP version. Nothing important.
        return Response.Builder().code(code)
            .protocol(Protocol.HTTP_2)
            .message(message)
            .body(ResponseBody.create(MediaType.parse("application/json"), body.toByteArray()))
            .request(request)
            .build()
    }

    protected fun readFromFile(
        fileName: String
    ): String {
        // Any exception from getJson leaves the result as "", which callers treat as "no data".
        var json = ""
        try {
            json = getJson.invoke(fileName)
            // this will happen when there's no data files
        } catch (ignored: Exception) {
        }
        return json
    }

    /**
     * Gets the file path from the URL.
     * @param url URL to extract path from.
     * @return Path to file.
     */
    protected fun getFilePathFromUrl(url: HttpUrl): String {
        val urlString = url.toString()
        val protocolRegex = Regex("""https://""")
        return protocolRegex.replace(urlString, "mock-data/").split("/").toMutableList().apply { removeAt(1) }
            .joinToString("/")
    }

    private fun updateFeature(context: Context, feature: Feature) {
        context.contentResolver.update(
            FeatureContract.FEATURES_ROOT_URI,
            ContentValues(4).apply {
                // The keys must match the provider's column names. The row is chosen by name.
                put("name", feature.name)
                put("selected", feature.isSelected)
                put("value", feature.value)
                put("type", feature.typeStr)
            },

            "name = ? ",
            arrayOf(feature.name)
        )
        // Observers of the features URI are told to reload the changed toggle.
        context.contentResolver.notifyChange(FeatureContract.FEATURES_ROOT_URI, null)
    }
}
