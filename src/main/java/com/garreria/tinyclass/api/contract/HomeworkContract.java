/*
 * Declares the homework flows between view, presenter and API: fetching the next homework to mark,
 * listing homework by page, submitting marks as a sticker JSON string, returning a homework and
 * loading its marks. Each presenter method has a matching HomeworkApi call whose ApiCallback
 * result the presenter hands to the HomeworkView method for the same topic, for example
 * submitMarks to correctSticker to showSubmitResult.
 */
package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface HomeworkContract {
    interface HomeworkApi {
        void findNextHomework(String classId, int classPartId, String creatTime, ApiCallback<HomeworkBean> callback);
        void correctSticker(String stickerJson, ApiCallback<BaseResp> callback);

        /**
         * The arguments come in the same order as queryHomeworkList's, and findNextHomework's
         * match loadNextHomework's, so a presenter can pass them straight through.
         */
        void findHomeworkList(String studentId, String creatTime, int classPartId, String classId, int pageNum, int pageSize, ApiCallback<HomeworkListBean> callback);

        void returnHomework(String teacherId, String photoId, ApiCallback<BaseResp> callback);

        void getMark(String photoId, ApiCallback<MarkBean> callback);
    }


    interface HomeworkPresenter extends BaseContract.Presenter{
        void submitMarks(String stickerJson);
        void queryHomeworkList(String studentId, String creatTime, int classPartId, String classId, int pageNum, int pageSize);

        void loadNextHomework(String classId, int classPartId, String creatTime);

        void returnHomework(String teacherId, String photoId);

        void loadMarks(String photoId);
    }

    interface HomeworkView extends BaseContract.View {

        void showSubmitResult(BaseResp resp);

        void showHomework(HomeworkBean result);

        void showMark(MarkBean mark);

        void showReturnResult(BaseResp result);

        void showHomeworkList(HomeworkListBean resultHomework);

    }
}
