/*
 * Wraps a list of Gradeband objects; inline=true puts each gradeband element directly inside the
 * parent element, with no enclosing list element.
 */
package com.meltedor.data.beans;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Gradebands {
    @ElementList(inline = true)
    private List<Gradeband> grades;

    public Gradebands(List<Gradeband> grades) {
        this.grades = grades;
    }

    public List<Gradeband> getGrades() {
        return grades;
    }

    public void setGrades(List<Gradeband> grades) {
        this.grades = grades;
    }
}
