/*
 * Fills one lobby room row with profile images, lock state, title, keyword tags, member gender
 * avatars and the time left before the room starts. bind fills the views and then calls
 * startCountdown, which starts a RoomCountdownTimer; that timer refreshes the start-time text
 * every 500 ms through TimeTextFormatter. When the timer finishes, it reports the holder's adapter
 * position through the onRoomStarted callback stored on the holder. The adapter calls
 * cancelCountdown when the row is recycled.
 */
package ralmedex.lobby.room

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.util.findKeywordById
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.getElapsedTimeAtDestination
import app.binding.LiveRoomItemBinding
import date.DateParser
import com.lorrario.rundayfree.common.util.AppUtil
import time.ElapsedTime
import time.ElapsedTimeConverter

class RoomViewHolder(private val binding: LiveRoomItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Timer from the latest startCountdown; null again after cancelCountdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Replaced on every startCountdown and read by RoomCountdownTimer.onFinish, so a finishing
     * timer reports through the most recently bound callback.
     */
    private var onRoomStarted: ((Int) -> Unit)? = null

    fun bind(roomInfo: ResGetRoomInfo, onAlreadyStartedRoom: ((Int) -> Unit)) {
        val profileList = arrayListOf<String>()
        // The owner's image comes first, then members in list order: an owner with two members
        // gives three URLs.
        profileList.add(roomInfo.roomOwnerProfileInfo.profileUrl)
        for (profile in roomInfo.roomMemberProfileList) {
            profileList.add(profile.profileUrl)
        }
        binding.ivProfile.visibility = View.VISIBLE
        binding.ivProfile.setImgPhotoCircle(profileList)

        if (roomInfo.useRoomLock()) {
            binding.rlLock.visibility = View.VISIBLE
        } else {
            binding.rlLock.visibility = View.GONE
        }
        binding.tvTitle.text = roomInfo.title

        val context = binding.getRoot().getContext()
        val gsonParser = GsonParser(context)
        val roomKeywords = roomInfo.roomKeyword

        var defaultKeyword = ""
        var selectedKeyword = ""

        // Each keyword ID is looked up in the table. IDs with no match are skipped, and the
        // matching tag texts are joined with no separator.
        for (keywordIndex in roomKeywords.indices) {
            val roomKeywordTable = gsonParser.roomKeywordTable
            val roomKeyword = roomKeywordTable.findKeywordById(roomKeywords[keywordIndex].toInt())
            roomKeyword?.let {
                // Auto 1 keywords count only with IDs from 5000 to 5999, so ID 6001 is skipped.
                // Auto 2 keywords always count, and any other value is ignored.
                when (it.R_Keyword_Auto) {
                    1 -> {
                        if (it.R_Keyword_ID in 5000..<6000) {
                            defaultKeyword += context.getLocalizedText(it.R_Keyword_TagName)
                        }
                    }

                    2 -> selectedKeyword += context.getLocalizedText(it.R_Keyword_TagName)
                }
            }
        }
        binding.tvDefaultKeyword.text = defaultKeyword
        binding.tvSelectKeyword.text = selectedKeyword

        val genderList: ArrayList<Int> = java.util.ArrayList<Int>()
        // The owner's gender always comes first; members follow in gender groups.
        genderList.add(roomInfo.roomOwnerProfileInfo.gender)

        val roomMembers = roomInfo.roomMemberProfileList

        val maleMember = roomMembers.filter { it.gender == 1 }
        val femaleMember = roomMembers.filter { it.gender == 2 }
        val otherMember = roomMembers.filter { it.gender == 3 }

        // 방장과 같은 성별의 참여자를 먼저 나열
        val orderedMembersList = when (roomInfo.roomOwnerProfileInfo.gender) {
            // Owner gender 2 with members [1, 2, 3, 2] gives [2, 2, 2, 1, 3]. Members with a
            // gender outside 1 to 3 are never added, and an owner outside 1 to 3 leaves only the
            // owner's entry.
            1 -> listOf(maleMember, femaleMember, otherMember)
            2 -> listOf(femaleMember, maleMember, otherMember)
            3 -> listOf(otherMember, maleMember, femaleMember)
            else -> emptyList()
        }

        orderedMembersList.forEach {
            // map serves only to add each gender; its result list is discarded.
            it.map { genderList.add(it.gender) }
        }
        binding.vNumberOfParticipants.populateAvatars(genderList)

        startCountdown(context, roomInfo.time, onAlreadyStartedRoom)
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun startCountdown(context: Context, time: String, onAlreadyStartedRoom: ((Int) -> Unit)) {
        val timeTextFormatter = TimeTextFormatter(context)
        // The time string is parsed with an ISO pattern ending in a literal Z, and the remaining
        // time is measured against that start.
        val startTime = ElapsedTime(DateParser.parse(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true))
        val remainingTime = getElapsedTimeAtDestination(startTime)

        binding.tvStartTime.text = timeTextFormatter.formatRemaining(remainingTime)
        // Below ElapsedTime(60) * 1000 the title turns color_99. At exactly that value it stays
        // color_ff, while formatRemaining already shows the localized text, because that check is
        // strictly greater.
        if (remainingTime < ElapsedTime(60) * 1000) {
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_99))
        } else {
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ff))
        }
        val countdownTime = ElapsedTimeConverter.toMillis(remainingTime)
        onRoomStarted = onAlreadyStartedRoom
        // A room that has already started gets a timer that ends at once, so the caller is told
        // after the row is bound, not while the list is laid out.
        countDownTimer =
            RoomCountdownTimer(startTime, this, timeTextFormatter, countdownTime.coerceAtLeast(1)).also {
                // The timer starts at once, so the first onTick follows right after binding.
                it.start()
            }

    }

    /**
     * Ticks every 500 ms. onTick recomputes the remaining time from startTime instead of using
     * millisUntilFinished, so the text follows the clock.
     */
    class RoomCountdownTimer(
        private val startTime: ElapsedTime,
        private val viewHolder: RoomViewHolder,
        private val timeTextFormatter: TimeTextFormatter,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 500) {

        override fun onTick(millisUntilFinished: Long) {
            val remainingTime = getElapsedTimeAtDestination(startTime)
            viewHolder.binding.tvStartTime.text = timeTextFormatter.formatRemaining(remainingTime)
        }

        override fun onFinish() {
            // adapterPosition is -1 when the holder has no adapter position; the adapter's
            // callback ignores negative positions.
            viewHolder.onRoomStarted?.invoke(viewHolder.adapterPosition)
        }
    }

    class TimeTextFormatter(private val context: Context) {

        fun formatRemaining(remainingTime: ElapsedTime): String {
            // Strictly greater shows a formatted duration in milliseconds; anything else shows
            // localized text 3369.
            return if (remainingTime > ElapsedTime(60) * 1000) {
                AppUtil.formatDuration(ElapsedTimeConverter.toMillis(remainingTime))
            } else {
                context.getLocalizedText(3369)
            }
        }
    }
}
