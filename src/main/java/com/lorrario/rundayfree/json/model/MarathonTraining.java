/*
 * Groups three Training lists for the start, main run and finish phases; each getter returns its
 * list as stored, null until assigned.
 */
package com.lorrario.rundayfree.json.model;

import java.util.List;

public class MarathonTraining {
    // 스타트
    List<Training> Start;
    // 메인 런
    List<Training> Run;
    // 피니시
    List<Training> Finish;

    public List<Training> getFinish() {
        return Finish;
    }

    public List<Training> getRun() {
        return Run;
    }

    public List<Training> getStart() {
        return Start;
    }

}
