package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.StudentInfoBean;
import com.garreria.tinyclass.bean.UnSubmitBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface StudentContract {
    interface StudentApi {
        /**
         * Takes no classId; results are paged by page and pageSize.
         */
        void getStudentInfo(int subjectId, int page, int pageSize, ApiCallback<StudentInfoBean> customCallback);

        void getUnSubmitted(String classId, int subjectType, int syncType,int pageIndex, ApiCallback<UnSubmitBean> customCallback);

        /**
         * studentId is an int here but a String in ActionContract.submitAction.
         */
        void markStudent(int studentId, int type, int count, ApiCallback<BaseResp> callback);
    }

    interface StudentPresenter extends BaseContract.Presenter{
        void loadStudents(int page, int pageSize);

        void loadUnSubmitted(int subjectType, int syncType,int pageIndex);

        /**
         * Also takes studentName, which StudentApi.markStudent does not accept.
         */
        void markStudent(String studentName, int studentId, int type, int count);
    }

    interface StudentView extends BaseContract.View2 {
        void showStudentInfo(StudentInfoBean result);

        void showUnSubmitList(UnSubmitBean resultUnSubmit);

        void showStudentResult(BaseResp resp);
    }
}
