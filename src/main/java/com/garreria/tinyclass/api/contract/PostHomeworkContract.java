package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.PostHomeworkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface PostHomeworkContract {
    interface PostHomeworkApi {
        void getTodayHomework(String classId, int subjectType, int syncType, int status, ApiCallback<PostHomeworkBean> customCallback);
        /**
         * images is sent as one String.
         */
        void postHomework(String remark, int subjectType, String classId, String studentId, String homeworkDate, String images, int files, ApiCallback<BaseResp> callback);
    }

    interface PostHomeworkPresenter extends BaseContract.Presenter {
        /**
         * This call takes no classId, although the API needs one, so the presenter has to supply
         * it itself.
         */
        void loadTodayHomework(int subjectType, int syncType, int status);
        void postHomework(int subjectType, String studentId, String homeworkRemark, String homeworkDate);
    }

    interface PostHomeworkView extends BaseContract.View2 {
        void showPostHomework(PostHomeworkBean result);

        void showPostResult(BaseResp postResult);
    }

}
