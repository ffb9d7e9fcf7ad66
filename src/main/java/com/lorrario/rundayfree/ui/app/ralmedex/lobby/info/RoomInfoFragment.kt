/*
 * Shows the details of one lobby room and lets the user enter it. The room passed in the
 * RES_ROOM_INFO argument is fetched again from the server, and the reply goes into
 * roomInfoLiveData. One observer draws the title, keywords, members and lock icon from that reply.
 * Entering a locked room goes to the password screen, and entering an open room requests a join
 * key and starts RoomActivity. The fragment lives inside a NavHostFragment whose parent is
 * DlgFragRoomDetail, and it closes through that dialog's listener and dismiss. onViewCreated must
 * set up user, popupManager and the parser before onResume fetches data, and onPause undoes the
 * back callback that onResume registers.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.info

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment

import app.binding.RoomInfoBinding
import app.prefs.AppSession
import app.version.ApiResponse

import keyword.KeywordAdapter
import adapter.MemberAdapter

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.RalmedexNetworkManager
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqJoinKey
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqRoomInfo
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResJoinKey
import com.lorrario.rundayfree.common.util.findKeywordById
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.RKeywordItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.TableRoomKeyword
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import logging.Logger
import util.DpUtil

import date.DateParser

import analytics.Analytics
import analytics.EventLogger

import keyword.KeywordSelection

/**
 * The keyword selection callbacks below do nothing and containsKeyword always answers false, so
 * keyword chips here are for display only.
 */
class RoomInfoFragment : Fragment(), KeywordSelection.KeywordSelectListener {

  companion object

  /**
   * Set in onCreateView; the binding getter force-unwraps it, so it throws if read before
   * inflation.
   */
  private var _binding: RoomInfoBinding? = null

  private var keywordAdapter: KeywordAdapter? = null
  private var memberAdapter: MemberAdapter? = null
  private lateinit var user: User
  private lateinit var gsonParser: GsonParser

  /**
   * Parsed from the RES_ROOM_INFO argument on each fetch. Only its roomID is sent; the server's
   * reply goes to roomInfoLiveData.
   */
  private var roomInfo: ResGetRoomInfo? = null
  var resultLauncher: ActivityResultLauncher<Intent>? = null
    private set
  /**
   * Filled in onViewCreated only when arguments exist; the popupManager getter force-unwraps it.
   */
  private val popupManagerLiveData: MutableLiveData<PopupManager> = MutableLiveData()
  private val roomInfoLiveData: MutableLiveData<ResGetRoomInfo> = MutableLiveData()
  val roomInfoData: LiveData<ResGetRoomInfo>
    get() = roomInfoLiveData
  val popupManager: PopupManager
    get() = popupManagerLiveData.value!!
  /**
   * Reported with the room-enter analytics event and passed to the password screen as its number;
   * falls back to ROOM_LIST.
   */
  private var source: DlgFragRoomDetail.Source = DlgFragRoomDetail.Source.ROOM_LIST
  /**
   * Both are set only on API 33 and above in setupBackHandler, and cleared in onPause.
   */
  private var backDispatcher: OnBackInvokedDispatcher? = null
  private var backCallback: OnBackInvokedCallback? = null

  fun getUser(): User = user
  fun getGsonParser(): GsonParser = gsonParser
  private val binding get() = _binding!!

  /**
   * Checks the room's time before asking for a join key. On success it opens RoomActivity with the
   * whole reply as JSON under chatJoinKey, then closes the detail dialog.
   */
  private fun joinRoom() {

    val now = Calendar.getInstance().timeInMillis / 1000
    // The parsed room time minus the current epoch seconds; a result of zero or below (equal times
    // give 0) shows dialog 1251 and sends no request, and its OK button closes the detail dialog.
    if (DateParser.parseTime(roomInfoData.value!!.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true) - now <= 0) {
      popupManager.createDialog(1251, object : MaterialDialog.ButtonCallback() {
        override fun onPositive(dialog: AlertDialog?) {
          super.onPositive(dialog)
          ((parentFragment as NavHostFragment).parentFragment as DlgFragRoomDetail).run {
            listener.onClose()
            dismiss()
          }
        }
      }).show()
      return
    }

    roomInfoData.value!!.run {
      val reqJoinKey =
        ReqJoinKey(requireContext(), getUser().uid, getUser().accessToken, getUser().lSeq, roomID, roomPassWord)
      Logger.log("OkHttp ReqJoinKey : roomID=$roomID")
      RalmedexNetworkManager.getInstance(requireContext()).ReqJoinKey(reqJoinKey, object : Callback<ResJoinKey> {
        override fun onResponse(call: Call<ResJoinKey>, response: Response<ResJoinKey>) {
          Logger.log("OkHttp ResJoinKey : ${Gson().toJson(response.body())}")
          // The body is force-unwrapped, so an empty response body throws here.
          when (response.body()!!.isSuccess) {
            true -> {
              EventLogger.logRoomEnter(source, true)
              // The intent is launched before the parent dialog is dismissed, and the parent is
              // dismissed only if it really is DlgFragRoomDetail.
              Intent(activity, RoomActivity::class.java).putExtras(
                bundleOf("chatJoinKey" to Gson().toJson(response.body())),
              ).also { intent ->
                resultLauncher?.launch(intent)
              }

              ((parentFragment as NavHostFragment).parentFragment).run {
                if (this is DlgFragRoomDetail) {
                  dismiss()
                }
              }
            }

            else -> {
              // An unsuccessful reply goes to the shared error popup, and its OK button decides
              // whether the dialog stays open.
              popupManager.checkCommonErrorWithTheme(
                activity,
                getUser(),
                response.body() as ApiResponse,
                object : MaterialDialog.ButtonCallback() {
                  override fun onPositive(dialog: AlertDialog?) {
                    super.onPositive(dialog)
                    (parentFragment as NavHostFragment).parentFragment.run {
                      if (this is DlgFragRoomDetail) {
                        // Result 50007 keeps the dialog open: both lists are emptied and room info
                        // is fetched again. Any other result closes the dialog through its
                        // listener.
                        when ((response.body() as ApiResponse).Result == 50007) {
                          true -> {
                            keywordAdapter?.setKeywordIds(listOf())
                            memberAdapter?.setMembers(listOf())
                            fetchRoomInfo()
                          }

                          else -> {
                            listener.onClose()
                            dismiss()
                          }
                        }
                      }
                    }
                  }
                },
                {},
                R.style.LobbyTheme_AlertDialogStyle_Material,
              )
            }
          }
        }

        // A network failure only shows dialog 21; the screen stays as it was.
        override fun onFailure(call: Call<ResJoinKey>, t: Throwable) {
          popupManager.createDialog(21).show()
        }
      })
    }
  }

