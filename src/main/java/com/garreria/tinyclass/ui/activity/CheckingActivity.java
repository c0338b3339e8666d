/*
 * Shows one student's homework photo and lets the teacher place correct, wrong or tips stickers on
 * it, either by tapping with a type chosen in the radio group or through a picker dialog. The
 * homework and the review flag come from the launching intent, and loadHomework fills the header
 * and loads the photo with Glide. When the photo is ready, the image view is enabled, and in
 * review mode the saved marks are requested and drawn through showMark. Sending and returning go
 * through the presenter, which answers through the HomeworkView callbacks below. A successful
 * submit fetches the next homework into the same screen, and when none is left the screen finishes
 * with RESULT_OK.
 */
package com.garreria.tinyclass.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.HomeworkContract;
import com.garreria.tinyclass.api.presenter.HomeworkPresenter;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.utils.StickerDialogFactory;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.bean.HomeworkBean;
import com.garreria.tinyclass.bean.HomeworkListBean;
import com.garreria.tinyclass.bean.MarkBean;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.Homework;
import com.garreria.tinyclass.bean.entity.Mark;
import com.garreria.tinyclass.widget.ZoomStickerLayout.ImageViewTouch;
import com.garreria.tinyclass.widget.ZoomStickerLayout.ImageViewTouchBase;
import com.garreria.tinyclass.widget.ZoomStickerLayout.StickerLayoutListener;
import com.garreria.tinyclass.widget.ZoomStickerLayout.sticker.StickerType;

import iammert.com.view.scalinglib.ScalingLayout;
import iammert.com.view.scalinglib.ScalingLayoutListener;
import iammert.com.view.scalinglib.State;

import java.util.List;

/**
 * 作业详情界面
 */

public class CheckingActivity extends BaseActivity implements HomeworkContract.HomeworkView, StickerLayoutListener {

