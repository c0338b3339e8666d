/*
 * Holds a list of UnSubmit records, named dayList, in a BaseResp subclass; the getter and setter
 * pass the list reference through unchanged.
 */
package com.garreria.tinyclass.bean;

import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.UnSubmit;

import java.util.List;

public class UnSubmitBean extends BaseResp {

    private List<UnSubmit> dayList;

    public List<UnSubmit> getDayList() {
        return dayList;
    }

    public void setDayList(List<UnSubmit> dayList) {
        this.dayList = dayList;
    }
}
