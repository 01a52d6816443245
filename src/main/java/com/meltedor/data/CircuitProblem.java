/*
 * Carries one circuit problem's values to the screens that list it. It has no logic: each field
 * holds exactly what its setter last received, and starts as 0, null or false.
 */
package com.meltedor.data;

/**
 * One problem of a sector, numbered in sort order, as the circuit grid and the problem list show it.
 */
public class CircuitProblem {

    private int id;
    /**
     * Kept as text, so the number is shown as given rather than formatted from an int.
     */
    private String problemNo;
    private String name;
    /**
     * grade and gradeName are separate fields, and neither is derived from the other here.
     */
    private String grade;
    private String gradeName;
    private String relativeRating;
    private String modelRouteInfo;
    /**
     * False until set, so a newly built object reads as not done.
     */
    private boolean done;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProblemNo() {
        return problemNo;
    }

    public void setProblemNo(String problemNo) {
        this.problemNo = problemNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getRelativeRating() {
        return relativeRating;
    }

    public void setRelativeRating(String relativeRating) {
        this.relativeRating = relativeRating;
    }

    public String getModelRouteInfo() {
        return modelRouteInfo;
    }

    public void setModelRouteInfo(String modelRouteInfo) {
        this.modelRouteInfo = modelRouteInfo;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
