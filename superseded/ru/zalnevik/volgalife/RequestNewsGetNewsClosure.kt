/*
 * Runs a news request as a suspend function of a coroutine scope: a main-thread step first, then
 * an IO step that fills the shared getjson reference, then parsing of that text as a JSON array.
 * The first array element's "total" string sets totalnews. Success, a JSONException and an
 * IOException each lead to their own main-thread step, and a final main-thread step follows once
 * that handler returns.
 */
package ru.zalnevik.volgalife

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

internal class RequestNewsGetNewsClosure(
    private val getjson: AtomicReference<String?>,
    private val requestNews: RequestNews,
    private val arg: Array<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main, RequestNewsGetNewsClosure1x1(requestNews))
        try {
            withContext(Dispatchers.IO, RequestNewsGetNewsClosure1x2(getjson, requestNews, arg))
            try {
                // getjson is a lateinit local of the creator, filled by the IO step
                val response = getjson.get()
                    ?: throw UninitializedPropertyAccessException("lateinit property getjson has not been initialized")
                val jsonArray = JSONArray(response)
                // Index 0 must be an object holding "total"; otherwise getJSONObject or getString
                // throws JSONException and the error branch runs.
                val total = jsonArray.getJSONObject(0).getString("total")
                totalnews = total.toInt()
                withContext(Dispatchers.Main, RequestNewsGetNewsClosure1x3(jsonArray, requestNews))
                // position becomes true only after the main-thread step for the parsed array
                // returns.
                position = true
            } catch (e: JSONException) {
                withContext(Dispatchers.Main, RequestNewsGetNewsClosure1x4(requestNews))
            }
        } catch (e: IOException) {
            // An IOException from the IO step skips parsing entirely.
            withContext(Dispatchers.Main, RequestNewsGetNewsClosure1x5(requestNews))
        }
        withContext(Dispatchers.Main, RequestNewsGetNewsClosure1x6(requestNews))
    }
}
