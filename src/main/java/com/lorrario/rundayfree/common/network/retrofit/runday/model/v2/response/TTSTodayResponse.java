/*
 * Holds named text values in four tiers (bad, normal, good and best) and flattens them into an
 * ordered map from key to text. Each tier repeats the prefixes WU, R, W, Tm and CD with different
 * numeric or lettered suffixes. The tiers do not all have the same number of entries. getMap
 * builds a new map on each call. Its keys are spelled exactly like the field names and follow a
 * fixed sequence that differs from the declaration order, and three keys that map to their own
 * names come last.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Inherits whatever common response fields ApiResponse defines. The fields below are
 * package-private, so code outside this package reaches them only through getMap.
 */
public class TTSTodayResponse extends ApiResponse {

    String WU_ST_bad;
    String WU_MD_bad;
    String WU_ED_bad;
    
    /**
     * The bad tier has the most entries: R_ED, R_ST and R_GD run from 1 to 6, W_ED and W_ST run
     * from 1 to 5, and Tm_bad_1mLeft exists only for 5 and 6.
     */
    String R_ED_bad_1;
    String R_ED_bad_2;
    String R_ED_bad_3;
    String R_ED_bad_4;
    String R_ED_bad_5;
    String R_ED_bad_6;

    String R_ST_bad_1;
    String R_ST_bad_2;
    String R_ST_bad_3;
    String R_ST_bad_4;
    String R_ST_bad_5;
    String R_ST_bad_6;

    String R_GD_bad_1;
    String R_GD_bad_2;
    String R_GD_bad_3;
    String R_GD_bad_4;
    String R_GD_bad_5;
    String R_GD_bad_6;

    String W_ED_bad_1;
    String W_ED_bad_2;
    String W_ED_bad_3;
    String W_ED_bad_4;
    String W_ED_bad_5;
    
    String W_ST_bad_1;
    String W_ST_bad_2;
    String W_ST_bad_3;
    String W_ST_bad_4;
    String W_ST_bad_5;

    String Tm_bad_1mLeft_5;
    String Tm_bad_1mLeft_6;
    
    String CD_ED_bad;
    String CD_MD_bad;
    String CD_ST_bad;


    /**
     * The normal tier adds R_CU entries and splits Tm into Half 1 to 3 and 1mLeft 2 and 3, so
     * there is no Tm_normal_1mLeft_1.
     */
    String WU_ST_normal;
    String WU_MD_normal;
    String WU_ED_normal;
    
    String R_ED_normal_1;
    String R_ED_normal_2;
    String R_ED_normal_3;

    String R_ST_normal_1;
    String R_ST_normal_2;
    String R_ST_normal_3;

    String W_ED_normal_1;
    String W_ED_normal_2;
    
    String W_ST_normal_1;
    String W_ST_normal_2;

    String R_GD_normal_1;
    String R_GD_normal_2;
    String R_GD_normal_3;
    String R_GD_normal_4;
    String R_GD_normal_5;
    String R_GD_normal_6;

    String R_CU_normal_1;
    String R_CU_normal_2;
    String R_CU_normal_3;

    String Tm_normal_Half_1;
    String Tm_normal_Half_2;
    String Tm_normal_Half_3;

    String Tm_normal_1mLeft_2;
    String Tm_normal_1mLeft_3;

    String CD_ED_normal;
    String CD_MD_normal;
    String CD_ST_normal;
    
   
    /**
     * Good-tier R_CU entries come in A and B pairs for each number. The Tm entries are 5mPass,
     * 5mLeft and 1mLeft, each numbered 1 and 2. W_ED and W_ST have a single unnumbered value.
     */
    String WU_ST_good;
    String WU_MD_good;
    String WU_ED_good;
    
    String R_ED_good_1;
    String R_ED_good_2;

    String R_ST_good_1;
    String R_ST_good_2;

    String W_ED_good;

    String W_ST_good;

    String R_GD_good_1;
    String R_GD_good_2;
    String R_GD_good_3;
    String R_GD_good_4;
    String R_GD_good_5;
    String R_GD_good_6;

    String R_CU_good_1_A;
    String R_CU_good_1_B;
    String R_CU_good_2_A;
    String R_CU_good_2_B;

    String Tm_good_5mPass_1;
    String Tm_good_5mPass_2;
    String Tm_good_5mLeft_1;
    String Tm_good_5mLeft_2;
    String Tm_good_1mLeft_1;
    String Tm_good_1mLeft_2;

