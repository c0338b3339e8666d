package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

/**
 * Each feature splits into an API, a presenter and a view; API results come back through
 * ApiCallback, presenter results go to the view's show methods.
 */
public interface HomeworkContract {
    interface HomeworkApi {
        void getHomework(String classId, int subjectType, String keyword, ApiCallback<HomeworkBean> customCallback);
        void deleteHomework(String homeworkId, ApiCallback<BaseResp> callback);

        /**
         * pageIndex selects the page of results; isSend is passed as an int flag.
         */
        void queryHomeworkList(String date, String classId, int subjectType, String keyword, int isSend, int pageIndex, ApiCallback<HomeworkListBean> customCallback);

        void markHomework(String homeworkId, String markLevel, ApiCallback<BaseResp> customCallback);

        void getMark(String homeworkId, ApiCallback<MarkBean> customCallback);
    }


    interface HomeworkPresenter extends BaseContract.Presenter{
        void loadHomework(String classId);
        void queryHomeworkList(String date, String classId, int subjectType, String keyword, int isSend, int pageIndex);

        /**
         * Unlike queryHomeworkList, this takes no date or page index.
         */
        void loadHomeworkList(String classId, int subjectType, String keyword);

        /**
         * The mark is sent to the API as markLevel.
         */
        void markHomework(String homeworkId, String mark);

        void deleteHomework(String homeworkId);
    }

    interface HomeworkView extends BaseContract.View2 {

        void showSubmitResult(BaseResp resp);

        void showHomework(HomeworkBean result);

        void showMark(MarkBean mark);

        void showDeleteResult(BaseResp result);

        void showHomeworkList(HomeworkListBean resultHomework);

    }
}