  /**
   * Reads the arguments again on each call, so a refetch after 50007 asks about the same room id.
   * With no arguments roomInfo stays null and no request is sent.
   */
  private fun fetchRoomInfo() {
    if (arguments != null) {
      roomInfo = Gson().fromJson(requireArguments().getString("RES_ROOM_INFO"), ResGetRoomInfo::class.java)
    }
    roomInfo?.run {
      Logger.log("OKHttp getRoomInfo : $this")
      val req =
        ReqRoomInfo(requireContext(), getUser().uid, getUser().accessToken, getUser().lSeq, roomID)
      RalmedexNetworkManager.getInstance(context).ReqRoomInfo(req, object : Callback<ResGetRoomInfo> {
        override fun onResponse(call: Call<ResGetRoomInfo>, response: Response<ResGetRoomInfo>) {
          when (response.body()!!.isSuccess) {
            true -> {
              // postValue hands the reply to the observer set in onViewCreated, which redraws
              // every part of the screen.
              roomInfoLiveData.postValue(response.body())
            }

            else -> {
              ((parentFragment as NavHostFragment).parentFragment as DlgFragRoomDetail).run {
                listener.onClose()
                dismiss()
              }
            }
          }
        }

        override fun onFailure(call: Call<ResGetRoomInfo>, t: Throwable) {
          popupManager.createDialog(21).show()
        }
      })
    }
  }

