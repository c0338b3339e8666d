/*
 * Shows the class's students in a RecyclerView, one row per StudentInfo with avatar, name, number
 * and subject, or a single placeholder row when the list is empty. getItemViewType and
 * getItemCount choose between the two row kinds, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills only real rows. Each row's action icon opens a popup menu. The chosen
 * action is passed, with the row's current position, to the StudentActionListener given to the
 * constructor.
 */
package com.garreria.tinyclass.ui.adapter;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.bean.entity.StudentInfo;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.adapter.listener.StudentActionListener;
import com.garreria.tinyclass.util.BitmapLoader;
import com.garreria.tinyclass.widget.CircleImageView;

import java.util.List;

public class StudentListAdapter extends BaseRecyclerAdapter<StudentInfo> {

    private StudentActionListener actionListener;
    private String[] subjectTitles;

    public StudentListAdapter(List<StudentInfo> items, StudentActionListener listener) {
        this.items = items;
        this.actionListener = listener;
        // Subject titles are read once from app resources; every row picks one by the signed-in
        // user's class type.
        subjectTitles = BaseAppLike.getAppContext().getResources().getStringArray(R.array.title_subject);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes only from an empty list, as decided in getItemViewType.
        if (viewType == 0) {
            return new BaseRecyclerAdapter.EmptyViewHolder(inflateItem(parent, R.layout.item_empty));
        }
        return new StudentListAdapter.ItemHolder(inflateItem(parent, R.layout.item_student));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            // The position is read from the holder rather than the argument, so it matches the
            // adapter's current layout.
            final StudentInfo item = items.get(holder.getAdapterPosition());
            // context was set by inflateItem when this holder was created, which always happens
            // before binding; the placeholder avatar shows until the image loads.
            Glide.with(context)
                    .load(item.getStudentUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_student_avatar))
                    .into(((ItemHolder) holder).civ_avatar);
            // An empty or null name falls back to the app name string.
            String name = item.getStudentName();
            ((ItemHolder) holder).tv_name.setText(TextUtils.isEmpty(name) ? context.getString(R.string.app_name) : name);
            ((ItemHolder) holder).tv_user_num.setText(context.getString(R.string.text_holder_user_num, item.getStudentNum()));
            // Every row shows the same subject, taken from the session user's class type and not
            // from the student: type 1 picks subjectTitles[0], type 2 picks subjectTitles[1].
            if (subjectTitles != null) {
                ((ItemHolder) holder).tv_class_type.setText(subjectTitles[UserSession.getInstance().getUserInfo().getClassType() - 1]);
            }
            ((ItemHolder) holder).ivStudentAction.setOnClickListener(view -> {
                PopupMenu popupMenu = new PopupMenu(context, ((ItemHolder) holder).ivStudentAction);
                popupMenu.getMenuInflater().inflate(R.menu.menu_action_student, popupMenu.getMenu());
                // Positions are read when a menu item is chosen, so a row that moved since binding
                // reports where it is now. With no listener the choice is ignored, and returning
                // true marks the click handled either way.
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    if (actionListener != null) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_action_history:
                                actionListener.onShowHistory(holder.getAdapterPosition());
                                break;
                            case R.id.menu_action_today:
                                actionListener.onShowToday(holder.getAdapterPosition());
                                break;
                            case R.id.menu_action_remove_user:
                                actionListener.onRemoveStudent(holder.getAdapterPosition());
                                break;
                            default:
                                break;
                        }
                    }
                    return true;
                });
                BitmapLoader.forceShowIcons(popupMenu.getMenu(), true);
                popupMenu.show();
            });

        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder, so the list never shows zero rows.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? 0 : 1;
    }

    /**
     * Holds the views of one student row; ButterKnife.bind fills the annotated fields from the row
     * view.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_avatar)
        CircleImageView civ_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_user_num)
        TextView tv_user_num;
        @BindView(R.id.tv_class_type)
        TextView tv_class_type;
        @BindView(R.id.iv_student_action)
        ImageView ivStudentAction;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
