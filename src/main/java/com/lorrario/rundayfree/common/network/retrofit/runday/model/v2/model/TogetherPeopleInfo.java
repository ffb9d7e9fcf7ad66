/*
 * The constructor sets uid and nickname, and no method here changes them afterwards. No
 * serialVersionUID is declared, so Java computes one from the class's structure, and even a new
 * method or field can stop stored copies from reading back.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

import java.io.Serializable;

/**
 * A person who ran together with the user. Stored Java-serialized with the diary, so the fields
 * stay as they are.
 */
public class TogetherPeopleInfo implements Serializable {
    long uid;
    String nickname;

    public TogetherPeopleInfo(long uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
