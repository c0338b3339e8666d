/*
 * Declares the create-class flow: ActionPresenter.submitAction takes the view's input,
 * ActionApi.createClass sends it and reports a BaseResp through ApiCallback, and
 * ActionView.showActionResult displays that result.
 */
package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.entity.BaseResp;

public interface ActionContract {
    interface ActionApi {
        void createClass(int classPartId, String classId, String className, ApiCallback<BaseResp> callback);
    }

    interface ActionPresenter extends BaseContract.Presenter {
        void submitAction(int classPartId, String classId, String className);
    }

    interface ActionView extends BaseContract.View {
        void showActionResult(BaseResp resp);
    }
}
