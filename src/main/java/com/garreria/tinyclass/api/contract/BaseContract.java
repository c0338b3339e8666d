/*
 * Shared roles that feature contracts extend: presenters can detach, and views report errors and
 * toggle loading.
 */
package com.garreria.tinyclass.api.contract;

public interface BaseContract {
    interface Presenter {
        void detach();
    }


    interface View {
        void showError(int status, String msg);

        void showLoading();

        void hideLoading();
    }
}
