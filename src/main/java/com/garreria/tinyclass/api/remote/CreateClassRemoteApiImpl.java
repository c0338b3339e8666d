/*
 * Builds the create-class parameter map and sends it through ApiClient's request method.
 */
package com.garreria.tinyclass.api.remote;

import com.garreria.tinyclass.api.common.ApiClient;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.ActionContract;
import com.garreria.tinyclass.bean.entity.BaseResp;

import java.util.HashMap;

public class CreateClassRemoteApiImpl implements ActionContract.ActionApi {

    @Override
    public void createClass(int classPartId, String classId, String className, ApiCallback<BaseResp> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Each key is the exact string the map carries: the id goes under classPartid and the
        // class name under classpartName, each with its own capitalisation.
        params.put("classPartid", classPartId);
        params.put("classId", classId);
        params.put("classpartName", className);

        ApiClient.getInstance().request("/service/createClassTiny.jspx", params, callback);
    }
}
