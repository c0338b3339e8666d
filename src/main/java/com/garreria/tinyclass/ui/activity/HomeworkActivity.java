/*
 * Shows a paged, pull-to-refresh list of one student's homework and opens a chosen item for
 * review. initData reads the student id, name and creation time from the launching intent. It also
 * wires the list, the swipe layout and the endless-scroll listener to the same adapter. onRefresh
 * and loadMore both ask the presenter for the page held in page. The presenter answers through
 * showHomeworkList, which either replaces or appends rows and advances page. Returning from the
 * review screen with RESULT_OK reloads from the first page.
 */
package com.garreria.tinyclass.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.HomeworkContract;
import com.garreria.tinyclass.api.presenter.HomeworkPresenter;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.Homework;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.adapter.HomeworkListAdapter;
import com.garreria.tinyclass.ui.adapter.listener.OnItemClickListener;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.scroll.EndlessScrollListener;
import com.garreria.tinyclass.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeworkActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, HomeworkContract.HomeworkView,
        OnLoadMoreListener, OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private HomeworkContract.HomeworkPresenter presenter;
    private HomeworkListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Backing list shared with the adapter, which is built on this same instance, so rows change
     * on screen only after this list is changed and the adapter is notified.
     */
    private List<Homework> homeworks;
    private String studentId;
    private String studentName;
    /**
     * Passed unchanged to every list query along with studentId; it is null when the intent lacks
     * the extra.
     */
    private String createTime;
    /**
     * Set by showHomeworkList once a short page arrives; while it is true, loadMore sends no
     * request.
     */
    protected boolean loadedAll;
    /**
     * Zero-based index of the next page to request; onRefresh resets it and only a full page
     * advances it.
     */
    protected int page;

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_page);
    }

    @Override
    protected void initData() {
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);
        presenter = new HomeworkPresenter(this);
        homeworks = new ArrayList<>();
        studentId = getIntent().getStringExtra("studentId");
        studentName = getIntent().getStringExtra("studentName");
        createTime = getIntent().getStringExtra("createTime");
        // Falls back to the app name when the intent carries no student name or an empty one.
        setTitle(TextUtils.isEmpty(studentName) ? getString(R.string.app_name) : studentName);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HomeworkListAdapter(homeworks, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this, adapter, layoutManager));
    }

    @Override
    protected void initEvents() {
        // The first load goes through the same path as a pull-to-refresh, so it starts at page 0.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting page makes showHomeworkList clear the current rows when this response arrives,
        // instead of appending to them.
        page = 0;
        presenter.queryHomeworkList(studentId, createTime, 0,
                UserSession.getInstance().getClassId(), page, 20);
    }

    @Override
    public void loadMore() {
        // Sends nothing while a refresh indicator is showing, so scrolling cannot fetch a later
        // page during a reload, and nothing once the last page has been seen.
        if (!mSwipeRefreshLayout.isRefreshing() && !loadedAll) {
            presenter.queryHomeworkList(studentId, createTime, 0,
                    UserSession.getInstance().getClassId(), page, 20);
        }
    }

    @Override
    public void onItemClick(final int position) {
        Intent intent = new Intent(this, CheckingActivity.class);
        // position indexes homeworks, the same list the adapter shows, so the tapped row's
        // Homework is what the review screen receives.
        intent.putExtra("homework", homeworks.get(position));
        intent.putExtra("review", true);
        // The same request code is checked in onActivityResult to decide whether to reload.
        startActivityForResult(intent, 23333);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result from the review screen reloads; a cancelled review leaves the
        // list as it is.
        if (requestCode == 23333 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void showError(int errorCode, String err) {
        ToastUtils.show(err);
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
    public void showHomeworkList(HomeworkListBean b) {
        List<Homework> list = b.getHomeworkList();
        // A page 0 response replaces the list: old rows are cleared and the adapter told before
        // the new ones are added.
        if (page == 0) {
            homeworks.clear();
            adapter.notifyDataSetChanged();
        }
        // Position where the new rows will start, used for the insert notification below.
        int curSize = homeworks.size();
        homeworks.addAll(list);

        // Only a full page of 20 means there may be more to load
        if (list.isEmpty() || list.size() != 20) {
            loadedAll = true;
        } else {
            // Worked example with 45 items: pages 0 and 1 each return 20 and page rises to 2; page
            // 2 returns 5, so loadedAll becomes true and page stays 2.
            page ++;
            loadedAll = false;
        }
        // With curSize 20 and 20 new rows this announces positions 20 to 39; an empty page
        // announces a range of zero.
        adapter.notifyItemRangeInserted(curSize, list.size());
    }

    @Override
    public void showHomework(HomeworkBean bean) {

    }

    @Override
    public void showReturnResult(BaseResp bean) {

    }

    @Override
    public void showSubmitResult(BaseResp bean) {

    }

    @Override
    public void showMark(MarkBean bean) {

    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
