package com.lorrario.rundayfree.common.util

// 준비 단계 하나를 추상화하는 인터페이스 (GPS, 센서 등)
internal interface ReadyStep {
    /**
     * showDialog runs only when this returns false; true skips to the next step.
     */
    fun isAvailable(): Boolean
    fun showDialog()
}
