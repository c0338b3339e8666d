/*
 * Gson target for a marks answer: BaseResp's code and message plus the markList array.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.Mark;

import java.util.List;

public class MarkBean extends BaseResp {

    private List<Mark> markList;

    public List<Mark> getMarkList() {
        return markList;
    }
}
