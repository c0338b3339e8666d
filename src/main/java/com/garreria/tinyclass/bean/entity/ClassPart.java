/*
 * Describes one group within a class: its id and name, the owning classId, class type, grade,
 * status, teacher name, type, and creation and update times. Three fields take their values from
 * JSON keys spelled differently from the Java names. The two constructors set only the identifying
 * fields, and the setters fill in the rest.
 */
package com.garreria.tinyclass.bean.entity;

import com.google.gson.annotations.SerializedName;

public class ClassPart {
    private String classId;
    /**
     * Gson matches only the annotated key, so the keys must be classpartName, creatTime and
     * classPartid. JSON that uses the Java field names leaves these fields at null or 0.
     */
    @SerializedName("classpartName")
    private String classPartName;
    private int classType;
    @SerializedName("creatTime")
    private String createTime;
    private int grade;
    @SerializedName("classPartid")
    private int id;
    private int status;
    private String teacherName;
    private int type;
    private String updateTime;

    /**
     * Sets only id and name. classId and the other strings stay null and every int stays 0, so
     * this form suits entries built in code rather than parsed from JSON.
     */
    public ClassPart(int id, String classPartName) {
        this.id = id;
        this.classPartName = classPartName;
    }

    /**
     * Same as the two-argument form but also records the owning classId. The other fields still
     * keep their defaults until a setter runs.
     */
    public ClassPart(int id, String classId, String classPartName) {
        this.id = id;
        this.classId = classId;
        this.classPartName = classPartName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassPartName() {
        return classPartName;
    }

    public int getClassType() {
        return classType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassPartName(String classPartName) {
        this.classPartName = classPartName;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
