package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface ActionContract {
    interface ActionApi {
        /**
         * studentId and studentName are both Strings here, unlike the int studentId in
         * StudentApi.markStudent.
         */
        void submitAction(int tipType, String studentId, String studentName, ApiCallback<BaseResp> callback);
    }

    interface ActionPresenter extends BaseContract.Presenter {
        void submitAction(int tipType, String studentId, String studentName);
    }

    interface ActionView extends BaseContract.View2 {
        void showActionResult(BaseResp resp);
    }
}
