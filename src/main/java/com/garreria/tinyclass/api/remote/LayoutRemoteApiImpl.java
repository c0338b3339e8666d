/*
 * Sends homework-layout listing and insertion requests through ApiClient's request method,
 * building one parameter map per call from the arguments.
 */
package com.garreria.tinyclass.api.remote;

import com.garreria.tinyclass.api.common.ApiClient;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.PostHomeworkContract;
import com.garreria.tinyclass.bean.PostHomeworkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

import java.util.HashMap;

public class LayoutRemoteApiImpl implements PostHomeworkContract.PostHomeworkApi {

    @Override
    public void findHomeworkLayoutList(String classId, int classPartId ,int pageNum, int pageSize, ApiCallback<PostHomeworkBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        // classPartid is the key used for the part id here, as in the other remote classes.
        params.put("classPartid", classPartId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        ApiClient.getInstance().request("/service/findHomeworkLayoutListTiny.jspx", params, callback);
    }

    /**
     * Seven values go into the map. The end time is keyed EndTime with a capital E while every
     * other key starts lowercase, and classType is boxed as an Integer.
     */
    @Override
    public void insertHomeworkLayout(String classId, int classpartId, String classpartName, String homeworkInfo, String creatTime, String endTime, int classType, ApiCallback<BaseResp> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("classPartid", classpartId);
        params.put("classpartName", classpartName);
        params.put("homeworkInfo", homeworkInfo);
        params.put("creatTime", creatTime);
        params.put("EndTime", endTime);
        params.put("classType", classType);

        ApiClient.getInstance().request("/service/insertHomeworkLayoutTiny.jspx", params, callback);
    }
}
