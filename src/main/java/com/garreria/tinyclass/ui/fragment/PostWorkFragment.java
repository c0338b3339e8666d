/*
 * Lists homework from the presenter 20 per page with pull-to-refresh and loading on scroll, and
 * posts new homework to up to three class parts from a dialog. initViews builds the list and
 * starts the first load. onRefresh and loadMore call loadTodayHomework, and showPostHomework
 * appends the results to the postHomeworks list that the adapter reads, using the inherited page
 * and noMoreData fields. showPostDialog sends one postHomework call per checked box and counts
 * them in pendingCount. Each answer arrives in showPostResult, or in showError for code 1002,
 * which raise successCount or failCount, and the list reloads once the answers reach pendingCount.
 */
package com.garreria.tinyclass.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.PostHomeworkContract;
import com.garreria.tinyclass.api.presenter.LayoutPresenter;
import com.garreria.tinyclass.bean.PostHomeworkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.bean.entity.PostHomework;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.adapter.PostHomeworkAdapter;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.scroll.EndlessScrollListener;
import com.garreria.tinyclass.scroll.OnLoadMoreListener;
import com.garreria.tinyclass.widget.datepicker.SingleDateAndTimePicker;

import java.util.ArrayList;
import java.util.List;

public class PostWorkFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PostHomeworkContract.PostHomeworkView, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Boxes one, two and three stand for classParts indexes 0, 1 and 2; the labels in
     * showPostDialog and the post calls in onPositive both use this mapping.
     */
    private CheckBox checkBoxOne;
    private CheckBox checkBoxTwo;
    private CheckBox checkBoxThree;

    /**
     * These views come from the dialog's custom layout and are reassigned each time showPostDialog
     * builds a new dialog.
     */
    private MaterialDialog dialog;
    private EditText detailEdit;
    private SingleDateAndTimePicker datePicker;

    private PostHomeworkAdapter adapter;
    private LinearLayoutManager layoutManager;
    private PostHomeworkContract.PostHomeworkPresenter presenter;

    /**
     * Due date sent with every post. It starts as getDefaultDueDate and changes only when the
     * picker reports a date that formats without an exception.
     */
    private String dueDate;
    /**
     * Counters for one submit: pendingCount is how many posts were sent, and successCount and
     * failCount are how many answers came back. onPositive resets all three, while showPostResult
     * resets only successCount.
     */
    private int successCount, failCount, pendingCount;
    /**
     * The adapter holds this same list, so it is changed only in place.
     */
    private List<PostHomework> postHomeworks;
    /**
     * Read from UserSession. showPostDialog reads index 0 without a size check, so it needs at
     * least one class part.
     */
    private List<ClassPart> classParts;

    public static PostWorkFragment newInstance() {
        final Bundle bundle = new Bundle();
        final PostWorkFragment fragment = new PostWorkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_content, container, false);
    }

    @Override
    protected void initViews(boolean isFirstCreate) {
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4);
        presenter = new LayoutPresenter(this);

        postHomeworks = new ArrayList<>();
        dueDate = ClipboardUtils.getDefaultDueDate();
        classParts = UserSession.getInstance().getClassList();

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PostHomeworkAdapter(postHomeworks);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this, adapter, layoutManager));
        // The first load runs here, after the adapter, the refresh listener and the scroll
        // listener are in place.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With page at 0, showPostHomework replaces the list instead of appending to it.
        page = 0;
        // The first argument is 0 here and in loadMore alike; only the page index differs between
        // the calls.
        presenter.loadTodayHomework(0, page, 20);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMore() {
        // Sends nothing while the refresh spinner is showing or after the last short page.
        if (!mSwipeRefreshLayout.isRefreshing() && !noMoreData) {
            presenter.loadTodayHomework(0, page, 20);
        }
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtils.show(msg);
        // Code 1002 counts as a failed post, so the batch still completes when it answers last.
        if (code == 1002) {
            failCount++;
            // The pendingCount > 0 check keeps errors outside a batch from reloading the list.
            // Setting it to 0 makes later 1002 errors skip this reload until the next submit.
            // Example: two posts, one success then one 1002 error, gives 1 + 1 >= 2, so the list
            // reloads.
            if (pendingCount > 0 && successCount + failCount >= pendingCount) {
                pendingCount = 0;
                onRefresh();
            }
        }
    }

    @Override
    public void showPostHomework(PostHomeworkBean bean) {
        final List<PostHomework> list = bean.getPostHomework();

        // A refresh clears the old rows before the first page is added.
        if (page == 0) {
            postHomeworks.clear();
            adapter.notifyDataSetChanged();
        }
        // count is the index of the first new row. Asking for page 2 and getting 20 rows inserts
        // rows 40 to 59 and moves page to 3.
        int count = postHomeworks.size();
        postHomeworks.addAll(list);

        // only a full page of 20 means more data may follow
        if (!list.isEmpty() && list.size() == 20) {
            page += 1;
            noMoreData = false;
        } else {
            noMoreData = true;
        }
        adapter.notifyItemRangeInserted(count, list.size());
    }

    @Override
    public void showPostResult(BaseResp bean) {
        // With three boxes checked, the first two successes give 1 and 2, both below 3; the third
        // reaches 3 and shows one success toast and reloads.
        successCount++;
        // refresh once every posted class part has answered
        if (successCount + failCount >= pendingCount) {
            ToastUtils.show(getString(R.string.success));
            onRefresh();
            // failCount and pendingCount keep their values here until onPositive resets them for
            // the next submit.
            successCount = 0;
        }
    }

    public void showPostDialog() {
        // autoDismiss(false) keeps the dialog open when Submit is tapped, so it closes only
        // through the explicit dismiss calls: after at least one post is sent, or on Cancel.
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.hint_post_homework)
                .customView(R.layout.dialog_post_homework, true)
                .positiveText(R.string.submit)
                .positiveColor(getResources().getColor(R.color.btn_positive))
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .onPositive((materialDialog, action) -> {
                    String content = detailEdit.getText().toString().trim();
                    // Text that is empty after trimming is rejected before any counter changes or
                    // any post is sent.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show(getString(R.string.hint_please_input_homework_detail));
                    } else {
                        // The counters are reset before this batch, and pendingCount rises by one
                        // right after each postHomework call.
                        pendingCount = successCount = failCount = 0;
                        if (checkBoxOne.isChecked()) {
                            presenter.postHomework(classParts.get(0).getId(), classParts.get(0).getClassPartName(), dueDate, content);
                            ++pendingCount;
                        }
                        if (checkBoxTwo.isChecked()) {
                            presenter.postHomework(classParts.get(1).getId(), classParts.get(1).getClassPartName(), dueDate, content);
                            ++pendingCount;
                        }
                        if (checkBoxThree.isChecked()) {
                            presenter.postHomework(classParts.get(2).getId(), classParts.get(2).getClassPartName(), dueDate, content);
                            ++pendingCount;
                        }
                        // When no box is checked nothing is sent and the dialog stays open with a
                        // hint. Otherwise the text is cleared and the dialog closes while the
                        // answers come in.
                        if (pendingCount <= 0) {
                            pendingCount = 0;
                            ToastUtils.show(getString(R.string.hint_please_select_class_part));
                        } else {
                            detailEdit.setText("");
                            materialDialog.dismiss();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        // Without a custom view the method returns before any lookup, and the dialog is never
        // shown.
        if (dialog.getCustomView() == null) {
            return;
        }

        detailEdit = dialog.getCustomView().findViewById(R.id.et_content);
        checkBoxOne = dialog.getCustomView().findViewById(R.id.cb_one);
        checkBoxTwo = dialog.getCustomView().findViewById(R.id.cb_two);
        checkBoxThree = dialog.getCustomView().findViewById(R.id.cb_three);
        datePicker = dialog.getCustomView().findViewById(R.id.sdtp_due_date);
        // A date that fails to format shows a toast and leaves dueDate at its last good value.
        datePicker.setListener((picker, date) -> {
            try {
                dueDate = ClipboardUtils.formatDate(date);
            } catch (Exception e) {
                ToastUtils.show("format date error");
            }
        });
        // Shows one box per class part, up to three: three or more parts show all three boxes, two
        // parts show two boxes and one part shows only the first. Parts past the third get no box.
        int size = classParts.size();
        checkBoxOne.setText(classParts.get(0).getClassPartName());
        if (size > 2) {
            checkBoxTwo.setText(classParts.get(1).getClassPartName());
            checkBoxThree.setText(classParts.get(2).getClassPartName());
            checkBoxTwo.setVisibility(View.VISIBLE);
            checkBoxThree.setVisibility(View.VISIBLE);
        } else if (size > 1) {
            checkBoxTwo.setText(classParts.get(1).getClassPartName());
            checkBoxTwo.setVisibility(View.VISIBLE);
            checkBoxThree.setVisibility(View.GONE);
        } else {
            checkBoxTwo.setVisibility(View.GONE);
            checkBoxThree.setVisibility(View.GONE);
        }

        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached from this view before the fragment is torn down.
        presenter.detach();
        super.onDestroy();
    }
}
