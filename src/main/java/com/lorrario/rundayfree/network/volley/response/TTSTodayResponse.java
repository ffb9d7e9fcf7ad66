/*
 * Holds a flat set of string values, grouped by the suffixes bad, normal, good and best, and turns
 * them into an ordered key-to-value map through getMap. Each group opens with WU_ entries and
 * closes with CD_ entries, with R_, W_ and Tm_ entries between them. getMap copies every field
 * into a new LinkedHashMap under a key equal to the field's name, in the order the fields are
 * declared. It then appends three fixed entries whose values equal their keys, and each call
 * builds a fresh map from the fields' current values.
 */
package com.lorrario.rundayfree.network.volley.response;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Adds only fields and getMap to ResponseBase; the fields are package-private with no setters in
 * this class, and any field never assigned stays null.
 */
public class TTSTodayResponse extends ResponseBase {
    /**
     * The bad group has six numbered R_ sets; only sets 1 to 5 carry W_ST and W_ED entries, and
     * only sets 5 and 6 carry a Tm_ entry, placed between R_GD and R_ED.
     */
    String WU_ST_bad;
    String WU_MD_bad;
    String WU_ED_bad;

    String R_ST_bad_1;
    String R_GD_bad_1;
    String R_ED_bad_1;
    String W_ST_bad_1;
    String W_ED_bad_1;

    String R_ST_bad_2;
    String R_GD_bad_2;
    String R_ED_bad_2;
    String W_ST_bad_2;
    String W_ED_bad_2;

    String R_ST_bad_3;
    String R_GD_bad_3;
    String R_ED_bad_3;
    String W_ST_bad_3;
    String W_ED_bad_3;

    String R_ST_bad_4;
    String R_GD_bad_4;
    String R_ED_bad_4;
    String W_ST_bad_4;
    String W_ED_bad_4;

    String R_ST_bad_5;
    String R_GD_bad_5;
    String Tm_bad_1mLeft_5;
    String R_ED_bad_5;
    String W_ST_bad_5;
    String W_ED_bad_5;

    String R_ST_bad_6;
    String R_GD_bad_6;
    String Tm_bad_1mLeft_6;
    String R_ED_bad_6;
    String CD_ST_bad;
    String CD_MD_bad;
    String CD_ED_bad;


    /**
     * The normal group has three numbered R_ST sets, but R_GD numbering runs on across them at two
     * per set, so R_GD_normal_3 belongs to set 2, not set 3.
     */
    String WU_ST_normal;
    String WU_MD_normal;
    String WU_ED_normal;

    String R_ST_normal_1;
    String R_GD_normal_1;
    String R_CU_normal_1;
    String Tm_normal_Half_1;
    String R_GD_normal_2;
    String R_ED_normal_1;
    String W_ST_normal_1;
    String W_ED_normal_1;

    String R_ST_normal_2;
    String R_GD_normal_3;
    String R_CU_normal_2;
    String Tm_normal_Half_2;
    String R_GD_normal_4;
    /**
     * A Tm_normal_1mLeft entry exists only for sets 2 and 3; set 1 has only its Half entry.
     */
    String Tm_normal_1mLeft_2;
    String R_ED_normal_2;
    String W_ST_normal_2;
    String W_ED_normal_2;

    String R_ST_normal_3;
    String R_GD_normal_5;
    String R_CU_normal_3;
    String Tm_normal_Half_3;
    String R_GD_normal_6;
    String Tm_normal_1mLeft_3;
    String R_ED_normal_3;
    String CD_ST_normal;
    String CD_MD_normal;
    String CD_ED_normal;


    /**
     * The good group has two R_ST sets, with R_GD numbered 1 to 6 across them and R_CU entries
     * lettered A and B within each set; only set 1 is followed by W_ entries.
     */
    String WU_ST_good;
    String WU_MD_good;
    String WU_ED_good;

    String R_ST_good_1;
    String R_GD_good_1;
    String R_CU_good_1_A;
    String Tm_good_5mPass_1;
    String R_GD_good_2;
    String R_CU_good_1_B;
    String Tm_good_5mLeft_1;
    String R_GD_good_3;
    String Tm_good_1mLeft_1;
    String R_ED_good_1;
    /**
     * Unlike the W_ fields of the bad and normal groups, these two carry no set number, and their
     * map keys match that.
     */
    String W_ST_good;
    String W_ED_good;

    String R_ST_good_2;
    String R_GD_good_4;
    String R_CU_good_2_A;
    String Tm_good_5mPass_2;
    String R_GD_good_5;
    String R_CU_good_2_B;
    String Tm_good_5mLeft_2;
    String R_GD_good_6;
    String Tm_good_1mLeft_2;
    String R_ED_good_2;
    String CD_ST_good;
    String CD_MD_good;
    String CD_ED_good;



