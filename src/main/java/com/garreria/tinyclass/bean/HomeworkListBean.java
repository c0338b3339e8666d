/*
 * Gson target for a homework list answer: BaseResp's code and message plus the homeworkList array.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.Homework;

import java.util.List;

public class HomeworkListBean extends BaseResp {

    private List<Homework> homeworkList;

    public List<Homework> getHomeworkList() {
        return homeworkList;
    }
}
