/*
 * Drives a class-part screen and a login screen through one view. Each public load method first
 * checks connectivity, then hands a request to ClassRemoteApiImpl with an ApiCallback whose four
 * hooks forward to the view. onStart shows loading, onSuccess passes the parsed bean to a view
 * method specific to the call, onError forwards the code and message, and onFinish hides loading.
 * The view reference is the only mutable state, and detach clears it.
 */
package com.garreria.tinyclass.api.presenter;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.ClassPartContract;
import com.garreria.tinyclass.api.remote.ClassRemoteApiImpl;
import com.garreria.tinyclass.util.NetworkUtils;
import com.garreria.tinyclass.util.request.RequestRegistry;
import com.garreria.tinyclass.bean.ClassPartBean;
import com.garreria.tinyclass.bean.UserInfoBean;

public class ClassPresenter implements ClassPartContract.ClassPartPresenter {

    private ClassPartContract.ClassPartView view;
    private ClassPartContract.ClassPartApi remoteApi;

    public ClassPresenter(ClassPartContract.ClassPartView view) {
        this.view = view;
        // The remote API is created here rather than passed in, so each presenter instance sends
        // through its own ClassRemoteApiImpl.
        remoteApi = new ClassRemoteApiImpl();
    }

    @Override
    public void detach() {
        // Unregisters this presenter from the default RequestRegistry before dropping the view.
        // This presenter is the same object handed to each ApiCallback constructor below.
        RequestRegistry.getDefault().unregister(this);
        this.view = null;
    }

    @Override
    public void loadClassPart(String classId){
        // With no network the call ends here with code 400 and the poor_network text. onStart
        // never runs, so there is no loading indicator left to hide.
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.findClass(classId, new ApiCallback<ClassPartBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(ClassPartBean response) {
                view.showClassPart(response);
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

    /**
     * userName is passed in the teacherId slot of login, so it reaches the request map under the
     * key teacherId.
     */
    @Override
    public void loadUserInfo(String userName, String userPwd, String deviceId){
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        // systemType 1 is sent with every login request
        remoteApi.login(userName, userPwd, deviceId,  1 , new ApiCallback<UserInfoBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                view.showUserInfo(response);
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
