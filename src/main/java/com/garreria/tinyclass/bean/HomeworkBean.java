/*
 * Wraps a single Homework record in a BaseResp subclass, exposing it through one getter and setter
 * pair.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.Homework;

public class HomeworkBean extends BaseResp {

    private Homework homework;

    public Homework getHomework() {
        return homework;
    }

    public void setHomework(Homework homework) {
        this.homework = homework;
    }
}
