/*
 * Holds one list of strings; the getter and setter pass that list reference through unchanged.
 */
package com.lorrario.rundayfree.json.model;

import java.util.List;

public class Strength {
    List<String> Strth;

    public List<String> getStrth() {
        return Strth;
    }

    public void setStrth(List<String> strth) {
        this.Strth = strth;
    }
}
