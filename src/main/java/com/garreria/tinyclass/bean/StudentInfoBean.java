/*
 * Gson target for a student list answer: BaseResp's code and message plus the studentList array of
 * StudentInfo.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.StudentInfo;

import java.util.List;

public class StudentInfoBean extends BaseResp {

    private List<StudentInfo> studentList;

    public List<StudentInfo> getStudentList() {
        return studentList;
    }
}