    @BindView(R.id.tv_post_time)
    TextView tvPostTime;
    @BindView(R.id.tv_work_from)
    TextView tvWorkFrom;
    /**
     * Its tag carries the StickerType of the checked button, or null when none is checked;
     * onTouchPoint reads the tag to pick between placing a sticker directly and opening the
     * picker.
     */
    @BindView(R.id.rg_holder)
    RadioGroup rgHolder;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rb_error)
    RadioButton rbError;
    @BindView(R.id.rb_question)
    RadioButton rbQuestion;
    /**
     * Shown while a sticker is being dragged; onDeleteZoneEntered recolors it when the sticker is
     * over the delete zone.
     */
    @BindView(R.id.ll_delete_frame)
    LinearLayout llDeleteFrame;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.imageViewTouch)
    ImageViewTouch mImageViewTouch;

    /**
     * Floating panel that expands into filterLayout; back, tap, rollback and send all collapse it
     * first when it is EXPANDED.
     */
    @BindView(R.id.scalingLayout)
    ScalingLayout mScalingLayout;

    @BindView(R.id.fabIcon)
    ImageView fabIcon;

    @BindView(R.id.rl_fab_bg)
    RelativeLayout rlFabBg;

    @BindView(R.id.filterLayout)
    LinearLayout filterLayout;

    /**
     * True only after Glide has delivered the bitmap; it gates send() and the confirm dialog on
     * back.
     */
    private boolean imageLoaded;
    private Homework homework;        //当前正在查看的作业
    /**
     * Read from the "review" extra and cleared by loadHomework when the homework status is 1; when
     * true, saved marks are loaded and the floating button gets no click listener.
     */
    private boolean reviewMode;

    /**
     * The last tap position is kept in fields because the picker dialog and its listeners are
     * built once, so they must read the latest tap and not the one seen when the dialog was
     * created.
     */
    private Float touchX, touchY;

    /**
     * Created lazily on the first tap with no type selected, then reused.
     */
    private AlertDialog stickerDialog;
    private HomeworkContract.HomeworkPresenter presenter;

    // 开启支持库的兼容设置
    static {
        // A static block runs once when the class is loaded, so the setting applies to the whole
        // process before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected int getStatusColor() {
        return R.color.colorPrimaryDark;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_checking);
    }

    @Override
    protected void initData() {
        // A missing extra leaves homework null, so no photo is loaded and rollback() skips its
        // request.
        homework = (Homework) getIntent().getSerializableExtra("homework");
        reviewMode = getIntent().getBooleanExtra("review", false);

        // The presenter is created before the null check so that rollback, send and onDestroy,
        // which calls detach, always have one.
        presenter = new HomeworkPresenter(this);

        // 如果没有传入homework
        if (homework == null) {
            ToastUtils.show(getResources().getString(R.string.error_load_pls_relogin));
        } else {  // 如果传入了homework
            loadHomework();
        }
    }

    /**
     * Used both for the first homework and for each next homework passed to showHomework; it
     * refreshes the header texts and starts a new photo load, whose callbacks switch touch and the
     * loading dialog.
     */
    private void loadHomework(){
        // 复查模式下若作业状态为 1，则改为批改模式
        if (reviewMode && homework.getStatus() == 1) reviewMode = false;

        // Only the text after the first space is shown, e.g. "a b" gives "b"; a date alone is shown
        // whole.
        String createTime = homework.getCreateTime();
        tvPostTime.setText(getString(R.string.title_upload_time, createTime.substring(createTime.indexOf(' ') + 1)));
        tvWorkFrom.setText(getString(R.string.title_from_who, homework.getStudentName()));
        // Loading into a SimpleTarget hands the decoded Bitmap to the image view itself instead of
        // letting Glide set a drawable on a view.
        Glide.with(this).asBitmap().load(homework.getPhotoUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Touch is turned on only here; the start and failure callbacks turn it off, so no
                // sticker can be placed on a placeholder or error image.
                mImageViewTouch.setTouchEnabled(true);
                imageLoaded = true;
                mImageViewTouch.setPhotoBitmap(bitmap);
                // 布局完成后设置贴纸覆盖层
                mImageViewTouch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 假如是复查模式，此时就立即请求已保存的标记
                        if (reviewMode) {
                            // In review mode the saved marks are asked for as soon as the image is
                            // laid out; showMark then draws them.
                            presenter.loadMarks(homework.getPhotoId());
                        }
                        mImageViewTouch.setupOverlay();
                        // The listener removes itself so the mark request and overlay setup run
                        // once per load, not on every later layout pass.
                        mImageViewTouch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // 关闭提示对话框
                hideLoading();
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Disabled while loading, so taps during a reload do not reach onTouchPoint on the
                // old or placeholder image.
                mImageViewTouch.setTouchEnabled(false);
                mImageViewTouch.setImageDrawable(placeholder);

                // 显示提示对话框
                showLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mImageViewTouch.setTouchEnabled(false);
                mImageViewTouch.setImageDrawable(errorDrawable);
                // With the flag false, send() shows the retry toast and back leaves without the
                // confirm dialog.
                imageLoaded = false;
                ToastUtils.show("图片加载失败，请重试...");

                // 关闭提示对话框
                hideLoading();
            }

            @Override
            public void onStop() {
                super.onStop();
            }
        });
    }

    @Override
    protected void initEvents() {
        mImageViewTouch.setDoubleTapEnabled(true);
        mImageViewTouch.setScaleEnabled(true);
        mImageViewTouch.setScrollEnabled(true);
        // The flag is handed to the image view, which keeps its own copy of the mode.
        mImageViewTouch.setReviewMode(reviewMode);
        mImageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mImageViewTouch.setStickerLayoutListener(this);

        // clearCheck reports -1, which clears the tag so the next tap opens the picker dialog;
        // unknown ids leave the tag as it is.
        rgHolder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_right:
                        rgHolder.setTag(StickerType.CORRECT);
                        break;
                    case R.id.rb_question:
                        rgHolder.setTag(StickerType.TIPS);
                        break;
                    case R.id.rb_error:
                        rgHolder.setTag(StickerType.WRONG);
                        break;
                    case -1:
                        // 清空tag
                        rgHolder.setTag(null);
                        break;
                    default:
                        break;
                }
            }
        });

        // 悬浮按钮监听
        mScalingLayout.setListener(new ScalingLayoutListener() {
            @Override
            public void onCollapsed() {
                // Collapsing fades the icon in and the panel out over 150 ms, and the panel is set
                // INVISIBLE only when its fade ends.
                ViewCompat.animate(fabIcon).alpha(1f).setDuration(150).start();
                ViewCompat.animate(filterLayout).alpha(0f).setDuration(150).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        fabIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        filterLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
            }

            @Override
            public void onProgress(float progress) {
                // While the panel is being dragged, any progress above 0 hides the icon and any
                // below 1 hides the panel; at 0.5 both are hidden until onCollapsed or onExpanded
                // fades the right one back in.
                if(progress > 0)
                fabIcon.setVisibility(View.INVISIBLE);

                if (progress < 1)
                filterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onExpanded() {
                // Expanding uses 200 ms: the panel is made visible at the start of its fade-in,
                // and the icon is hidden after its fade-out ends.
                ViewCompat.animate(fabIcon).alpha(0f).setDuration(200).start();
                ViewCompat.animate(filterLayout).alpha(1f).setDuration(200).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        filterLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        fabIcon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
            }
        });

        // 悬浮按钮点击
        if (!reviewMode)
        mScalingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScalingLayout.getState() == State.COLLAPSED)
                    mScalingLayout.expand();
            }
        });
        else {
            rlFabBg.setBackgroundColor(getResources().getColor(R.color.uncompleted_color));
        }
    }

    @Override
    protected boolean isInitSystemBar() {
        return true;
    }

    @Override
    public void onBackPressed() {

        // 优先收起展开的悬浮框
        if (mScalingLayout.getState() == State.EXPANDED){
            mScalingLayout.collapse();
        }else
        if (imageLoaded && !reviewMode){
            // 弹出对话框
            new com.afollestad.materialdialogs.MaterialDialog.Builder(CheckingActivity.this)
                    .title(R.string.hint_tips)
                    .content(R.string.hint_work_later)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .positiveColor(getResources().getColor(R.color.colorPrimary))
                    .negativeColor(getResources().getColor(R.color.secondary_text))
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            CheckingActivity.this.setResult(RESULT_OK);
                            CheckingActivity.this.finish();
                        }
                    }).build().show();
        }else {
            // Taken when the photo failed to load or in review mode, leaving through the default
            // back handling.
            super.onBackPressed();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showSubmitResult(BaseResp result) {
        ToastUtils.show(getString(R.string.success));
        // 在提交结果之后，自动请求作业列表
        presenter.loadNextHomework(App().getClassId(), App().getClassIndex(), ClipboardUtils.getTodayDate());
    }

    /**
     * Saved marks store their position as fractions of the view size, so pointX 0.25 on an 800 px
     * wide view places the sticker at x 200.
     */
    @Override
    public void showMark(MarkBean markBean) {
        // 获取贴纸列表
        List<Mark> markList = markBean.getMarkList();
        // A null or empty list returns before the redraw, leaving the current stickers as they
        // are.
        if (markList == null || markList.isEmpty()) return;

        // 获取当前画布的长度和宽度
        int viewWidth = mImageViewTouch.getViewWidth();
        int viewHeight = mImageViewTouch.getViewHeight();
        // 根据坐标逐个发送贴纸信号
        StickerType type;
        for (Mark m : markList){
            // Type codes 1, 2 and 3 map to correct, wrong and tips; any other code hits continue,
            // which skips that mark and goes on with the loop.
            switch (m.getType()){
                case 1:
                    type = StickerType.CORRECT;
                    break;
                case 2:
                    type = StickerType.WRONG;
                    break;
                case 3:
                    type = StickerType.TIPS;
                    break;
                default:
                    continue;
            }
            mImageViewTouch.addStickerAt(m.getPointX() * viewWidth, m.getPointY() * viewHeight, type);
        }
        // 展示贴纸
        mImageViewTouch.redrawStickers();
    }


    @Override
    public void showHomework(HomeworkBean homeworkBean) {
        // A null bean or a bean with no homework means nothing is left to check, so the screen
        // finishes with RESULT_OK after the toast.
        if (homeworkBean == null || homeworkBean.getHomework() == null) {
            ToastUtils.show(getString(R.string.hint_no_more_homework));
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Replaces the current homework; reviewMode keeps its value for the next load.
        homework = homeworkBean.getHomework();
        loadHomework();
    }

    @Override
    public void showHomeworkList(HomeworkListBean homeworkListBean) {
        // 不做响应
    }

    @Override
    public void showLoading() {
        // 显示加载提示对话框
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        // 关闭加载提示对话框
        hideLoadingDialog();
    }

    /**
     * Called after a successful return request; it finishes with RESULT_OK like the end of the
     * homework list.
     */
    @Override
    public void showReturnResult(BaseResp result) {
        ToastUtils.show(getString(R.string.success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDeleteFrame() {
        llDeleteFrame.setVisibility(View.VISIBLE);
        llDeleteFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tvHint.setText(R.string.hint_drag_here_to_delete);
    }

    @Override
    public void hideDeleteFrame() {
        llDeleteFrame.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReady() { }

    /**
     * When the panel is expanded, a tap only collapses it and places nothing; otherwise the tag on
     * rgHolder decides between adding a sticker at once and asking through the dialog.
     */
    @Override
    public void onTouchPoint(float x, float y, float dx, float dy) {
        touchX = x;
        touchY = y;

        // 检查悬浮框是否打开
        if (mScalingLayout.getState() == State.EXPANDED) {
            mScalingLayout.collapse();
        } else {
            StickerType type = (StickerType) rgHolder.getTag();
            // 目前tag中不存在标记，自行加载选择器
            if (type == null){
                if (stickerDialog == null){
                    stickerDialog = StickerDialogFactory.create(this,
                            // 设置对话框关闭监听
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Calls drawTouchPoint with false at the stored point, the
                                    // counterpart of the true call made before show().
                                    mImageViewTouch.drawTouchPoint(touchX, touchY, false);
                                }
                            },
                            new StickerDialogFactory.StickerActionListener() {
                        @Override
                        public void onCorrect() {
                            mImageViewTouch.addStickerAt(touchX, touchY, StickerType.CORRECT);
                        }

                        @Override
                        public void onWrong() {
                            mImageViewTouch.addStickerAt(touchX, touchY, StickerType.WRONG);
                        }

                        @Override
                        public void onTips() {
                            mImageViewTouch.addStickerAt(touchX, touchY, StickerType.TIPS);
                        }
                    });
                }
                // 绘制触碰点
                mImageViewTouch.drawTouchPoint(x, y, true);
                // 尝试显示对话框
                stickerDialog.show();
            } else {
                mImageViewTouch.addStickerAt(x, y, type);
            }
        }
    }


    @Override
    public void onDeleteZoneEntered(int index) {
        // The index of the sticker is not used here; only the frame color and hint change.
        llDeleteFrame.setBackgroundColor(getResources().getColor(R.color.delete_sticker_color));
        tvHint.setText(R.string.hint_unclasp_hands_delete);
    }

    /**
     * Collapses the panel, then asks the presenter to return the homework for this teacher; it
     * does not check imageLoaded, and success arrives in showReturnResult.
     */
    @OnClick(R.id.rl_rollback)
    void rollback() {
        // 回滚作业
        // 首先检查悬浮按钮是否打开，如果打开那么关闭
        if (mScalingLayout.getState() == State.EXPANDED) {
            mScalingLayout.collapse();
        }

        // 发送回滚作业信号
        if (homework != null) presenter.returnHomework(App().getTeacherId(), homework.getPhotoId());

    }

    @OnClick(R.id.rl_send)
    void send() {
        // 首先检查悬浮按钮是否打开，如果打开那么关闭
        if (mScalingLayout.getState() == State.EXPANDED) {
            mScalingLayout.collapse();
        }

        // 如果图片没加载完，不应该提交或者其他操作，需要提示稍稍后再试。
        if (imageLoaded) {
            // 如果当前贴纸列表为空，则提醒用户至少要有一个标记
            if (mImageViewTouch.getStickers().isEmpty()){
                ToastUtils.show(getString(R.string.hint_no_sticker));
            } else {
                // The view size is passed along with the stickers, the same size that showMark
                // multiplies saved fractions by.
                final String content = ClipboardUtils.buildMarkContent(
                        homework.getStudentId(),
                        homework.getPhotoId(),
                        homework.getGroupId(),
                        mImageViewTouch.getStickers(),
                        mImageViewTouch.getViewWidth(),
                        mImageViewTouch.getViewHeight()
                );
                presenter.submitMarks(content);
            }
        } else {
            ToastUtils.show("图片加载失败，请重试...");
        }

    }

    @Override
    protected void onDestroy() {
        // Stickers are cleared and the presenter detached before super.onDestroy runs.
        mImageViewTouch.clearStickers();
        mImageViewTouch = null;
        presenter.detach();
        super.onDestroy();
    }
}
