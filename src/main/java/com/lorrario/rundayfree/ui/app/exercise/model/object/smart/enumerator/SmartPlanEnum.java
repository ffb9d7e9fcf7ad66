/*
 * Lists the smart plan target courses, each with an id and a display string resource, and maps an
 * id back to a course. Both values can be changed per constant, so getEnum compares against the
 * current ids, not fixed numbers.
 */
package com.lorrario.rundayfree.ui.app.exercise.model.object.smart.enumerator;

import com.lorrario.rundayfree.R;

public class SmartPlanEnum {
    public enum PlanCourse {
        MARATHON_5K(0, R.string.text_6133),
        MARATHON_10K(1, R.string.text_6134),
        MARATHON_HALF(2, R.string.text_6135);

        private int id;
        private int strResId;

        PlanCourse(int id, int strId) {
            this.id = id;
            this.strResId = strId;
        }

        /**
         * Unknown ids return MARATHON_5K, never null.
         */
        public static PlanCourse getEnum(int id) {
            // Checks run in declaration order, so getEnum(2) returns MARATHON_HALF; if setId gives
            // two constants the same id, the one checked first wins.
            if (id == MARATHON_5K.getId()) {
                return MARATHON_5K;
            } else if (id == MARATHON_10K.getId()) {
                return MARATHON_10K;
            } else if (id == MARATHON_HALF.getId()) {
                return MARATHON_HALF;
            }
            return MARATHON_5K;
        }

        public int getId() {
            return id;
        }

        /**
         * The setters change the shared constant, so every user of it sees the new id or text for the
         * rest of the process.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getStrId() {
            return strResId;
        }

        public void setStrResId(int res) {
            this.strResId = res;
        }
    }
}
