/*
 * Holds a class's profile on top of BaseResp: its id and type, homework and student counts, intro
 * text, photo URL, teacher id and name, and its list of ClassPart groups. Every scalar field is
 * stored and returned as given. classList is the one exception: setClassList copies the entries
 * into a list this object owns, and getClassList hands back that internal list.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.ClassPart;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean extends BaseResp {
    private String classId;
    private List<ClassPart> classList;//班级小组列表
    private int classType;
    private int homeWorkNum;
    private String intro;
    private String photoUrl;
    private int studentNum;
    private String teacherId;
    private String teacherName;

    public String getClassId() {
        return classId;
    }

    public List<ClassPart> getClassList() {
        return classList;
    }

    public int getClassType() {
        return classType;
    }

    public int getHomeWorkNum() {
        return homeWorkNum;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * The list is created only on the first call and then reused: each call clears it and copies
     * in the given entries, so a list returned earlier by getClassList sees the new contents.
     * Later changes to the caller's list do not reach this one. A null argument makes addAll throw
     * only after the old entries have been cleared. Until the first call, classList stays null.
     */
    public void setClassList(List<ClassPart> classList) {
        if (this.classList == null) {
            this.classList = new ArrayList<>();
        }
        this.classList.clear();
        this.classList.addAll(classList);
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setHomeWorkNum(int homeWorkNum) {
        this.homeWorkNum = homeWorkNum;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
