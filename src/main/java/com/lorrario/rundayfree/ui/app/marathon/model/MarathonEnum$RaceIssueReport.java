package com.lorrario.rundayfree.ui.app.marathon.model;

    /**
     * Issue report kinds; getValue returns the numeric code, not the ordinal.
     */
    public enum MarathonEnum$RaceIssueReport{
        Record(1),
        Result(2),
        ;

        int value;

        MarathonEnum$RaceIssueReport(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }
