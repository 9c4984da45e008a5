/*
 * Holds a post's like and report counts, with a no-argument constructor and getter/setter pairs
 * that the database's value mapping can read and write; both counts start at 0.
 */
package com.garsalor.abhin.myapplication;

public class counter {
    int like_value, report;

    public counter() {

    }

    public counter(int like_value, int report) {
        this.like_value = like_value;
        this.report = report;
    }

    public int getLike_value() {
        return like_value;
    }

    public void setLike_value(int like_value) {
        this.like_value = like_value;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }
}
