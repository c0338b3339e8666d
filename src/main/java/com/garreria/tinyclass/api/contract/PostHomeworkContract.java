/*
 * Declares posting homework for a class part and listing what has been posted. The presenter's
 * loadTodayHomework and postHomework map onto findHomeworkLayoutList and insertHomeworkLayout,
 * whose results go to showPostHomework and showPostResult.
 */
package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.PostHomeworkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface PostHomeworkContract {
    interface PostHomeworkApi {
        void findHomeworkLayoutList(String classId, int classPartId, int pageNum, int pageSize, ApiCallback<PostHomeworkBean> callback);
        void insertHomeworkLayout(String classId, int classpartId, String classpartName, String homeworkInfo, String creatTime, String endTime, int classType, ApiCallback<BaseResp> callback);
    }

    interface PostHomeworkPresenter extends BaseContract.Presenter {
        /**
         * classId is not a parameter here, so the presenter has to supply it when calling
         * findHomeworkLayoutList.
         */
        void loadTodayHomework(int classPartId, int pageNum, int pageSize);
        /**
         * endTime comes before homeworkInfo here, the reverse of insertHomeworkLayout, and
         * classId, creatTime and classType must be filled in by the presenter.
         */
        void postHomework(int classpartId, String classpartName, String endTime, String homeworkInfo);
    }

    interface PostHomeworkView extends BaseContract.View {
        void showPostHomework(PostHomeworkBean result);

        void showPostResult(BaseResp postResult);
    }

}
