/*
 * Mutable holder for an exercise's level, weight, distance, pace and a list of samples, filled
 * through setters or the level/weight constructor. getSamples returns the stored list itself and
 * is null until setSamples is called.
 */
package app.model;

import java.util.ArrayList;

public class  ExerciseStats {
    private int level;
    private double weight;
    private double distance;
    private double pace;

    /**
     * Every number starts at 0 and samples starts as null.
     */
    public ExerciseStats(){

    }

    public double getDistance() {
        return distance;
    }

    public double getPace() {
        return pace;
    }

    public ArrayList<Double> getSamples() {
        return samples;
    }

    public double getWeight() {
        return weight;
    }

    public int getLevel() {
        return level;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getSamples.
     */
    public void setSamples(ArrayList<Double> samples) {
        this.samples = samples;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ExerciseStats(int level, double weight) {
        this.level = level;
        this.weight = weight;
    }

    private ArrayList<Double> samples;
}
