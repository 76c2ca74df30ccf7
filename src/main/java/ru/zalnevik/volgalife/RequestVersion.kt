/*
 * Asks the server whether a newer app version exists, shows or hides the update button, and can
 * download the APK and open the installer. getVersion starts a coroutine on the IO dispatcher that
 * reads checkVersion.php with the current version and parses the reply. If the reply names a
 * version, it switches to the main thread to call showVersion. Then, only when arg[0] is "1", it
 * downloads the file if it is absent and launches the installer. IO and JSON errors in this path
 * are caught and ignored, so a failed check leaves the button unchanged.
 */
package ru.zalnevik.volgalife

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * API-запросы для обновления версии
 *
 * @property fragment Parent-объект
 * @property context Контекст
 */
class RequestVersion(var fragment: Fragment?, val context: Context) {
    /**
     * Функция определения видимости кнопки обновления и указания конкретной версии в кнопке
     *
     * @param strings Номер версии
     */
    private fun showVersion(vararg strings:String):Unit {
        // A non-empty version shows the button labelled with it, so "2.1" gives "обновить до
        // v2.1". An empty string hides the button. When the fragment or its view is null, the safe
        // calls do nothing.
        if (strings[0].length > 0) {
            fragment?.view?.findViewById<Button>(R.id.updateapp)?.text =
                "обновить до v" + strings[0]
            fragment?.view?.findViewById<Button>(R.id.updateapp)?.visibility = View.VISIBLE
        } else {
            fragment?.view?.findViewById<Button>(R.id.updateapp)?.visibility = View.GONE
        }
    }

    /**
     * Функция получения APK из интернета, сохранения на устройство и запуска для установки
     *
     * @param arg Массив переменных (0 - значение "1" разрешает установку обновления приложения)
     */
    fun getVersion(vararg arg:String):Unit {

        // Both are assigned before they are read. If the request throws, the catch is reached
        // before either is read.
        lateinit var response:String
        lateinit var resultv: String

        // The scope is created here, so it is not cancelled together with the fragment.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.IO) {
                    var apiString = context.resources.getString(R.string.api_url)
                    // The current version from the cver resource is sent so the server can compare
                    // it.
                    var pageurl = apiString+"checkVersion.php?v="+context.resources.getString(R.string.cver)
                    val link = URL(pageurl)
                    val text = link.readBytes()
                    response = String(text, Charsets.UTF_8)
                }

                // The reply must be an array whose first object has "res" (a version, or "0") and
                // "url".
                val resJson = JSONArray(response)
                resultv = resJson.getJSONObject(0).getString("res")

                // "0" means nothing newer, so nothing is shown or downloaded.
                if (resultv != "0") {
                    // Views may only be touched on the main thread.
                    withContext(Dispatchers.Main) {
                        showVersion(resultv)
                    }
                    // getVersion must be passed at least one argument, or this index fails.
                    if (arg[0] == "1") {
                        // The name comes from the version, so "2.1" gives
                        // Downloads/volgalife.v2.1.apk. A file already saved under that name is
                        // reused without downloading.
                        var apkPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ).toString() + "/volgalife.v" + resultv + ".apk"
                        val fpath = Paths.get(apkPath)
                        val exists = Files.exists(fpath)
                        if (!exists) {
                            val apkUrl = resJson.getJSONObject(0).getString("url")
                            // A partial file is deleted after an IO error, so the next call
                            // downloads again. The outer catch never sees this error.
                            try {
                                withContext(Dispatchers.IO) {
                                    val link = URL(apkUrl)
                                    BufferedInputStream(link.openStream()).use { stream ->
                                        Files.copy(
                                            stream,
                                            Paths.get(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DOWNLOADS
                                            ).toString() + "/volgalife.v" + resultv + ".apk"),
                                            StandardCopyOption.REPLACE_EXISTING
                                        )
                                    }
                                }
                            } catch (e: IOException) {
                                Files.deleteIfExists(fpath)
                            }
                        }

                        // This is checked again because the download may have removed the file.
                        if (Files.exists(fpath)) {
                            val intent = Intent(Intent.ACTION_VIEW);
                            // The file is shared through a content URI from FileProvider under
                            // this authority.
                            intent.setDataAndType(
                                FileProvider.getUriForFile(
                                    context,
                                    "ru.zalnevik.volgalife.provider",
                                    File(
                                        Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS
                                        ).toString() + "/volgalife.v" + resultv + ".apk"
                                    )
                                ),
                                "application/vnd.android.package-archive"
                            );
                            // NEW_TASK lets a non-Activity context start the installer, and the
                            // read grant lets the installer open the URI.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        }

                    }
                }


            } catch (er: IOException) {
            } catch (erj: JSONException) {

            }
        }
    }
}
