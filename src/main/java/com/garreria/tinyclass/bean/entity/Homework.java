/*
 * Describes one submitted homework photo record: class and part ids and names, comment,
 * timestamps, a delete flag, group and photo ids, the photo URL, its sort position and pixel-free
 * width and height numbers, status, and the student's id, name and number. Every accessor passes
 * its field through unchanged. Only classPartId and classPartName read from renamed JSON keys. The
 * class is Serializable, so instances can be put into a Bundle or Intent extra whole.
 */
package com.garreria.tinyclass.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field therefore stops older serialized instances from being read back.
 */
public class Homework implements Serializable {

    private String classId;
    /**
     * Gson takes this value from the key classPartid and classPartName from classpartName,
     * matching the spelling used in ClassPart, PostHomework and UnSubmit.
     */
    @SerializedName("classPartid")
    private int classPartId;
    @SerializedName("classpartName")
    private String classPartName;
    private String comment;
    /**
     * Unlike ClassPart, which reads creatTime, this field has no annotation, so Gson fills it from
     * the key createTime itself.
     */
    private String createTime;
    private int deleteFlag;
    private String groupId;
    private int height;

    /**
     * Returns the id field declared just below. Member order has no effect in Java, so the getter
     * can sit above its field.
     */
    public int getId() {
        return id;
    }

    private int id;
    private String photoId;
    private int photoSort;
    private String photoUrl;
    private int status;
    private String studentId;
    private String studentName;
    /**
     * Kept as a String, unlike the int studentNum in UserInfoBean, so JSON text values are stored
     * exactly as received.
     */
    private String studentNum;
    private int subjectId;
    private String updateTime;
    private int width;

    public String getClassId() {
        return classId;
    }

    public int getClassPartId() {
        return classPartId;
    }

    public String getClassPartName() {
        return classPartName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getHeight() {
        return height;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getPhotoSort() {
        return photoSort;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getStatus() {
        return status;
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

    public int getSubjectId() {
        return subjectId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getWidth() {
        return width;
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

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoSort(int photoSort) {
        this.photoSort = photoSort;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