    String CD_ED_good;
    String CD_MD_good;
    String CD_ST_good;


    /**
     * The best tier has single R_ED and R_ST values, R_CU entries lettered A to E, and six
     * unnumbered Tm markers.
     */
    String WU_ST_best;
    String WU_MD_best;
    String WU_ED_best;
    
    String R_ED_best;

    String R_ST_best;

    String R_GD_best_1;
    String R_GD_best_2;
    String R_GD_best_3;
    String R_GD_best_4;
    String R_GD_best_5;
    String R_GD_best_6;
    
    String R_CU_best_A;
    String R_CU_best_B;
    String R_CU_best_C;
    String R_CU_best_D;
    String R_CU_best_E;

    String Tm_best_5mPass;
    String Tm_best_10mPass;
    String Tm_best_Half;
    String Tm_best_10mLeft;
    String Tm_best_5mLeft;
    String Tm_best_1mLeft;

    String CD_ED_best;
    String CD_MD_best;
    String CD_ST_best;
    
    /**
     * Returns a LinkedHashMap typed as HashMap, so iteration follows the put order below even
     * though the declared type promises no order. A new field reaches the map only if a matching
     * put is added here. A key string that differs from the field name creates an entry under that
     * string.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new LinkedHashMap<>();

        // Within each tier, WU entries come first, then the numbered groups in ascending order,
        // then CD listed as ST, MD, ED, which is the reverse of their declaration order. Unset
        // fields are stored as null values, which LinkedHashMap accepts, so every key is present
        // either way.
        map.put("WU_ST_bad", WU_ST_bad);
        map.put("WU_MD_bad", WU_MD_bad);
        map.put("WU_ED_bad", WU_ED_bad);

        // Each bad group puts R_ST, then R_GD, then R_ED, followed by W_ST and W_ED. The map is
        // therefore grouped by number rather than by prefix as the fields are declared.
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
        // Tm_bad_1mLeft entries sit between R_GD and R_ED of the same number. Group 6 has no W
        // entries because the W bad fields stop at 5.
        map.put("Tm_bad_1mLeft_5", Tm_bad_1mLeft_5);
        map.put("R_ED_bad_5", R_ED_bad_5);
        map.put("W_ST_bad_5", W_ST_bad_5);
        map.put("W_ED_bad_5", W_ED_bad_5);

        map.put("R_ST_bad_6", R_ST_bad_6);
        map.put("R_GD_bad_6", R_GD_bad_6);
        map.put("Tm_bad_1mLeft_6", Tm_bad_1mLeft_6);
        map.put("R_ED_bad_6",R_ED_bad_6);

        map.put("CD_ST_bad", CD_ST_bad);
        map.put("CD_MD_bad", CD_MD_bad);
        map.put("CD_ED_bad", CD_ED_bad);


        map.put("WU_ST_normal", WU_ST_normal);
        map.put("WU_MD_normal", WU_MD_normal);
        map.put("WU_ED_normal", WU_ED_normal);

        // Normal groups use two R_GD values each: group 1 takes 1 and 2, group 2 takes 3 and 4,
        // and group 3 takes 5 and 6, with R_CU and Tm_normal_Half placed between the pair.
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

        // Group 3 ends at R_ED_normal_3 with no W entries, because only two numbered W normal
        // pairs exist.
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

        
        map.put("WU_ST_good", WU_ST_good);
        map.put("WU_MD_good", WU_MD_good);
        map.put("WU_ED_good", WU_ED_good);

        // Each good group uses three R_GD values, 1 to 3 for group 1 and 4 to 6 for group 2. They
        // alternate with R_CU A/B and Tm entries before the group's R_ED.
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
        // The single W_ST_good and W_ED_good follow group 1 only. Group 2 closes with R_ED_good_2
        // and has no W entries.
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
        

        map.put("WU_ST_best", WU_ST_best);
        map.put("WU_MD_best", WU_MD_best);
        map.put("WU_ED_best", WU_ED_best);

        // The best tier forms one run: R_ST_best, then R_GD_best_1 to 6, each followed by one R_CU
        // and one Tm entry. The exception is R_GD_best_6, which is followed only by Tm_best_1mLeft
        // before R_ED_best.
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
        
        // These three keys have no backing field. Each value is its own key string, so they are
        // never null, and they come after every tier.
        map.put("TimeSet", "TimeSet");
        map.put("FinCount", "FinCount");
        map.put("Finish", "Finish");
        
        return map;
    }

}
