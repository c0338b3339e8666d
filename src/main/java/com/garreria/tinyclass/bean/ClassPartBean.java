/*
 * Holds the list of ClassPart records that a response carries, on top of BaseResp, and passes the
 * list reference through unchanged.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.ClassPart;

import java.util.List;

public class ClassPartBean extends BaseResp {

    private List<ClassPart> classList;

    public List<ClassPart> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassPart> classList) {
        this.classList = classList;
    }
}
