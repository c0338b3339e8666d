/*
 * Dialog that edits the current class's parts on three swipeable pages and saves them through a
 * presenter. onCreateView copies the session's class list, then setupPager pads it to three parts
 * and shows them in a ViewPager. save sends one request per named part and counts them.
 * showActionResult counts the replies. Once all have come back, it reports success, posts a
 * RefreshClassEvent and closes the dialog.
 */
package com.garreria.tinyclass.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.ActionContract;
import com.garreria.tinyclass.api.presenter.CreateClassPresenter;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.bean.event.RefreshClassEvent;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.adapter.ClassEditAdapter;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.utils.event.EventBus;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DialogClassFragment extends DialogFragment implements ActionContract.ActionView {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.pageIndicator)

    PageIndicatorView mPageIndicator;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private ClassEditAdapter editAdapter;

    private ActionContract.ActionPresenter presenter;

    private String classId;
    private List<ClassPart> classParts;
    private Activity activity;

    /**
     * expectedCount is how many requests one save sent; completedCount is how many successful
     * replies have arrived for it.
     */
    private int expectedCount, completedCount;

    /**
     * save resets both counts again, so each save is counted on its own.
     */
    private void setupPager() {
        presenter = new CreateClassPresenter(this);
        expectedCount = 0;
        // pad with empty parts so there are three pages to edit
        int missing = 3 - classParts.size();
        for (int i = 0; i < missing; i ++) {
            classParts.add(new ClassPart(0, classId, ""));
        }
        editAdapter = new ClassEditAdapter(getContext(), classParts);
        mViewPager.setAdapter(editAdapter);
        // A limit of 2 around any of the three pages keeps every page's view alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mPageIndicator.setViewPager(mViewPager);
    }

    @OnClick(R.id.tv_save)
    void save() {
        expectedCount = completedCount = 0;
        for (ClassPart part : classParts) {
            // Parts with empty names, including untouched padding, are skipped, so a save with no
            // names sends nothing and leaves the dialog open.
            if (!TextUtils.isEmpty(part.getClassPartName())) {
                presenter.submitAction(part.getId(), classId, part.getClassPartName());
                expectedCount ++;
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        classParts = UserSession.getInstance().getClassList();
        dismiss();
    }

    @Override
    public void showError(int errorCode, String message) {
        // An error is shown but not counted, so that save never reaches expectedCount and the
        // dialog stays open.
        ToastUtils.show(message);
    }

    @Override
    public void showActionResult(BaseResp resp) {
        completedCount ++;
        // Only the reply that brings the count up to expectedCount takes the success path, once
        // per save.
        if (completedCount == expectedCount) {
            ToastUtils.show(getString(R.string.hint_update_success));
            EventBus.getInstance().post(new RefreshClassEvent());
            dismiss();
        }
    }

    @Override
    public void showLoading() {
        tvSave.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        tvSave.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; its window manager sizes the dialog in onStart.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the dialog width is set on the window in onStart instead.
        View view = inflater.inflate(R.layout.dialog_class_edit, null, false);

        // The list is read before setupPager, which pads it to three parts. Edits go to copies,
        // so the session keeps its parts until a save reloads them.
        classParts = new ArrayList<>();
        for (ClassPart part : UserSession.getInstance().getClassList()) {
            ClassPart copy = new ClassPart(part.getId(), part.getClassId(), part.getClassPartName());
            copy.setCreateTime(part.getCreateTime());
            classParts.add(copy);
        }
        classId = UserSession.getInstance().getClassId();
        // Binding must come before setupPager, which uses the bound ViewPager and indicator.
        ButterKnife.bind(this, view);
        setupPager();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (dialog.getWindow() != null) {
                // Width is 80% of the screen, e.g. 1080 px wide gives 864; height wraps the
                // content.
                dialog.getWindow().setLayout((int)(metrics.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