    /**
     * The best group is a single R_ST set with six R_GD entries, five R_CU entries lettered A to E
     * and six Tm_ entries, ending in R_ED_best before the CD_ entries.
     */
    String WU_ST_best;
    String WU_MD_best;
    String WU_ED_best;

    String R_ST_best;
    String R_GD_best_1;
    String R_CU_best_A;
    String Tm_best_5mPass;
    String R_GD_best_2;
    String R_CU_best_B;
    String Tm_best_10mPass;
    String R_GD_best_3;
    String R_CU_best_C;
    String Tm_best_Half;
    String R_GD_best_4;
    String R_CU_best_D;
    String Tm_best_10mLeft;
    String R_GD_best_5;
    String R_CU_best_E;
    String Tm_best_5mLeft;
    String R_GD_best_6;
    String Tm_best_1mLeft;
    String R_ED_best;
    String CD_ST_best;
    String CD_MD_best;
    String CD_ED_best;

    /**
     * Declared to return HashMap but builds a LinkedHashMap, so iterating the result yields
     * entries in insertion order: bad, normal, good, best, then the three fixed keys. Null fields
     * are stored as null values rather than skipped, so the key set is the same on every call
     * whichever fields were filled.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();

        // Keys are written out by hand and must be kept in step with the field names; if two put
        // calls shared a key, the later value would replace the earlier one while keeping the
        // earlier position.
        map.put("WU_ST_bad", WU_ST_bad);
        map.put("WU_MD_bad", WU_MD_bad);
        map.put("WU_ED_bad", WU_ED_bad);

        map.put("R_ST_bad_1", R_ST_bad_1);
        map.put("R_GD_bad_1", R_GD_bad_1);
        map.put("R_ED_bad_1", R_ED_bad_1);
        map.put("W_ST_bad_1", W_ST_bad_1);
        map.put("W_ED_bad_1", W_ED_bad_1);

        map.put("R_ST_bad_2", R_ST_bad_2);
        map.put("R_GD_bad_2", R_GD_bad_2);
        map.put("R_ED_bad_2", R_ED_bad_2);
        map.put("W_ST_bad_2", W_ST_bad_2);
        map.put("W_ED_bad_2", W_ED_bad_2);

        map.put("R_ST_bad_3", R_ST_bad_3);
        map.put("R_GD_bad_3", R_GD_bad_3);
        map.put("R_ED_bad_3", R_ED_bad_3);
        map.put("W_ST_bad_3", W_ST_bad_3);
        map.put("W_ED_bad_3", W_ED_bad_3);

        map.put("R_ST_bad_4", R_ST_bad_4);
        map.put("R_GD_bad_4", R_GD_bad_4);
        map.put("R_ED_bad_4", R_ED_bad_4);
        map.put("W_ST_bad_4", W_ST_bad_4);
        map.put("W_ED_bad_4", W_ED_bad_4);

        map.put("R_ST_bad_5", R_ST_bad_5);
        map.put("R_GD_bad_5", R_GD_bad_5);
        map.put("Tm_bad_1mLeft_5", Tm_bad_1mLeft_5);
        map.put("R_ED_bad_5", R_ED_bad_5);
        map.put("W_ST_bad_5", W_ST_bad_5);
        map.put("W_ED_bad_5", W_ED_bad_5);

        map.put("R_ST_bad_6", R_ST_bad_6);
        map.put("R_GD_bad_6", R_GD_bad_6);
        map.put("Tm_bad_1mLeft_6", Tm_bad_1mLeft_6);
        map.put("R_ED_bad_6", R_ED_bad_6);

        map.put("CD_ST_bad", CD_ST_bad);
        map.put("CD_MD_bad", CD_MD_bad);
        map.put("CD_ED_bad", CD_ED_bad);
// ------------normal---------
        map.put("WU_ST_normal", WU_ST_normal);
        map.put("WU_MD_normal", WU_MD_normal);
        map.put("WU_ED_normal", WU_ED_normal);

        map.put("R_ST_normal_1", R_ST_normal_1);
        map.put("R_GD_normal_1", R_GD_normal_1);
        map.put("R_CU_normal_1", R_CU_normal_1);
        map.put("Tm_normal_Half_1", Tm_normal_Half_1);
        map.put("R_GD_normal_2", R_GD_normal_2);
        map.put("R_ED_normal_1", R_ED_normal_1);
        map.put("W_ST_normal_1", W_ST_normal_1);
        map.put("W_ED_normal_1", W_ED_normal_1);

        map.put("R_ST_normal_2", R_ST_normal_2);
        map.put("R_GD_normal_3", R_GD_normal_3);
        map.put("R_CU_normal_2", R_CU_normal_2);
        map.put("Tm_normal_Half_2", Tm_normal_Half_2);
        map.put("R_GD_normal_4", R_GD_normal_4);
        map.put("Tm_normal_1mLeft_2", Tm_normal_1mLeft_2);
        map.put("R_ED_normal_2", R_ED_normal_2);
        map.put("W_ST_normal_2", W_ST_normal_2);
        map.put("W_ED_normal_2", W_ED_normal_2);

        map.put("R_ST_normal_3", R_ST_normal_3);
        map.put("R_GD_normal_5", R_GD_normal_5);
        map.put("R_CU_normal_3", R_CU_normal_3);
        map.put("Tm_normal_Half_3", Tm_normal_Half_3);
        map.put("R_GD_normal_6", R_GD_normal_6);
        map.put("Tm_normal_1mLeft_3", Tm_normal_1mLeft_3);
        map.put("R_ED_normal_3", R_ED_normal_3);

        map.put("CD_ST_normal", CD_ST_normal);
        map.put("CD_MD_normal", CD_MD_normal);
        map.put("CD_ED_normal", CD_ED_normal);

// -----------------good-------------------------
        map.put("WU_ST_good", WU_ST_good);
        map.put("WU_MD_good", WU_MD_good);
        map.put("WU_ED_good", WU_ED_good);

        map.put("R_ST_good_1", R_ST_good_1);
        map.put("R_GD_good_1", R_GD_good_1);
        map.put("R_CU_good_1_A", R_CU_good_1_A);
        map.put("Tm_good_5mPass_1", Tm_good_5mPass_1);
        map.put("R_GD_good_2", R_GD_good_2);
        map.put("R_CU_good_1_B", R_CU_good_1_B);
        map.put("Tm_good_5mLeft_1", Tm_good_5mLeft_1);
        map.put("R_GD_good_3", R_GD_good_3);
        map.put("Tm_good_1mLeft_1", Tm_good_1mLeft_1);
        map.put("R_ED_good_1", R_ED_good_1);
        map.put("W_ST_good", W_ST_good);
        map.put("W_ED_good", W_ED_good);

        map.put("R_ST_good_2", R_ST_good_2);
        map.put("R_GD_good_4", R_GD_good_4);
        map.put("R_CU_good_2_A", R_CU_good_2_A);
        map.put("Tm_good_5mPass_2", Tm_good_5mPass_2);
        map.put("R_GD_good_5", R_GD_good_5);
        map.put("R_CU_good_2_B", R_CU_good_2_B);
        map.put("Tm_good_5mLeft_2", Tm_good_5mLeft_2);
        map.put("R_GD_good_6", R_GD_good_6);
        map.put("Tm_good_1mLeft_2", Tm_good_1mLeft_2);
        map.put("R_ED_good_2", R_ED_good_2);

        map.put("CD_ST_good", CD_ST_good);
        map.put("CD_MD_good", CD_MD_good);
        map.put("CD_ED_good", CD_ED_good);

// ------------------------best-----------------------------------
        map.put("WU_ST_best", WU_ST_best);
        map.put("WU_MD_best", WU_MD_best);
        map.put("WU_ED_best", WU_ED_best);

        map.put("R_ST_best", R_ST_best);
        map.put("R_GD_best_1", R_GD_best_1);
        map.put("R_CU_best_A", R_CU_best_A);
        map.put("Tm_best_5mPass", Tm_best_5mPass);
        map.put("R_GD_best_2", R_GD_best_2);
        map.put("R_CU_best_B", R_CU_best_B);
        map.put("Tm_best_10mPass", Tm_best_10mPass);
        map.put("R_GD_best_3", R_GD_best_3);
        map.put("R_CU_best_C", R_CU_best_C);
        map.put("Tm_best_Half", Tm_best_Half);
        map.put("R_GD_best_4", R_GD_best_4);
        map.put("R_CU_best_D", R_CU_best_D);
        map.put("Tm_best_10mLeft", Tm_best_10mLeft);
        map.put("R_GD_best_5", R_GD_best_5);
        map.put("R_CU_best_E", R_CU_best_E);
        map.put("Tm_best_5mLeft", Tm_best_5mLeft);
        map.put("R_GD_best_6", R_GD_best_6);
        map.put("Tm_best_1mLeft", Tm_best_1mLeft);
        map.put("R_ED_best", R_ED_best);

        map.put("CD_ST_best", CD_ST_best);
        map.put("CD_MD_best", CD_MD_best);
        map.put("CD_ED_best", CD_ED_best);


        // These three entries come from no field: each maps a fixed key to the same string, so
        // looking up "Finish" returns "Finish".
        map.put("TimeSet", "TimeSet");
        map.put("FinCount", "FinCount");
        map.put("Finish", "Finish");


        // A new map is returned per call, so changes a caller makes to it touch neither the fields
        // nor later results.
        return map;
    }



}
