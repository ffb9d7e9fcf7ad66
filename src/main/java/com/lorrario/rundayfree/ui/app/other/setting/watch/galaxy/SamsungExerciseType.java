/*
 * Maps Samsung exercise type codes to the walking, running and treadmill kinds the app handles.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.galaxy;

public enum SamsungExerciseType {
    UNKNOWN(-1),// 알 수 없는 운동
    WALKING(1001),// 걷기
    RUNNING(1002),// 달리기
    TREADMILL(15005); // 트레드밀 (실내 러닝머신)

    public int value;

    SamsungExerciseType(int value) {
        this.value = value;
    }

    /**
     * Linear scan for an equal code, e.g. 15005 gives TREADMILL; any unlisted code gives UNKNOWN.
     */
    public static SamsungExerciseType getType(int samsungType) {
        SamsungExerciseType retType = UNKNOWN;
        SamsungExerciseType[] types = SamsungExerciseType.values();
        for (SamsungExerciseType type : types) {
            if (type.value == samsungType) {
                retType = type;
                break;
            }
        }
        return retType;
    }
}
