/*
 * Shows room details in a full-height bottom sheet whose pages come from a nested navigation host.
 * onCreateDialog builds a sheet that cannot be cancelled. It adds a show listener that expands the
 * sheet and removes its drag behaviour, and a key listener that routes the back key to the page
 * now shown. onViewCreated then opens the navigationInfo destination with the room info as JSON
 * and the source's int code. Source.fromNum turns that code back into a value.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.info

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import app.binding.DlgRoomInfoBinding

class DlgFragRoomDetail(
    private val roomInfo: ResGetRoomInfo?,
    private val source: Source,
    val listener: RoomDetailListener
): BottomSheetDialogFragment() {
    // The fragment manager re-creates a shown sheet through this constructor after a rotation or a
    // process restore. The nav host restores its pages with their room, and the list beneath,
    // made anew with its screen, is not told of the sheet's changes.
    constructor() : this(null, Source.ROOM_LIST, object : RoomDetailListener {
        override fun onClose() {}
        override fun onRoomInfoLoaded(roomInfo: ResGetRoomInfo) {}
    })

    companion object

    private var _binding: DlgRoomInfoBinding? = null
    /**
     * Set in onCreateView; reading it earlier throws NullPointerException.
     */
    val binding: DlgRoomInfoBinding get() = _binding!!

    /** By Navigation Controller **/
    private var navController: NavController? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

        bottomSheetDialog.apply {
            // With cancelling off, back and outside taps do not close the sheet on their own;
            // setupKeyListener handles back instead.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        setupBottomSheetBehavior(bottomSheetDialog)
        setupKeyListener(bottomSheetDialog)

        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DlgRoomInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must hold a NavHostFragment under navFragmentInfo, or this cast throws.
        val navFragmentHost = childFragmentManager.findFragmentById(R.id.navFragmentInfo) as NavHostFragment
        navController = NavHostFragment.findNavController(navFragmentHost)

        // The room info goes as a string under RES_ROOM_INFO, and the source goes as its int code
        // under ROOM_SOURCE. A re-created sheet keeps the pages its nav host restored.
        if (savedInstanceState == null) navController?.navigate(
            R.id.navigationInfo,
            bundleOf(
                "RES_ROOM_INFO" to Gson().toJson(roomInfo).toString(),
                "ROOM_SOURCE" to source.num,
            )
        )
    }

    // Expands the sheet to full height and stops it from being dismissed by an outside tap or drag
    private fun setupBottomSheetBehavior(dialog: BottomSheetDialog) {
        // Runs once the sheet is shown, when its design_bottom_sheet view exists to be found.
        dialog.setOnShowListener { shownDialog ->
            val sheetDialog = shownDialog as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Height is set to match_parent before expanding, so the expanded state fills the
                // screen.
                setFullHeight(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            val outsideView = dialog.window?.findViewById<View>(R.id.touch_outside)
            // Clearing the click handler on the outside area makes taps there do nothing.
            outsideView?.setOnClickListener(null)

            // Throws if the sheet view is missing. Removing the behaviour after the state is set
            // keeps the sheet expanded and stops it from being dragged down.
            val layoutParams = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior = null
        }
    }

    private fun setFullHeight(view: View) {
        val layoutParams = view.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }

    private fun setupKeyListener(dialog: BottomSheetDialog) {
        // Only the release of back is acted on, so one press is handled once; other keys and the
        // press-down return false and pass through.
        dialog.setOnKeyListener { _, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // The first child is the nav host, and its first child is the page now shown.
                val infoInnerFragment = childFragmentManager.fragments[0].childFragmentManager.fragments[0]

                // RoomInfoFragment handles back itself; on a page of neither type the key is still
                // consumed and nothing happens.
                if(infoInnerFragment is RoomInfoFragment) infoInnerFragment.handleBackPressed()
                else if(infoInnerFragment is RoomPwdFragment) {
                    // Returns from the password page to the info destination, which stays on the
                    // stack.
                    navController?.popBackStack(R.id.navigationInfo, false)
                }

                true
            }
            else false
        }
    }

    interface RoomDetailListener {
        fun onClose()
        fun onRoomInfoLoaded(roomInfo: ResGetRoomInfo)
    }

    /**
     * num is the code sent under ROOM_SOURCE.
     */
    enum class Source(val num: Int) {
        ROOM_LIST(0),
        SEARCH(1),
        FILTER(2);

        companion object {
            fun fromNum(num: Int): Source {
                // Unknown codes fall back to ROOM_LIST: 1 gives SEARCH, and 7 gives ROOM_LIST.
                return values().find { it.num == num } ?: ROOM_LIST
            }
        }
    }
}
