/*
 * Holds one fixed string in a private MutableLiveData and exposes it read-only as LiveData for the
 * season tab to observe.
 */
package seasonviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The text of the race rooms' season tab, which shows only this line.
 */
class SeasonViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply { value = "season" }
    val text: LiveData<String> = _text
}
