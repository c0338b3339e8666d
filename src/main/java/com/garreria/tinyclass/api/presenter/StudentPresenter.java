/*
 * Manages a class part's roster for one view: removing a student, paging the student list and
 * paging students who have not submitted. Each call checks connectivity first and answers with
 * code 400 and the poor_network string when offline. Otherwise it calls StudentRemoteApiImpl with
 * an ApiCallback that puts showLoading and hideLoading around the request, forwards errors to
 * showError and hands the result to a view method for that call.
 */
package com.garreria.tinyclass.api.presenter;

import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.api.contract.StudentContract;
import com.garreria.tinyclass.api.remote.StudentRemoteApiImpl;
import com.garreria.tinyclass.util.NetworkUtils;
import com.garreria.tinyclass.util.request.RequestRegistry;
import com.garreria.tinyclass.bean.StudentInfoBean;
import com.garreria.tinyclass.bean.UnSubmitBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public class StudentPresenter implements StudentContract.StudentPresenter {

    private StudentContract.StudentView view;
    private StudentContract.StudentApi remoteApi;

    public StudentPresenter(StudentContract.StudentView view) {
        this.view = view;
        remoteApi = new StudentRemoteApiImpl();
    }

    @Override
    public void detach() {
        RequestRegistry.getDefault().unregister(this);
        this.view = null;
    }

    /**
     * Removal is sent as updateBanding with status 0. For example, removeStudent(15, 3) sends id
     * 15, status 0 and classPartid 3, and the reply goes to showStudentResult.
     */
    @Override
    public void removeStudent(int id, int classPartId){
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.updateBanding(id, 0, classPartId, new ApiCallback<BaseResp>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(BaseResp response) {
                view.showStudentResult(response);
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
     * Lists students by class part alone, with no class id; loadUnSubmitted below also takes a
     * class id.
     */
    @Override
    public void loadStudents(int classPartId, int pageNum, int pageSize) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.findStudentList(classPartId, pageNum, pageSize, new ApiCallback<StudentInfoBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            // The whole StudentInfoBean is handed over, and no paging state is kept in the
            // presenter, so the view must track which page it asked for.
            @Override
            public void onSuccess(StudentInfoBean response) {
                view.showStudentInfo(response);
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
     * pageNum and pageSize pass through untouched, with no bounds applied here, so zero or
     * negative values reach the remote API as given.
     */
    @Override
    public void loadUnSubmitted(String classId, int classPartId, int pageNum, int pageSize) {
        if (!NetworkUtils.isNetworkAvailable(BaseAppLike.getAppContext())) {
            view.showError(400, BaseAppLike.getAppContext().getString(R.string.poor_network));
            return;
        }

        remoteApi.findUnSubmitList(classId, classPartId, pageNum, pageSize, new ApiCallback<UnSubmitBean>(this) {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(UnSubmitBean response) {
                view.showUnSubmitList(response);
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
