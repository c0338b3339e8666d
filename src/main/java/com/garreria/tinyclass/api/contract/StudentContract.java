/*
 * Declares the student roster flows: listing a class part's students by page, listing students who
 * have not submitted, and removing a student. Each presenter call maps to a StudentApi request
 * whose ApiCallback result goes to the matching StudentView method.
 */
package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.StudentInfoBean;
import com.garreria.tinyclass.bean.UnSubmitBean;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface StudentContract {
    interface StudentApi {
        void findStudentList(int classPartId, int pageNum, int pageSize, ApiCallback<StudentInfoBean> callback);

        void findUnSubmitList(String classId, int classPartId, int pageNum, int pageSize, ApiCallback<UnSubmitBean> callback);

        void updateBanding(int id, int status, int classPartId, ApiCallback<BaseResp> callback);
    }

    interface StudentPresenter extends BaseContract.Presenter{
        /**
         * No status is passed here, while updateBanding takes one, so the presenter chooses the
         * status value sent to the API.
         */
        void removeStudent(int id, int classPartId);

        void loadStudents(int classPartId, int pageNum, int pageSize);

        void loadUnSubmitted(String classId, int classPartId, int pageNum, int pageSize);
    }

    interface StudentView extends BaseContract.View {
        void showStudentInfo(StudentInfoBean result);

        void showUnSubmitList(UnSubmitBean resultUnSubmit);

        void showStudentResult(BaseResp resp);
    }
}
