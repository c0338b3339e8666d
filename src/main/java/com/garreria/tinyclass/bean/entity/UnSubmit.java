/*
 * Pairs a class part name and an end time with an array of strings, unSubList, read from the JSON
 * keys classpartName, endTime and unSubList.
 */
package com.garreria.tinyclass.bean.entity;

import com.google.gson.annotations.SerializedName;

public class UnSubmit {

    @SerializedName("classpartName")
    private String classPartName;
    private String endTime;
    /**
     * The array is stored and returned by reference, so any element changed through getUnSubList
     * also changes inside this object.
     */
    private String[] unSubList;

    public String getClassPartName() {
        return classPartName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String[] getUnSubList() {
        return unSubList;
    }

    public void setClassPartName(String classPartName) {
        this.classPartName = classPartName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUnSubList(String[] unSubList) {
        this.unSubList = unSubList;
    }
}
