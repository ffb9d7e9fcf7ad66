/*
 * Holds the Strth list of strings; the getter returns the list itself, not a copy.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class Strength {
    List<String> Strth;

    public List<String> getStrth() {
        return Strth;
    }

    public void setStrth(List<String> strth) {
        Strth = strth;
    }
}
