/*
 * Lets the user search lobby rooms by keyword and shows the results in a paged list. A search from
 * the close-bar button or the keyboard's search key checks the word, clears the adapter and calls
 * searchRooms with a top room id of 0. Scrolling near the end makes the endless scroll listener
 * call searchRooms again with the id from adapter.getTopRoom(), and those results are appended
 * rather than replacing the list. Tapping a room opens a detail dialog whose callbacks either pass
 * one room to the adapter or rerun the current search from the start.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.util.addBackPressedCallback
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.showToast
import app.binding.RoomSearchBinding
import app.locale.EndlessRecyclerListener
import com.lorrario.rundayfree.ui.app.BaseActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.info.DlgFragRoomDetail
import ralmedex.lobby.room.RoomListAdapter
import ralmedex.lobby.room.LobbySearchViewModel
import util.setOnClick
import analytics.Analytics
import analytics.EventLogger

/**
 * Implements RoomDetailListener so the detail dialog can call back into this screen through
 * onClose and onRoomInfoLoaded.
 */
class RoomSearchActivity : BaseActivity(), DlgFragRoomDetail.RoomDetailListener {

    private val viewModel : LobbySearchViewModel by viewModels()

    /**
     * Read from preferences in onCreate; when it is 1, searchRooms keeps only rooms whose
     * roomStatus equals 1, and any other value leaves the results unfiltered.
     */
    private var roomStatusFilter = 0
    private lateinit var binding : RoomSearchBinding

