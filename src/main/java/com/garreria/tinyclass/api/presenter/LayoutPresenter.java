/*
 * Lists and posts homework assignments for the class held in UserSession. Both operations check
 * connectivity, read the class id from the session singleton and call LayoutRemoteApiImpl,
 * forwarding the callback's start, success, error and finish to the view. Posting also stamps a
 * creation time taken at submit and the class type from the session's user info. The session must
 * therefore hold user info before postHomework is called.
 */
package com.garreria.tinyclass.api.presenter;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.PostHomeworkContract;
import com.garreria.tinyclass.api.remote.LayoutRemoteApiImpl;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.util.NetworkUtils;
import com.garreria.tinyclass.util.request.RequestRegistry;
import com.garreria.tinyclass.bean.PostHomeworkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.session.UserSession;

public class LayoutPresenter implements PostHomeworkContract.PostHomeworkPresenter {

    private PostHomeworkContract.PostHomeworkView view;
    private PostHomeworkContract.PostHomeworkApi remoteApi;

    public LayoutPresenter(PostHomeworkContract.PostHomeworkView view) {
        this.view = view;
        remoteApi = new LayoutRemoteApiImpl();
    }

    @Override
    public void detach() {
        RequestRegistry.getDefault().unregister(this);
        this.view = null;
    }

    @Override
    public void loadTodayHomework(int classPartId, int pageNum, int pageSize){
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        // The class id is read from the session at call time, not passed in, so the list follows
        // whichever class the session holds at that moment.
        remoteApi.findHomeworkLayoutList(UserSession.getInstance().getClassId(), classPartId, pageNum, pageSize, new ApiCallback<PostHomeworkBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(PostHomeworkBean response) {
                view.showPostHomework(response);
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

    @Override
    public void postHomework(int classpartId, String classpartName, String endTime, String homeworkInfo) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        // Taken after the network check, so an offline attempt never computes a timestamp. The
        // creation time is the moment of submission, not the endTime the caller chose.
        String creatTime = ClipboardUtils.getCurrentTime();

        // The argument order differs from this method's parameters: homeworkInfo goes before
        // creatTime and endTime, and classType is appended from the session's user info.
        remoteApi.insertHomeworkLayout(UserSession.getInstance().getClassId(), classpartId, classpartName, homeworkInfo, creatTime, endTime, UserSession.getInstance().getUserInfo().getClassType(), new ApiCallback<BaseResp>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResp response) {
                view.showPostResult(response);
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
