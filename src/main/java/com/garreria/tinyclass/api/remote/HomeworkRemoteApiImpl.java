/*
 * Maps each homework operation to its own service path, packs the arguments into a fresh HashMap
 * per call and hands map and callback to the ApiClient singleton. Marks submission goes through
 * requestPost; the other four calls use request.
 */
package com.garreria.tinyclass.api.remote;

import com.garreria.tinyclass.api.common.ApiClient;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.HomeworkContract;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

import java.util.HashMap;

public class HomeworkRemoteApiImpl implements HomeworkContract.HomeworkApi {

    @Override
    public void findNextHomework(String classId, int classPartId ,String creatTime, ApiCallback<HomeworkBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        // The part id is stored under classPartid, with a lowercase id, here and in
        // findHomeworkList.
        params.put("classPartid", classPartId);
        params.put("creatTime", creatTime);

        ApiClient.getInstance().request("/service/findNextHomeworkTiny.jspx", params, callback);
    }

    @Override
    public void correctSticker(String stickerJson, ApiCallback<BaseResp> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stickerJson", stickerJson);

        // In this class only this call uses requestPost; its payload is a whole JSON string of
        // stickers rather than a few short fields.
        ApiClient.getInstance().requestPost("/service/correctTinyTeaSub.jspx", params, callback);
    }

    @Override
    public void findHomeworkList(String studentId,String creatTime ,int classPartId, String classId , int pageNum, int pageSize, ApiCallback<HomeworkListBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Six keys are sent. Paging values are boxed as Integers, so pageNum 1 and pageSize 10
        // become Integer 1 and Integer 10 in the map.
        params.put("studentId", studentId);
        params.put("creatTime", creatTime);
        params.put("classPartid", classPartId);
        params.put("classId", classId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        ApiClient.getInstance().request("/service/findHomeworkListTiny.jspx", params, callback);
    }

    @Override
    public void returnHomework(String teacherId, String photoId, ApiCallback<BaseResp> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teacherId", teacherId);
        params.put("photoId", photoId);

        ApiClient.getInstance().request("/service/returnTinyHomeworkTeaSub.jspx", params, callback);
    }

    @Override
    public void getMark(String photoId, ApiCallback<MarkBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("photoId", photoId);

        ApiClient.getInstance().request("/service/getTinyMarkTeaSub.jspx", params, callback);
    }
}
