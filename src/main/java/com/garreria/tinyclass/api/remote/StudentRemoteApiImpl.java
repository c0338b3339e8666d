/*
 * Sends student-list, unsubmitted-list and binding-update requests through ApiClient's request
 * method, each with a fresh HashMap of the call's arguments and the caller's callback.
 */
package com.garreria.tinyclass.api.remote;

import com.garreria.tinyclass.api.common.ApiClient;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.StudentContract;
import com.garreria.tinyclass.bean.StudentInfoBean;
import com.garreria.tinyclass.bean.UnSubmitBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

import java.util.HashMap;

public class StudentRemoteApiImpl implements StudentContract.StudentApi {

    @Override
    public void findStudentList(int classPartId, int pageNum, int pageSize, ApiCallback<StudentInfoBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // No class id is sent for the student list, only classPartid and the two paging values.
        params.put("classPartid", classPartId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        ApiClient.getInstance().request("/service/findStudentListTiny.jspx", params, callback);
    }

    @Override
    public void findUnSubmitList(String classId, int classPartId, int pageNum, int pageSize,ApiCallback<UnSubmitBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the same paging keys as findStudentList, plus classId.
        params.put("classId", classId);
        params.put("classPartid", classPartId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        ApiClient.getInstance().request("/service/findUnSubmitListTiny.jspx", params, callback);
    }

    /**
     * status is sent as given; StudentPresenter.removeStudent passes 0. The record id, status and
     * part id all go into the map as boxed Integers.
     */
    @Override
    public void updateBanding(int id ,int status ,int classPartId , ApiCallback<BaseResp> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        params.put("classPartid", classPartId);

        ApiClient.getInstance().request("/service/updateBandingTiny.jspx", params, callback);
    }

}
