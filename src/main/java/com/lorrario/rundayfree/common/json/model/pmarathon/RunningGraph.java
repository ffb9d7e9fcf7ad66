/*
 * Holds a graph ID, an average pace as a double, a Graph_File string and a list of float initial
 * values, all read-only here.
 */
package com.lorrario.rundayfree.common.json.model.pmarathon;

import java.util.List;

public class RunningGraph {
    int Graph_ID;
    double AvgPace;
    String Graph_File;
    List<Float> Init_Value;

    public double getAvgPace() {
        return AvgPace;
    }

    public String getGraph_File() {
        return Graph_File;
    }

    public int getGraph_ID() {
        return Graph_ID;
    }

    public List<Float> getInit_Value() {
        return Init_Value;
    }
}
