/*
 * Handles the lobby search screen's data requests. Room list requests pass straight to the
 * RoomRepository instance, and event requests go to CommunityApiClient with the stored user's
 * credentials. Event results come back through EventListCallback, which wraps the success lambda
 * in EventMainHandler and calls onFailed whenever no list reaches it. The two keyword lists hold
 * the last selection given to setSearchKeywords, and the getters hand those same lists back.
 */
package ralmedex.lobby.room

import android.content.Context
import androidx.lifecycle.ViewModel
import app.network.CommunityApiClient
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.EventListObject
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.ResEventMainLayout
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.handleResponse
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LobbySearchViewModel : ViewModel() {
    /**
     * Taken from RoomRepository.INSTANCE rather than built for each ViewModel.
     */
    private val roomRepository: RoomRepository = RoomRepository.INSTANCE
    /**
     * The getters return these lists themselves, not copies, so a later setSearchKeywords also
     * changes what an earlier caller of getSearchKeywords1 or getSearchKeywords2 sees.
     */
    private val searchKeywords1: MutableList<Int> = ArrayList()
    private val searchKeywords2: MutableList<Int> = ArrayList()

    fun requestRoomList(
        context: Context,
        searchText: String,
        searchKeyword1: List<Int>,
        searchKeyword2: List<Int>,
        page: Int,
        onSuccess: (list: List<ResGetRoomInfo>) -> Unit,
        onFailed: () -> Unit
    ) {
        // Every argument, including page and both callbacks, is forwarded unchanged; paging and
        // delivery are the repository's job.
        roomRepository.reqLobbyList(
            context,
            searchText,
            searchKeyword1,
            searchKeyword2,
            page,
            onSuccess,
            onFailed
        )
    }

    fun requestEventList(
        context: Context,
        onSuccess: (list: List<EventListObject>) -> Unit,
        onFailed: () -> Unit
    ) {
        // The request carries uid, accessToken and lSeq from the stored user, and the reply goes
        // to an EventListCallback built from the two lambdas.
        val user = RundayUtil.getUser(context)
        val runDayApiClient = CommunityApiClient.create(context)
        runDayApiClient.getEventMainLayout(user.uid, user.accessToken, user.lSeq,
            EventListCallback(onSuccess, onFailed)
        )
    }

    fun setSearchKeywords(searchKeyword1: List<Int>, searchKeyword2: List<Int>) {
        // Clearing first makes each call a replacement, not an append: setting [1, 2] and then [3]
        // leaves [3].
        searchKeywords1.clear()
        searchKeywords2.clear()
        searchKeywords1.addAll(searchKeyword1)
        searchKeywords2.addAll(searchKeyword2)
    }
    fun getSearchKeywords1(): List<Int> {
        return searchKeywords1
    }

    fun getSearchKeywords2(): List<Int> {
        return searchKeywords2
    }

    class EventListCallback(
        private val onSuccess: (list: List<EventListObject>) -> Unit,
        private val onFailed: () -> Unit
    ) : Callback<ResEventMainLayout> {
        /**
         * The throwable is dropped; transport failures and undelivered responses reach the caller
         * in the same way.
         */
        override fun onFailure(call: Call<ResEventMainLayout>, t: Throwable) {
            onFailed()
        }

        override fun onResponse(call: Call<ResEventMainLayout>, response: Response<ResEventMainLayout>) {
            // Only a success handler is passed here; any response that does not deliver a list to
            // onSuccess ends in onFailed.
            var delivered = false
            // The delivered flag is read as soon as handleResponse returns, so only an onSuccess
            // call made inside handleResponse counts as delivery.
            response.handleResponse(
                onSuccess = EventMainHandler { list ->
                    delivered = true
                    onSuccess(list)
                }::handleEventMain
            )
            if (!delivered) {
                onFailed()
            }
        }

        class EventMainHandler(
            private val onSuccess: (list: List<EventListObject>) -> Unit
        ) {
            fun handleEventMain(resEventMain: ResEventMainLayout) {
                // A null response list does not reach onSuccess; EventListCallback then calls onFailed.
                resEventMain.list?.let { onSuccess(it) }
            }
        }
    }
}