    /**
     * Built on first use with an empty list; each row click opens the detail dialog for that room.
     */
    private val adapter : RoomListAdapter by lazy {
        RoomListAdapter(ArrayList()) { room -> showRoomDetail(room) }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        val titleText = getLocalizedText(3041)
        setToolBarTitle(titleText)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00))
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff))

        binding.btnRoomCreateClose.setOnClick {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        binding.btnRoomSearch.setOnClick {
            // The word is trimmed before the length check, so for example "  a " becomes "a", has
            // length 1, and shows the toast instead of searching.
            val searchWord = binding.etRoomSearch.text?.trim().toString()
            if (mAppData.containsAbuse(this, searchWord)) {
                popupManager.createDialog(1253)?.show()
                return@setOnClick
            }
            adapter.clearList()
            // A word needs at least two characters; the scroll listener is reset so its paging
            // starts over for the new query.
            if(searchWord.length > 1) {
                scrollListener?.reset()
                searchRooms(searchWord, 0)
            } else {
                showToast(getLocalizedText(3312))
            }
        }
    }
    /**
     * Orders rooms by ascending roomStatus; it is set in onCreate and dereferenced with !! in
     * searchRooms.
     */
    private var roomComparator  : Comparator<ResGetRoomInfo>? = null

    private fun showRoomDetail(room: ResGetRoomInfo) {
        val dlg = DlgFragRoomDetail(room, DlgFragRoomDetail.Source.SEARCH, this)
        dlg.show(supportFragmentManager, dlg.tag)
    }

    private fun searchRooms(query: String, topRoomId: Int) {
        // A topRoomId of 0 means a fresh search that replaces the list, while any positive id,
        // supplied by the scroll listener, appends the next page. Only a fresh search is logged
        // with EventLogger.
        val isLoadMore = topRoomId > 0

        viewModel.requestRoomList(this, query, emptyList(), emptyList(), topRoomId,
            { rooms ->

                var filteredRooms = rooms
                if (roomStatusFilter == 1) {
                    filteredRooms = ArrayList(rooms.filter { it.roomStatus == roomStatusFilter })
                }
                val roomList = filteredRooms as ArrayList<ResGetRoomInfo>

                if (isLoadMore) {
                    adapter.addRoomList(roomList, roomComparator!!)
                } else {
                    adapter.replaceList(roomList, roomComparator!!)
                    EventLogger.logSearch(query)
                }
            },
            {
                // On failure a dialog is shown and this callback does not change the list.
                popupManager.createDialog(21).show()
            }
        )
    }
    private var scrollListener: EndlessRecyclerListener? = null

    private fun setupRecyclerView() {
        binding.rvRoomSearch.layoutManager = LinearLayoutManager(this)
        // Keeps the empty-state view in step with the adapter, but only for notifications that
        // reach onChanged.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                updateEmptyState(adapter.itemCount == 0)
            }
        })
        binding.rvRoomSearch.adapter = adapter
        updateEmptyState(adapter.itemCount == 0)
        // When paging triggers, loadPage asks for rooms after the adapter's top room, using the
        // field's untrimmed text; with an empty adapter topRoomId becomes 0, which searchRooms
        // treats as a fresh search.
        scrollListener = object : EndlessRecyclerListener(
            binding.rvRoomSearch.layoutManager as LinearLayoutManager, 12, false
        ) {
            override fun loadPage(page: Int) {
                val topRoom = adapter.getTopRoom()
                val topRoomId = topRoom?.roomID ?: 0
                searchRooms(binding.etRoomSearch.text.toString(), topRoomId)
            }
        }
        binding.rvRoomSearch.addOnScrollListener(scrollListener!!)
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding.rvRoomSearch.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.llEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
    /**
     * Called by the detail dialog on close; reruns the field's current text from the first page,
     * replacing the list.
     */
    override fun onClose() {
        scrollListener?.reset()
        searchRooms(binding.etRoomSearch.text.toString(), 0)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RoomSearchBinding.inflate(layoutInflater)
        Analytics.logScreen("런에어_로비_룸_검색")
        setContentView(binding.root)
        setToolbar(binding.vgToolBar.toolbar)
        setAppBar(binding.vgToolBar.appBar)
        setActionBar(supportActionBar)

        setupToolbar(binding.vgToolBar.toolbar)

        // Defaults to 0, meaning no status filter, when the key is absent from "app_pref".
        roomStatusFilter = pm.getInt("app_pref", getString(R.string.RalmedexRoomList), 0)

        roomComparator = Comparator<ResGetRoomInfo> { a, b ->
            compareValues(a.roomStatus, b.roomStatus)
        }

        binding.tvEmpty.text = getLocalizedText(3232)
        val color = resources.getColor(R.color.color_00, null)
        toolbar?.setBackgroundColor(color)
        // The light status bar flag is set only when isTrainingFragment() returns true; otherwise
        // the flags are cleared to 0.
        window.decorView.systemUiVisibility = if (isTrainingFragment()) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = color
        binding.etRoomSearch.hint = getLocalizedText(3302)
        // Applies the same checks as the search button, except the list is cleared before the
        // abuse check. Returning true marks the search action as handled; other actions return
        // false so the default handling still runs.
        binding.etRoomSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchWord = binding.etRoomSearch.text?.trim().toString()
                adapter.clearList()
                if (mAppData.containsAbuse(this, searchWord)) {
                    popupManager.createDialog(1253)?.show()
                    return@setOnEditorActionListener true
                }
                if (searchWord.length > 1) {
                    scrollListener?.reset()
                    searchRooms(searchWord, 0)
                } else {
                    showToast(getLocalizedText(3312))
                }
                true
            } else {
                false
            }
        }
        // Back sets RESULT_OK while the close button sets RESULT_CANCELED, so the caller can tell
        // the two exits apart.
        addBackPressedCallback() {
            setResult(Activity.RESULT_OK)
            finish()
        }
        setupRecyclerView()
    }
    //RoomDetailListener가 아래 함수들을 요구한다..
    override fun onRoomInfoLoaded(resGetRoomInfo: ResGetRoomInfo) {
        // Hands room data loaded by the detail dialog to the adapter's updateRoom, without running
        // a new search.
        adapter.updateRoom(resGetRoomInfo)
    }
}
