/*
 * The class-part id comes from the "classPart" argument set by newInstance and is sent with every
 * load and every removal. initViews sets up the list, the adapter and the EndlessScrollListener,
 * then starts the first load. onRefresh and loadMore call loadStudents, and showStudentInfo fills
 * the students list shared with the adapter, using the inherited page and noMoreData fields. Row
 * actions arrive through the StudentActionListener methods: a removal asks for confirmation and
 * then reloads on success, and the other two actions open HomeworkActivity with extras.
 */
package com.garreria.tinyclass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.StudentContract;
import com.garreria.tinyclass.api.presenter.StudentPresenter;
import com.garreria.tinyclass.bean.StudentInfoBean;
import com.garreria.tinyclass.bean.UnSubmitBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.StudentInfo;
import com.garreria.tinyclass.ui.activity.HomeworkActivity;
import com.garreria.tinyclass.ui.adapter.StudentListAdapter;
import com.garreria.tinyclass.ui.adapter.listener.StudentActionListener;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.scroll.EndlessScrollListener;
import com.garreria.tinyclass.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the students of one class part, 20 per page. Each row can remove a student
 * or open that student's homework for today or for all dates.
 */
public class StudentClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, StudentContract.StudentView, OnLoadMoreListener, StudentActionListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private StudentListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private StudentContract.StudentPresenter presenter;


    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int classPartId;
    /**
     * The adapter holds this same list object, so it is only changed in place.
     */
    private List<StudentInfo> students;

    public static StudentClassFragment newInstance(int classPartId) {
        final Bundle bundle = new Bundle();
        // initViews reads the id back under this same key.
        bundle.putInt("classPart", classPartId);
        final StudentClassFragment fragment = new StudentClassFragment();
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
        // Without arguments classPartId keeps its default of 0, and loads still run with that
        // value.
        if (getArguments() != null) {
            classPartId = getArguments().getInt("classPart");
        }
        presenter = new StudentPresenter(this);
        students = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StudentListAdapter(students, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this, adapter, layoutManager));
        // The first load starts once the adapter and the listeners exist.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With page at 0, showStudentInfo clears the old rows instead of appending to them.
        page = 0;
        presenter.loadStudents(classPartId, page, 20);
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
        // Skips the request while the refresh spinner is showing or once noMoreData is set.
        if (!mSwipeRefreshLayout.isRefreshing() && !noMoreData) {
            presenter.loadStudents(classPartId, page, 20);
        }
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showStudentInfo(StudentInfoBean bean) {
        final List<StudentInfo> list = bean.getStudentList();

        // A refresh empties the list and notifies the adapter before the new rows go in.
        if (page == 0) {
            students.clear();
            adapter.notifyDataSetChanged();
        }
        // count marks where the new rows start. With 20 rows and a 20-row answer, rows 20 to 39
        // are inserted and page moves on to 2.
        int count = students.size();
        students.addAll(list);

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
    public void showUnSubmitList(UnSubmitBean bean) {

    }

    @Override
    public void showStudentResult(BaseResp bean) {
        // After a successful removal the whole list reloads from page 0 rather than dropping one
        // row locally.
        ToastUtils.show(getString(R.string.success));
        onRefresh();
    }

    @Override
    public void onRemoveStudent(int position) {
        // position is read when OK is tapped, so the student removed is whoever sits at that index
        // in students at that moment, sent by getId() together with this fragment's class part.
        new MaterialDialog.Builder(context)
                .title(R.string.hint_tips)
                .content(R.string.hint_make_sure_remove_student)
                .positiveText(R.string.ok)
                .positiveColor(getResources().getColor(R.color.btn_positive))
                .negativeText(R.string.cancel)
                .onPositive((materialDialog, action) ->
                        presenter.removeStudent(students.get(position).getId(), classPartId))
                .build()
                .show();
    }

    @Override
    public void onShowToday(int position) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        // The extras studentId, studentName and createTime come from the tapped row, with
        // createTime set to the value from getTodayDate.
        intent.putExtra("studentId", students.get(position).getStudentId());
        intent.putExtra("studentName", students.get(position).getStudentName());
        intent.putExtra("createTime", ClipboardUtils.getTodayDate());
        startActivity(intent);
    }

    @Override
    public void onShowHistory(int position) {
        // Uses the same extras as onShowToday, except that createTime is an empty string.
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("studentId", students.get(position).getStudentId());
        intent.putExtra("studentName", students.get(position).getStudentName());
        intent.putExtra("createTime", "");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy runs before the presenter is detached.
        super.onDestroy();
        presenter.detach();
    }


}
