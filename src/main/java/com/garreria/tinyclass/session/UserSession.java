/*
 * Keeps the logged-in teacher's profile in one process-wide object backed by SpUtils preferences.
 * The first getInstance call builds the singleton and, when IS_LOGIN is true, rebuilds the profile
 * from the SP_USER_* keys. saveUserInfo writes the profile to both memory and preferences, and
 * clearUserInfo resets both. The class list, student count and selected class index live only in
 * memory, so they are not restored after a restart.
 */
package com.garreria.tinyclass.session;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.bean.UserInfoBean;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.utils.SpUtils;

import java.util.List;

/**
 * 用户Session
 */

public class UserSession {

    private UserInfoBean userInfo;

    /**
     * volatile is what lets the unlocked first null check in getInstance see a fully constructed
     * object.
     */
    private volatile static UserSession instance;

    /**
     * Defaults to 0 and is kept in memory only.
     */
    private int classIndex; // 多个班级 保存班级序号

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (null == instance) {
            synchronized (UserSession.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (null == instance) {
                    instance = new UserSession();
                    if(instance.isLoggedIn()){
                        UserInfoBean userInfo = new UserInfoBean();
                        // A missing key gives an empty string, or class type 1, matching the
                        // defaults clearUserInfo writes.
                        userInfo.setTeacherId(SpUtils.get("SP_USER_ID",""));
                        userInfo.setClassId(SpUtils.get("SP_USER_CLASS_ID",""));
                        userInfo.setTeacherName(SpUtils.get("SP_USER_NAME",""));
                        userInfo.setPhotoUrl(SpUtils.get("SP_USER_AVATAR",""));
                        userInfo.setClassType(SpUtils.get("SP_USER_CLASS_TYPE",1));
                        userInfo.setIntro(SpUtils.get("SP_USER_INTRO",""));
                        // 保存到session

                        instance.setUserInfo(userInfo);
                    }
                }
            }
        }
        return instance;
    }

    private boolean isLoggedIn() {
        return SpUtils.get("IS_LOGIN",false);
    }

    public void setClassIndex(int classIndex) {
        this.classIndex = classIndex;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }


    /**
     * Unlike getUserInfo, this does not rebuild a missing profile from preferences, so when
     * userInfo is null the list is dropped and false is returned.
     */
    public boolean updateClassList(List<ClassPart> classList) {
        if(null != userInfo){
            userInfo.setClassList(classList);
            return true;
        }else{
            return false;
        }
    }

    public String getTeacherId(){
        // Returns an empty string when no profile is loaded, whereas getClassId returns null in
        // the same case.
        return null != userInfo ? userInfo.getTeacherId() : "";
    }


    /**
     * The argument must be non-null. The class list and student number are not written to
     * preferences.
     */
    public void saveUserInfo(UserInfoBean userInfo){
        this.userInfo = userInfo;
        SpUtils.put("IS_LOGIN",true);
        SpUtils.put("SP_USER_ID",userInfo.getTeacherId());
        SpUtils.put("SP_USER_CLASS_ID",userInfo.getClassId());
        SpUtils.put("SP_USER_NAME",userInfo.getTeacherName());
        SpUtils.put("SP_USER_AVATAR",userInfo.getPhotoUrl());
        SpUtils.put("SP_USER_CLASS_TYPE",userInfo.getClassType());
        SpUtils.put("SP_USER_INTRO",userInfo.getIntro());
    }

    /**
     * Rebuilds from preferences without checking IS_LOGIN. So after clearUserInfo this returns a
     * profile with empty strings and class type 1, and from then on the null-guarded getters no
     * longer see null.
     */
    public UserInfoBean getUserInfo() {
        if(this.userInfo != null) {
            return this.userInfo;
        } else {
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setTeacherId(SpUtils.get("SP_USER_ID",""));
            userInfo.setClassId(SpUtils.get("SP_USER_CLASS_ID",""));
            userInfo.setTeacherName(SpUtils.get("SP_USER_NAME",""));
            userInfo.setPhotoUrl(SpUtils.get("SP_USER_AVATAR",""));
            userInfo.setClassType(SpUtils.get("SP_USER_CLASS_TYPE",1));
            userInfo.setIntro(SpUtils.get("SP_USER_INTRO",""));

            this.userInfo = userInfo;
            return this.userInfo;
        }
    }

    /**
     * Preferences go back to the same defaults that getInstance and getUserInfo fall back to, with
     * IS_LOGIN set to false.
     */
    public void clearUserInfo() {
        this.userInfo = null;

        // 清除数据
        SpUtils.put("IS_LOGIN",false);
        SpUtils.put("SP_USER_ID","");
        SpUtils.put("SP_USER_CLASS_ID","");
        SpUtils.put("SP_USER_NAME","");
        SpUtils.put("SP_USER_AVATAR","");
        SpUtils.put("SP_USER_CLASS_TYPE",1);
        SpUtils.put("SP_USER_INTRO","");
        SpUtils.put("SP_USER_CLASS_LIST_ID",0);
    }

    public List<ClassPart> getClassList() {
        return null == userInfo ? null : userInfo.getClassList();
    }

    public int getClassIndex() {
        return classIndex;
    }

    public String getClassId() {
        return null == userInfo ? null : userInfo.getClassId();
    }

    public String getTeacherName(){
        // The app-name fallback reads resources through BaseAppLike's static context, so it needs
        // BaseAppLike.onCreate to have run.
        return null == userInfo ? BaseAppLike.getAppContext().getResources().getString(R.string.app_name) : userInfo.getTeacherName();
    }

    public String getPhotoUrl(){
        return null == userInfo ? "" : userInfo.getPhotoUrl();
    }

    /**
     * The result is the student number minus the stored count. For example, 30 students and a
     * stored 12 give 18. A negative stored value is reset to 0 in preferences.
     */
    public int getUnsubmittedCount(){
        // 获取今日未交作业
        int todayHomeWorkNum    = SpUtils.get("SP_USER_TODAY_HOMEWORK_NUM",0);
        if(todayHomeWorkNum < 0 ) SpUtils.put("SP_USER_TODAY_HOMEWORK_NUM", 0);
        return null == userInfo ? 0 : userInfo.getStudentNum()-todayHomeWorkNum;
    }

    public void resetTodayHomeworkCount() {
        // Stores the full student number as today's count, so getUnsubmittedCount then returns 0.
        // userInfo must be non-null here.
        SpUtils.put("SP_USER_TODAY_HOMEWORK_NUM",userInfo.getStudentNum());
    }

    public int getStudentNum() {
        return null == userInfo ? 0 : userInfo.getStudentNum();
    }
}
