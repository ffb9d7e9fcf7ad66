/*
 * Holds one count per age band. There is no constructor or setter, so each count stays 0 until
 * code in this package sets the field.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

/**
 * Runners of one gender counted by age group: 10s, 20s, 30s, 40s and 50s.
 */
public class AgeGroupObject {
    int age10;
    int age20;
    int age30;
    int age40;
    int age50;

    public int getAge10() {
        return age10;
    }

    public int getAge20() {
        return age20;
    }

    public int getAge30() {
        return age30;
    }

    public int getAge40() {
        return age40;
    }

    public int getAge50() {
        return age50;
    }
}
