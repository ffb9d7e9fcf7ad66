/*
 * Describes one exercise with a name, a sequence list of integers, description and type numbers,
 * and a movie path that callers fill in separately. Every field has a plain getter and setter with
 * no checks.
 */
package com.lorrario.rundayfree.json.model;

import java.util.List;

// 운동 미디어
public class ExerciseMedia {
    String moviePath;       // 외부에서 set
    String St_Name;         // 운동 이름
    List<Integer> St_SQC;
    int St_Description;     // 운동 설명 idx
    int St_Type;            // 운동 형태

    public String getMoviePath() {
        return moviePath;
    }

    public int getSt_Description() {
        return St_Description;
    }

    public String getSt_Name() {
        return St_Name;
    }

    public List<Integer> getSt_SQC() {
        return St_SQC;
    }

    public int getSt_Type() {
        return St_Type;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    public void setSt_Description(int st_Description) {
        St_Description = st_Description;
    }

    public void setSt_Name(String st_Name) {
        St_Name = st_Name;
    }

    /**
     * Keeps the caller's list itself rather than a copy; getSt_SQC returns that same object.
     */
    public void setSt_SQC(List<Integer> st_SQC) {
        St_SQC = st_SQC;
    }

    public void setSt_Type(int st_Type) {
        St_Type = st_Type;
    }
}
