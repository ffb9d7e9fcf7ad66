/*
 * Inflates the lobby map layout and keeps its textHome view in step with the view model's text
 * LiveData, dropping the binding when the view is destroyed. The base fragment is told to show the
 * app bar and status bar, hide the bottom bar and load asynchronously.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorrario.rundayfree.ui.app.BaseFragment
import app.binding.FragmentLobbyMapBinding
import mapviewmodel.MapViewModel

class MapFragment : BaseFragment() {
    private var binding: FragmentLobbyMapBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val _binding get() = binding!!

    override fun isAppBarVisible(): Boolean = true

    override fun isBottomBarVisible(): Boolean = false

    override fun isStatusBarVisible(): Boolean = true

    override fun usesAsyncLoad(): Boolean = true

    override fun loadData() {
        /* No-op. */
    }

    override fun initViews(
        view: View?,
        savedInstanceState: Bundle?,
    ) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewModel: MapViewModel = ViewModelProvider(this)[MapViewModel::class.java]

        binding = FragmentLobbyMapBinding.inflate(inflater, container, false)
        return _binding.root.apply {
            val textView: TextView = _binding.textHome
            // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
            viewModel.text.observe(viewLifecycleOwner) {
                textView.text = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
