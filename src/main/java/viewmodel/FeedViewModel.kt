/*
 * Sets one fixed string at creation, so observers get it at once, and exposes it only as read-only
 * LiveData.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The text of the race rooms' feed tab, which shows only this line.
 */
class FeedViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply { value = "feed" }
    val text: LiveData<String> = _text
}
