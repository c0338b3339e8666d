/*
 * Record of one student entry, read only through its getters. Gson fills the private fields by
 * matching JSON keys to field names, and a key missing from the answer leaves its field at 0 or
 * null.
 */
package com.garreria.tinyclass.bean.entity;

/**
 * A student bound to a class part. id is the binding's id, studentId the student's own.
 */
public class StudentInfo {

    private int id;
    private String studentId;
    private String studentName;
    private String studentNum;
    private String studentUrl;

    public int getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getStudentUrl() {
        return studentUrl;
    }
}
