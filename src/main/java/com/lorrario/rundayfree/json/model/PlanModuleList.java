/*
 * Holds one plan module's settings: type, lock state, download type and key, plan key, two plan
 * numbers, a loop flag and the language list. There is no constructor or setter, so the fields are
 * filled from outside and read back through the getters.
 */
package com.lorrario.rundayfree.json.model;

import java.util.List;

public class PlanModuleList {

    // 모듈 상태값
    int T_PlanT; // PlanModuleList Type

    int T_Lock; // 잠금 상태
    int T_DownloadType;  //	PlanModuleList Download Type
    String T_DownloadKey;
    String T_PlanKey;
    int T_PlanN;
    int T_PlanW;

    boolean T_Loop; // Repeat 또는 Loop

    public List<Integer> getT_Lang() {
        return T_Lang;
    }

    /**
     * Public as well as having a getter, so other code can read or replace the list directly.
     */
    public List<Integer> T_Lang; // 모듈에서 보여줄 언어들

    public int getT_PlanT() {
        return T_PlanT;
    }



    public int getT_Lock() {
        return T_Lock;
    }

    public int getT_DownloadType() {
        return T_DownloadType;
    }

    public String getT_DownloadKey() {
        return T_DownloadKey;
    }

    public String getT_PlanKey() {
        return T_PlanKey;
    }

    public int getT_PlanN() {
        return T_PlanN;
    }

    public int getT_PlanW() {
        return T_PlanW;
    }

    public boolean isT_Loop() {
        return T_Loop;
    }
}
