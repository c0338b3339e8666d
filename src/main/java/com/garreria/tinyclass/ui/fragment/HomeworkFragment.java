/*
 * Shows a paged list of homework for the session's class, 20 items per request, with
 * pull-to-refresh and loading on scroll. initViews sets up the RecyclerView, the adapter and the
 * EndlessScrollListener, and creates the presenter. onRefresh and loadMore send the same query,
 * and the presenter answers through showHomeworkList, which appends to the homeworks list that the
 * adapter reads. The page counter and the noMoreData flag, both inherited from BaseFragment, tie
 * these calls together: a refresh resets page to 0, and each full page moves it forward.
 * selectClassPart changes the class-part filter and reloads, and an OK result from
 * CheckingActivity also reloads.
 */
package com.garreria.tinyclass.ui.fragment;

import android.app.Activity;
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

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.HomeworkContract;
import com.garreria.tinyclass.api.presenter.HomeworkPresenter;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.bean.entity.Homework;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.activity.CheckingActivity;
import com.garreria.tinyclass.ui.adapter.HomeworkListAdapter;
import com.garreria.tinyclass.ui.adapter.listener.OnItemClickListener;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.scroll.EndlessScrollListener;
import com.garreria.tinyclass.scroll.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeworkFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeworkContract.HomeworkView, OnLoadMoreListener, OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private HomeworkListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HomeworkContract.HomeworkPresenter presenter;

    /**
     * Class-part filter sent with every query. It stays 0 until selectClassPart picks a position
     * above 0.
     */
    private int classPartId;
    /**
     * The adapter holds this same list object, so it is only cleared and appended in place and is
     * assigned only in initViews.
     */
    private List<Homework> homeworks;
    /**
     * Read from UserSession and possibly null, in which case selectClassPart reads it again before
     * indexing.
     */
    private List<ClassPart> classParts;

    public static HomeworkFragment newInstance() {
        final Bundle bundle = new Bundle();
        final HomeworkFragment fragment = new HomeworkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setListeners() {
        // Starts the first load; it needs initViews to have run, because the presenter is created
        // there.
        onRefresh();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homework, container, false);
    }

    @Override
    protected void initViews(boolean isFirstCreate) {
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4);
        classParts = UserSession.getInstance().getClassList();
        presenter = new HomeworkPresenter(this);

        homeworks = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the shared list and this fragment as its click listener, so later
        // changes to homeworks show up in it and taps reach onItemClick.
        adapter = new HomeworkListAdapter(homeworks, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The scroll listener gets this fragment as its OnLoadMoreListener, so scrolling toward
        // the end calls loadMore.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this, adapter, layoutManager));
    }

    @Override
    public void onRefresh() {
        // With page at 0, showHomeworkList clears the old rows when this answer arrives instead of
        // appending to them.
        page = 0;
        presenter.queryHomeworkList("", ClipboardUtils.getTodayDate(), classPartId, UserSession.getInstance().getClassId(), page, 20);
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
        // Sends nothing while the refresh spinner is showing or after a short page set noMoreData,
        // so scrolling does not request a page during a load or past the last page.
        if (!mSwipeRefreshLayout.isRefreshing() && !noMoreData) {
            presenter.queryHomeworkList("", ClipboardUtils.getTodayDate(), classPartId, UserSession.getInstance().getClassId(), page, 20);
        }
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showHomeworkList(HomeworkListBean bean) {
        final List<Homework> list = bean.getHomeworkList();

        // On a refresh the list is emptied first, and the adapter is told about the full change
        // before the new rows are inserted.
        if (page == 0) {
            homeworks.clear();
            adapter.notifyDataSetChanged();
        }
        // count is the index of the first new row. For example, with 20 rows held and 7 arriving,
        // rows 20 to 26 are inserted, noMoreData becomes true and page stays where it was.
        int count = homeworks.size();
        homeworks.addAll(list);

        // only a full page of 20 means more data may follow
        if (!list.isEmpty() && list.size() == 20) {
            page += 1;
            noMoreData = false;
        } else {
            noMoreData = true;
        }
        adapter.notifyItemRangeInserted(count, list.size());
    }

    /**
     * The mark, return, submit and single-homework callbacks of the contract have empty bodies on
     * this screen.
     */
    @Override
    public void showMark(MarkBean bean) {

    }

    @Override
    public void showReturnResult(BaseResp bean) {
    }

    @Override
    public void showSubmitResult(BaseResp bean) {

    }

    @Override
    public void showHomework(HomeworkBean bean) {

    }

    /**
     * Position 0 sends 0 as the filter, and position n uses classParts.get(n - 1), so position 2
     * picks classParts.get(1). Position must be at most classParts.size(). The list then reloads
     * from page 0.
     */
    public void selectClassPart(int position) {
        if (classParts == null) {
            classParts = UserSession.getInstance().getClassList();
        }
        if (position == 0) {
            classPartId = 0;
        } else {
            classPartId = classParts.get(position - 1).getId();
        }
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(context, CheckingActivity.class);
        // putExtra needs Homework to match one of its overloads, such as Serializable or
        // Parcelable, and the tapped row's item is passed under the "homework" key.
        intent.putExtra("homework", homeworks.get(position));
        // onActivityResult checks for this same request code.
        startActivityForResult(intent, 23333);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the request started in onItemClick reloads the list from page 0.
        if (requestCode == 23333 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached from this view before the superclass teardown.
        presenter.detach();
        super.onDestroy();
    }

}
