/*
 * Runs the login screen by checking the phone number and password typed into the form. When both
 * pass, it asks the presenter to load the user's info, sending an encrypted password and a stored
 * device id. The presenter reports back through showUserInfo, or through showError, which shows a
 * toast. showUserInfo saves the user into the session and replaces the whole task with the main
 * screen. The loading callbacks show and hide a dialog while the request runs.
 */
package com.garreria.tinyclass.ui.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.ClassPartContract;
import com.garreria.tinyclass.api.presenter.ClassPresenter;
import com.garreria.tinyclass.utils.EncryptUtils;
import com.garreria.tinyclass.utils.KeyboardUtils;
import com.garreria.tinyclass.utils.PhoneUtils;
import com.garreria.tinyclass.utils.SpUtils;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.bean.ClassPartBean;
import com.garreria.tinyclass.bean.UserInfoBean;
import com.garreria.tinyclass.session.UserSession;

public class LoginActivity extends BaseActivity
        implements View.OnClickListener, ClassPartContract.ClassPartView {
    @BindView(R.id.til_phone)
    TextInputLayout til_phone;
    @BindView(R.id.til_password)
    TextInputLayout til_password;

    @BindView(R.id.atv_password)
    EditText atv_password;
    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;
    @BindView(R.id.tv_login)
    TextView tv_login;

    private ClassPartContract.ClassPartPresenter presenter;
    @Override
    protected int getMenuID() {
        return R.menu.menu_empty;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        presenter = new ClassPresenter(this);
    }

    @Override
    protected void initEvents() {
        tv_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);

        // Submit the form from the keyboard's Go action.
        atv_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }
                // Any other editor action returns false, leaving it to the default handling.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                attemptLogin();
                break;
        }
    }

    /**
     * Validates the phone number and password from the login form.
     * If there are form errors (empty or invalid phone, bad password length),
     * the error is shown and no actual login attempt is made.
     */
    private void attemptLogin() {
        EditText tv_phone = til_phone.getEditText();
        EditText tv_password = til_password.getEditText();

        // The EditTexts come from the TextInputLayouts and can be null; without them there is
        // nothing to read.
        if (tv_phone == null || tv_password == null) {
            return;
        }

        // Store values at the time of the login attempt.
        String phone = tv_phone.getText().toString();
        // Only the password is trimmed, so spaces around the phone number stay in what
        // PhoneUtils.isMobileNumber checks.
        String password = tv_password.getText().toString().trim();

        // Checks run in order and only the first failure is shown: empty phone, then phone format,
        // then password length. The length check accepts 6 to 15 characters after trimming, so 5
        // or 16 characters are rejected.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtils.show("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
        } else if (password.length() < 6 || password.length() > 15) {
            ToastUtils.show("\u5bc6\u7801\u957f\u5ea6\u8fc7\u77ed\u6216\u8fc7\u957f");
        } else {
            // Send the login request and hide the soft keyboard.
            String deviceId = SpUtils.get("app_device_id", "nodeviceid");
            // deviceId falls back to the literal default when nothing is stored under
            // app_device_id, and the password leaves this screen only in encrypted form.
            presenter.loadUserInfo(phone, EncryptUtils.encrypt(password), deviceId);

            // The password field serves as the anchor view for hiding the keyboard.
            KeyboardUtils.hideKeyboard(tv_password, this);
        }
    }

    @Override
    public void showError(int errorCode, String err) {
        ToastUtils.show(err);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        // Saving first ensures the session already holds the user when the main screen is started.
        UserSession.getInstance().saveUserInfo(bean);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so back from the
        // main screen does not return to login; finish ends this instance as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showClassPart(ClassPartBean b) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_signup) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
