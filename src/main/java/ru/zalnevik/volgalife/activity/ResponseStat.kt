/*
 * Sends two fire-and-forget API calls from IO coroutines that are not tied to any lifecycle.
 * setDev fetches a new device hash. On the main thread it then writes that hash to the SETTINGS
 * preferences under HASH_APP and to the shared hashapp variable. setStat reports one launch for
 * the given hash. Both calls swallow every exception, so neither one reports an error.
 */
package ru.zalnevik.volgalife.activity

import android.app.Activity
import android.content.Context
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.zalnevik.volgalife.R

/**
 * Регистрация устройства и статистика запусков
 *
 * @property activity Parent-объект
 */
class ResponseStat(val activity: Activity) {

    /**
     * Получение нового хэша устройства и его сохранение в настройках
     */
    fun setDev() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = URL(activity.resources.getString(R.string.api_url) + "setDev.php?v=" + activity.resources.getString(R.string.cver))
                val hash = JSONObject(url.readText()).getString("hashapp")
                withContext(Dispatchers.Main) {
                    // Both copies of the hash are written in the same main-thread block.
                    activity.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().putString(HASH_APP, hash).apply()
                    hashapp = hash
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * Отметка о запуске приложения
     *
     * @param hash Хэш устройства
     */
    fun setStat(hash: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The body is read only to complete the request, and its content is ignored. A
                // null hash is sent as the text "null".
                URL(activity.resources.getString(R.string.api_url) + "setStat.php?v=" + activity.resources.getString(R.string.cver) + "&hashapp=" + hash).readBytes()
            } catch (e: Exception) {}
        }
    }
}
