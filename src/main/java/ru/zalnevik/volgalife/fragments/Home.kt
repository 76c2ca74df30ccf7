/*
 * Shows the home feed and a menu of feeds to switch between. After the view is created, the global
 * sharedp is repointed to this screen's store and a RequestHome holding a bottom-sheet dialog
 * loads feed "1000"; pull-to-refresh repeats that call. The options menu gets its xml items at
 * once, while a coroutine fetches the feed titles on the IO dispatcher and adds them back on the
 * main thread. Any selected menu item's id is passed to getHome as a string.
 */
package ru.zalnevik.volgalife.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ru.zalnevik.volgalife.R
import ru.zalnevik.volgalife.activity.sharedp

const val SAVED_JSON_HOME = "" // переменная для сохранения json
var savedJSONHome: String? = null //для сохранения json-а при неудачном запросе
class Home: Fragment() {

    /**
     * Set in onViewCreated; onOptionsItemSelected reads it, so a selection before the view exists
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var home: RequestHome
    private var tapes: Job? = null // загрузка списка лент, отменяется вместе с фрагментом
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedp = activity?.getSharedPreferences("volgaifeHome", Context.MODE_PRIVATE) //получили SharedP

        val getBottomSheetDialog = BottomSheetDialog(requireContext(), R.style.SheetDialog)
        getBottomSheetDialog.setContentView(R.layout.bottom_sheet)
        home = RequestHome(requireActivity(), view.findViewById<LinearLayout>(R.id.homelist).context, getBottomSheetDialog).also { it.getHome("1000") }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            home.getHome("1000")
            // The spinner is cleared right after getHome is called, not on any result from it.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        var getJson = ""
        // Items are added after this method has returned, once the request completes.
        tapes = CoroutineScope(Dispatchers.Main).launch { //если есть соединение - грузим новые, если нет - нужно показать имеющиеся
            try {
                withContext(Dispatchers.IO) { //загрузка списка лент с сервера
                    val urltapes = URL(
                        "${requireActivity().resources.getString(R.string.api_url)}getHome.php" +
                                "?tape=list" +
                                "&v=${requireActivity().resources.getString(R.string.cver)}"
                    )
                    getJson = String(urltapes.readBytes()) // получаем лист лент в json для добавления ленты в меню
                }
                try {
                    // Expected shape is a "list" array of objects with an int itemId and a string
                    // title; for example {"list":[{"itemId":5,"title":"A"}]} adds an item with id
                    // 5 titled A. If parsing fails partway, items already added stay and the
                    // offline item is added too.
                    val root = JSONObject(getJson).getJSONArray("list")
                    val st = root.length()
                    // An empty list adds nothing, not even the offline item.
                    if (st > 0) {
                        for (i in 0 until st) {
                            val categoryid = root.getJSONObject(i).getInt("itemId")
                            val tapename = root.getJSONObject(i).getString("title")
                            menu.add(Menu.NONE, categoryid, Menu.NONE, tapename)
                        }
                    }
                } catch (ee: Exception) {
                    // Id 1000 matches the feed loaded at start, so choosing this item requests
                    // that feed again.
                    menu.add(Menu.NONE, 1000, Menu.NONE, R.string.tapesOffline)
                }
            } catch (e: Exception) { //не удалось получить список лент
                // Throws CancellationException if onDestroy has cancelled tapes, so no offline
                // item is added then.
                ensureActive() // фрагмент уже закрыт: меню не его
                menu.add(Menu.NONE, 1000, Menu.NONE, R.string.tapesOffline)
            }
        }
        inflater.inflate(R.menu.tapes, menu) //пункты из xml добавляются сразу, список лент подгружается асинхронно
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        tapes?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Xml items from R.menu.tapes are sent as feed ids too.
        home.getHome(id.toString())
        return super.onOptionsItemSelected(item)
    }
}
