/*
 * ViewModel that exposes one fixed string as read-only LiveData; the mutable backing field is
 * private, so only this class can change it.
 */
package mapviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The text of the race rooms' map tab, which shows only this line.
 */
class MapViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply { value = "map" }
    val text: LiveData<String> = _text
}
