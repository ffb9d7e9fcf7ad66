package com.lorrario.rundayfree.ui.app.marathon.model;

import com.lorrario.rundayfree.R;

    /**
     * Stream sort options: stringId is the label resource, getValue the numeric code, 1 or 2.
     */
    public enum MarathonEnum$StreamingSortType{
        POPULARITY_ORDER(R.string.text_6339, 1),
        RECENT_ORDER(R.string.text_6340, 2);

        int stringId;
        int iValue;

        MarathonEnum$StreamingSortType(int stringId, int iValue){
            this.stringId = stringId;
            this.iValue = iValue;
        }

        public int getStringId(){
            return stringId;
        }

        public int getValue(){
            return iValue;
        }
    }