  private fun setupBackHandler(view: View) {
    // The root view is made focusable and given focus. On API 33 and above a callback is also
    // registered on the root's dispatcher and kept so onPause can remove it.
    binding.root.run {
      isFocusableInTouchMode = true
      requestFocus()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val callback = OnBackInvokedCallback { handleBackPressed() }
        backDispatcher = findOnBackInvokedDispatcher()
        backDispatcher?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
        backCallback = callback
      }
    }
  }

  fun handleBackPressed() {
    // Does nothing unless this fragment sits in a NavHostFragment whose parent is
    // DlgFragRoomDetail.
    if (parentFragment is NavHostFragment) {
      (parentFragment as NavHostFragment).parentFragment.run {
        if (this is DlgFragRoomDetail) {
          // Without loaded room info it only dismisses. Otherwise it hands the latest info to the
          // listener before dismissing.
          roomInfoData.value?.run {
            listener.onRoomInfoLoaded(this)
            dismiss()
          } ?: dismiss()
        }
      }
    }
  }

  override fun removeKeyword(keywordId: Int) {}
  override fun addKeyword(keywordId: Int) {}
  override fun containsKeyword(keywordID: Int): Boolean = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    Analytics.logScreen("런에어_로비_룸_상세")
    // The style is applied to the context theme before inflation so the inflated views pick it up.
    requireContext().theme.applyStyle(R.style.BaseAppTheme_Material, true)
    // Inflate the layout for this fragment
    _binding = RoomInfoBinding.inflate(inflater, container, false)

    // The launcher is registered while the view is created, before the fragment starts, as the
    // Activity Result API needs; the result is ignored.
    resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
    }
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // Room info is fetched on every resume, so the screen shows fresh member counts after
    // returning from RoomActivity.
    fetchRoomInfo()
    // Registered again on every resume and removed in onPause, so only one callback is active at a
    // time.
    setupBackHandler(binding.root)
  }

  override fun onPause() {
    super.onPause()
    // The back callback registered on resume is taken off here, so callbacks don't pile up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      backCallback?.let { backDispatcher?.unregisterOnBackInvokedCallback(it) }
    }
    backCallback = null
    backDispatcher = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Without arguments, user, the popup manager, the parser and both adapters stay unset.
    // fetchRoomInfo then sends nothing, and the observer never fires.
    if (arguments != null) {
      user = AppSession.getInstance(requireContext()).user
      popupManagerLiveData.value = PopupManager(requireContext())
      gsonParser = GsonParser(requireContext())

      // Bundle.getInt returns 0 when the key is missing; if fromNum gives null for a number,
      // ROOM_LIST is used.
      arguments?.getInt("ROOM_SOURCE")?.run {
        source = DlgFragRoomDetail.Source.fromNum(this) ?: DlgFragRoomDetail.Source.ROOM_LIST
      } ?: run {
        source = DlgFragRoomDetail.Source.ROOM_LIST
      }
      binding.tvInfoTitle.text = getFragmentText(3007)
      binding.btnInfoClose.run {
        // Acts only once room info has loaded, then passes it to the listener and dismisses. The
        // back handler, by contrast, dismisses even without data.
        DpUtil.setOnClick(this) {
          (parentFragment as NavHostFragment).parentFragment.run {
            if (this is DlgFragRoomDetail) {
              roomInfoData.value?.run {
                listener.onRoomInfoLoaded(this)
                dismiss()
              }
            }
          }
        }
      }

      // 태그 리스트 지정
      keywordAdapter = KeywordAdapter(requireContext(), listOf())
      // Wrapping row flex layout, so chips flow left to right and wrap into new rows.
      val keywordManager = FlexboxLayoutManager(context)
      keywordManager.run {
        flexWrap = FlexWrap.WRAP
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.FLEX_START
      }
      binding.rvKeyword.layoutManager = keywordManager
      binding.rvKeyword.adapter = keywordAdapter

      // 유저목록 지정
      memberAdapter = MemberAdapter()
      val memberLayoutManager = FlexboxLayoutManager(context)
      memberLayoutManager.run {
        flexWrap = FlexWrap.WRAP
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.FLEX_START
      }
      binding.rvMember.layoutManager = memberLayoutManager
      binding.rvMember.adapter = memberAdapter
    }

    // Does nothing until room info has loaded. Locked rooms navigate to the password screen with
    // the current info as JSON and the source number; open rooms join directly.
    binding.llRoomEnter.run {
      DpUtil.setOnClick(this) {
        roomInfoData.value?.run {
          when (useRoomLock()) {
            true -> {
              (parentFragment as NavHostFragment).navController.navigate(
                R.id.navigationPwd,
                bundleOf("RES_ROOM_INFO" to Gson().toJson(roomInfoData.value), "ROOM_SOURCE" to source.num),
              )
            }

            else -> {
              joinRoom()
            }
          }
        }
      }
    }

    roomInfoData.observe(viewLifecycleOwner) {
      Logger.log("OKHttp resGetRoomInfo : $it")

      val table: TableRoomKeyword = getGsonParser().roomKeywordTable
      val keywordItems: ArrayList<RKeywordItem> = ArrayList()
      var autoKeyword = StringBuilder()
      // Auto type 1 adds the localized tag name plus a space to the text line, and type 2 adds the
      // chip. Ids not in the table, or of other types, are skipped. For example, ids of type 1, 2
      // and an unknown one give the text "Name " and one chip.
      for (element in it.roomKeyword) {
        val keywordItem: RKeywordItem? = table.findKeywordById(element)
        when (keywordItem?.R_Keyword_Auto) {
          1 -> {
            autoKeyword.append("${requireContext().getLocalizedText(keywordItem.R_Keyword_TagName)} ")
          }

          2 -> keywordItems.add(keywordItem)
        }
      }

      binding.tvAutoKeyword.text = autoKeyword.toString()
      binding.tvRoomTitle.text = it.title
      // Shown as current over maximum, for example "3/6".
      binding.tvMemberCount.text = "${it.currentMemberCount}/${it.maxMemberCount}"
      keywordAdapter?.setKeywordIds(keywordItems.toList().map { it.R_Keyword_ID })

      // The owner comes first, followed by the other members, and the owner's id is passed as the
      // host so the adapter can mark them.
      val members: ArrayList<RoomUser> = arrayListOf()
      members.apply {
        add(it.roomOwnerProfileInfo)
        addAll(it.roomMemberProfileList)
      }
      memberAdapter?.setMembers(members.toList())
      memberAdapter?.updateHostId(it.roomOwnerProfileInfo.id)
      // A locked room gets the lock icon at the start of tvRoomLock. Otherwise all drawables are
      // cleared, so an earlier locked state does not linger.
      when (it.useRoomLock()) {
        true -> {
          binding.tvRoomLock.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_room_info_lock),
            null,
            null,
            null,
          )
        }

        else -> {
          binding.tvRoomLock.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null,
          )
        }
      }
    }
  }
}
