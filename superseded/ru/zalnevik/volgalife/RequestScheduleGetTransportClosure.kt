/*
 * Loads the transport schedule in stages: a main-thread step, an IO step that fills the shared
 * getjson reference, then parsing through schedule.parseTransport. For variant "0" it also stores
 * the fetched text in prefs when it differs from savedJSONBus, and on IOException it falls back to
 * that saved text. A final main-thread step runs after either path.
 */
package ru.zalnevik.volgalife

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestScheduleGetTransportClosure(
        private val variant: String,
        private val getjson: AtomicReference<String?>,
        private val schedule: RequestSchedule,
) : suspend (CoroutineScope) -> Unit {

    private val prefs = sharedp // the Transport preferences, even if another screen takes sharedp over

    // getjson is filled in by the IO step; reading it before that fails like a lateinit
    private val getjsonValue: String
        get() = getjson.get()
                ?: throw UninitializedPropertyAccessException("lateinit property getjson has not been initialized")

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on Main before the IO request starts.
        withContext(Dispatchers.Main, RequestScheduleGetTransportClosure1x1(schedule))

        try {
            withContext(Dispatchers.IO, RequestScheduleGetTransportClosure1x2(getjson, schedule, variant))

            if (variant == "0") {
                if (getjsonValue.isNotEmpty()) {
                    // Caret characters are removed before comparing and storing, so the stored
                    // copy holds the text without them, while parseTransport below still gets the
                    // raw value.
                    if (getjsonValue.replace("^", "") != savedJSONBus) {
                        val editor = prefs?.edit()
                        editor?.putString("", getjsonValue.replace("^", ""))
                        editor?.apply()
                    }
                }
            }

            schedule.parseTransport(getjsonValue)
        } catch (e: IOException) {

            val saved = savedJSONBus
            when {
                // Only variant "0" has a stored fallback; a null or empty saved copy goes to the
                // else branch like any other variant.
                variant == "0" && !saved.isNullOrEmpty() -> {
                    schedule.parseTransport(saved)
                    withContext(Dispatchers.Main, RequestScheduleGetTransportClosure1x3(schedule))
                }

                else -> {
                    withContext(Dispatchers.Main, RequestScheduleGetTransportClosure1x4(schedule))
                    schedule.nocontent = false
                }
            }
        }

        // Reached after both the success path and the IOException path.
        withContext(Dispatchers.Main, RequestScheduleGetTransportClosure1x5(schedule))
    }
}
