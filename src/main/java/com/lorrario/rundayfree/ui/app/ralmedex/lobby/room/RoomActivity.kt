package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

/**
 * 두 값이 모두 전달된 뒤에 callback을 호출하는 함수를 반환한다.
 * null로 전달된 값은 이전에 받은 값을 그대로 유지한다.
 */
private fun <T1, T2> performAfterInitialization(callback: (T1, T2) -> Unit): (T1?, T2?) -> Unit
{
    var value1: T1? = null
    var value2: T2? = null

    return { arg1, arg2 ->
        arg1?.let { value1 = it }
        arg2?.let { value2 = it }

        // Once both are set, every later call fires again, even with (null, null).
        if (value1 != null && value2 != null) callback(value1!!, value2!!)
    }
}
