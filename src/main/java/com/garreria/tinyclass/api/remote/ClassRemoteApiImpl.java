/*
 * Turns class lookup and login calls into named parameter maps and sends each one through the
 * ApiClient singleton's request method with the caller's callback.
 */
package com.garreria.tinyclass.api.remote;

import com.garreria.tinyclass.api.common.ApiClient;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.ClassPartContract;
import com.garreria.tinyclass.bean.ClassPartBean;
import com.garreria.tinyclass.bean.UserInfoBean;

import java.util.HashMap;

public class ClassRemoteApiImpl implements ClassPartContract.ClassPartApi {

    @Override
    public void findClass(String classId, ApiCallback<ClassPartBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("classId", classId);

        ApiClient.getInstance().request("/service/findClassTiny.jspx", params, callback);
    }

    /**
     * systemType is boxed into the map as an Integer, so the map mixes String and Integer values.
     * The teacherId key carries whatever the presenter passed as the user name.
     */
    @Override
    public void login(String teacherId, String password, String deviceId, int systemType, ApiCallback<UserInfoBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teacherId", teacherId);
        params.put("password", password);
        params.put("deviceId", deviceId);
        params.put("systemType", systemType);

        ApiClient.getInstance().request("/service/loginTiny.jspx", params, callback);
    }
}
