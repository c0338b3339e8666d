/*
 * Runs the homework-marking flows for one view: submitting marks as a JSON string, returning a
 * homework, paging a homework list, fetching the next homework and loading existing marks. Every
 * operation follows the same path: a connectivity check that exits early with code 400 and the
 * poor_network text, then a HomeworkRemoteApiImpl call. Its ApiCallback shows loading on start,
 * hides it on finish, forwards errors to showError and hands the result to a view method specific
 * to that operation. All callbacks share the view field, which detach sets to null.
 */
package com.garreria.tinyclass.api.presenter;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.HomeworkContract;
import com.garreria.tinyclass.api.remote.HomeworkRemoteApiImpl;
import com.garreria.tinyclass.util.NetworkUtils;
import com.garreria.tinyclass.util.request.RequestRegistry;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public class HomeworkPresenter implements HomeworkContract.HomeworkPresenter {

    private HomeworkContract.HomeworkView view;
    private HomeworkContract.HomeworkApi remoteApi;

    public HomeworkPresenter(HomeworkContract.HomeworkView view) {
        this.view = view;
        remoteApi = new HomeworkRemoteApiImpl();
    }

    @Override
    public void detach() {
        // Unregisters the same object that each of the five ApiCallback constructors below
        // receives, before the view is cleared.
        RequestRegistry.getDefault().unregister(this);
        this.view = null;
    }

    /**
     * stickerJson is sent as one string without being parsed or checked here; the remote layer
     * posts it with requestPost.
     */
    @Override
    public void submitMarks(String stickerJson){
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.correctSticker(stickerJson, new ApiCallback<BaseResp>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResp response) {
                view.showSubmitResult(response);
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
     * A return is keyed by teacherId and photoId. Success goes to showReturnResult, not the
     * showSubmitResult used by submitMarks, so the view can tell the two BaseResp results apart.
     */
    @Override
    public void returnHomework(String teacherId, String photoId) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.returnHomework(teacherId, photoId, new ApiCallback<BaseResp>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResp response) {
                view.showReturnResult(response);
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
     * Paging passes through unchanged: for example pageNum 2 with pageSize 20 is sent as exactly
     * those two numbers, and creatTime is sent under the key creatTime.
     */
    @Override
    public void queryHomeworkList(String studentId, String creatTime, int classPartId, String classId , int pageNum, int pageSize) {
        // Every operation repeats this guard, so an offline call never reaches
        // HomeworkRemoteApiImpl and never triggers showLoading.
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.findHomeworkList(studentId, creatTime, classPartId, classId , pageNum, pageSize, new ApiCallback<HomeworkListBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(HomeworkListBean response) {
                view.showHomeworkList(response);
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
     * The argument order (classId, classPartId, creatTime) matches findNextHomework, unlike
     * queryHomeworkList, which takes studentId and creatTime first.
     */
    @Override
    public void loadNextHomework(String classId, int classPartId, String creatTime) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.findNextHomework(classId, classPartId, creatTime, new ApiCallback<HomeworkBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(HomeworkBean response) {
                view.showHomework(response);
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
     * Marks are fetched per photoId, the same identifier returnHomework uses.
     */
    @Override
    public void loadMarks(String photoId) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.getMark(photoId, new ApiCallback<MarkBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(MarkBean response) {
                view.showMark(response);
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
