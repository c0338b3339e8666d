/*
 * Declares the class-part lookup and teacher login flows. The presenter's loadClassPart and
 * loadUserInfo map onto ClassPartApi's findClass and login, whose ApiCallback results reach the
 * view through showClassPart and showUserInfo.
 */
package com.garreria.tinyclass.api.contract;

import com.garreria.tinyclass.api.common.callback.ApiCallback;
import com.garreria.tinyclass.bean.ClassPartBean;
import com.garreria.tinyclass.bean.UserInfoBean;

public interface ClassPartContract {
    interface ClassPartApi {
        void findClass(String classId, ApiCallback<ClassPartBean> callback);

        /**
         * loadUserInfo has no systemType parameter, so an implementing presenter must supply that
         * value itself.
         */
        void login(String teacherId, String password, String deviceId, int systemType, ApiCallback<UserInfoBean> callback);
    }

    interface ClassPartPresenter extends BaseContract.Presenter {
        void loadClassPart(String classId);

        void loadUserInfo(String userName, String userPwd, String deviceId);
    }

    interface ClassPartView extends BaseContract.View {
        void showClassPart(ClassPartBean classPart);

        void showUserInfo(UserInfoBean userInfoBean);
    }
}
