/*
 * Describes one posted homework item: class and part ids, part name, class type, creation and end
 * times, the homework text, its id and status. All values pass through getters and setters
 * unchanged, with no validation or parsing. PostHomeworkBean delivers a list of these objects.
 */
package com.garreria.tinyclass.bean.entity;

import com.google.gson.annotations.SerializedName;

public class PostHomework {

    private String classId;
    /**
     * Gson fills these two fields from the JSON keys classPartid and classpartName, the same
     * spellings ClassPart and Homework use, so all three read the same payload shape.
     */
    @SerializedName("classPartid")
    private int classPartId;
    @SerializedName("classpartName")
    private String classPartName;
    private int classType;
    /**
     * Both times stay as strings exactly as received. Nothing here parses them or checks that
     * endTime comes after createTime.
     */
    private String createTime;
    private String endTime;
    private String homeworkInfo;
    private int id;
    /**
     * Status is a raw int with no constants or checks in this class, so any value the server sends
     * is kept.
     */
    private int status;

    public String getClassId() {
        return classId;
    }

    public int getClassPartId() {
        return classPartId;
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

    public String getEndTime() {
        return endTime;
    }

    public String getHomeworkInfo() {
        return homeworkInfo;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassPartId(int classPartId) {
        this.classPartId = classPartId;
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

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeworkInfo(String homeworkInfo) {
        this.homeworkInfo = homeworkInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
