/*
 * Submits a create-class action: after a connectivity check it calls
 * CreateClassRemoteApiImpl.createClass and reports the BaseResp to the view through
 * showActionResult, with showLoading and hideLoading around the request. When offline it reports
 * code 400 with the poor_network string and sends nothing.
 */
package com.garreria.tinyclass.api.presenter;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.ActionContract;
import com.garreria.tinyclass.api.remote.CreateClassRemoteApiImpl;
import com.garreria.tinyclass.util.NetworkUtils;
import com.garreria.tinyclass.util.request.RequestRegistry;
import com.garreria.tinyclass.bean.entity.BaseResp;

public class CreateClassPresenter implements ActionContract.ActionPresenter {

    private ActionContract.ActionView view;
    private ActionContract.ActionApi remoteApi;

    public CreateClassPresenter(ActionContract.ActionView view) {
        this.view = view;
        remoteApi = new CreateClassRemoteApiImpl();
    }

    @Override
    public void detach() {
        RequestRegistry.getDefault().unregister(this);
        this.view = null;
    }

    /**
     * Arguments go straight through in the same order; className is later sent under the key
     * classpartName.
     */
    @Override
    public void submitAction(int classPartId,  String classId, String className) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.createClass(classPartId, classId, className , new ApiCallback<BaseResp>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            // Any BaseResp the callback delivers as success goes to showActionResult whatever its
            // content; only what the callback routes to onError reaches showError.
            @Override
            public void onSuccess(BaseResp response) {
                view.showActionResult(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showError(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

}
