/*
 * Shows an about screen whose title includes the app version name, with three buttons: one opens a
 * dialog that can start the phone dialer, one opens a chooser to send an email, and one opens this
 * app's store listing. tv_kerke_title is assigned by AboutMeActivity_ViewBinding from the layout,
 * so initData relies on that binding having run.
 */
package com.garreria.tinyclass.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.utils.AppUtils;
import com.garreria.tinyclass.utils.ToastUtils;

/**
 * 类：描述一个关于我的界面
 */
public class AboutMeActivity extends BaseActivity {

    /**
     * Assigned by AboutMeActivity_ViewBinding and reset to null by its unbind.
     */
    @BindView(R.id.tv_kerke_title)
    TextView tv_kerke_title;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initData() {
        // Sets the screen title, then fills the placeholder in R.string.about_title with the
        // version name from AppUtils.
        setTitle(R.string.setting_about);
        //设置版本号
        tv_kerke_title.setText(getString(R.string.about_title, AppUtils.getVersionName(this)));
    }

    @Override
    protected void initEvents() {

    }

    /**
     * 点击服务电话
     */
    @OnClick(R.id.btn_kefuPhone)
    void servicePhone() {
        showCallDialog();
    }

    /**
     * 点击连接我们
     */
    @OnClick(R.id.btn_connect)
    void connectMe() {
        // ACTION_SEND carries the recipient as an EXTRA_EMAIL array, and wrapping it in a chooser
        // makes the user pick the sending app each time rather than using a default.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.setType("plain/text");//设置分享内容的类型
        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
    }

    /**
     * 点击为我们评价
     */
    @OnClick(R.id.btn_vote)
    void voteUs() {
        // The market scheme asks an installed store app for this package's own listing, with the
        // package name taken at run time.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the store in its own task rather than on top of this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when nothing installed handles market links; checking first
        // shows a toast instead of letting startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("设备中未找到任何应用商店:(");
        }
    }

    /**
     * 展示打电话
     */
    private void showCallDialog() {
        // The dialog has a neutral cancel button and a positive dial button, and only the positive
        // button has a callback.
        new MaterialDialog.Builder(this)
                .title(R.string.weather_conect_me)
                .content(R.string.sevice_phone)
                .titleColor(Color.BLUE)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .neutralText(R.string.cancel)
                .positiveText(R.string.dial)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                    }
                }).show();
    }
}
