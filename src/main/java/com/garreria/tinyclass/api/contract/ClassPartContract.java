package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.ClassPartBean;
import com.garreria.tinyclass.bean.UserInfoBean;

public interface ClassPartContract {
    interface ClassPartApi {
        void getClassPart(String classId, ApiCallback<ClassPartBean> customCallback);

        /**
         * Takes classId and an int type, neither of which the presenter's loadUserInfo receives.
         */
        void getUserInfo(String classId, String telePhone, String password, int type, ApiCallback<UserInfoBean> customCallback);
    }

    interface ClassPartPresenter extends BaseContract.Presenter {
        void loadClassPart(String classId);

        /**
         * deviceTokenID has no matching parameter in ClassPartApi.getUserInfo.
         */
        void loadUserInfo(String telePhone, String password, String deviceTokenID);
    }

    interface ClassPartView extends BaseContract.View2 {
        void showClassPart(ClassPartBean classPart);

        void showUserInfo(UserInfoBean userInfoBean);
    }
}
