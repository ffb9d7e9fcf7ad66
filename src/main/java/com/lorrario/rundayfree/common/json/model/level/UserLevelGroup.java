/*
 * Describes one level group: a list of emoji strings, a list of integer range values, an ID, and
 * int string IDs for the description and the name. Every field is read-only here, and the getters
 * return the lists themselves, so callers share them.
 */
package com.lorrario.rundayfree.common.json.model.level;

import java.util.List;

public class UserLevelGroup {
    List<String> LevelGroupEmoji;
    List<Integer> LevelGroupRange;
    int LevelGroup_ID;

    int String_ID_LevelGroupDesc;
    int String_ID_LevelGroupName;

    public List<String> getLevelGroupEmoji() {
        return LevelGroupEmoji;
    }

    public List<Integer> getLevelGroupRange() {
        return LevelGroupRange;
    }

    public int getLevelGroup_ID() {
        return LevelGroup_ID;
    }

    public int getString_ID_LevelGroupDesc() {
        return String_ID_LevelGroupDesc;
    }

    public int getString_ID_LevelGroupName() {
        return String_ID_LevelGroupName;
    }
}
