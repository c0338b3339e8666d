/*
 * Lists each pending homework entry as a timeline row, built from three parts. The row shows a
 * month and day taken from the entry's end time, one tag per student name that has not submitted,
 * and a randomly picked ice-cream picture that spins when tapped. An empty list still yields one
 * row of a separate placeholder type, so getItemCount, getItemViewType and onCreateViewHolder must
 * agree that type 0 means empty and type 1 means an entry. Rows are recycled, so onBindViewHolder
 * resets every part of the view it changes.
 */
package com.garreria.tinyclass.ui.adapter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.bean.entity.UnSubmit;
import com.garreria.tinyclass.widget.flowlayout.FlowLayout;
import com.garreria.tinyclass.widget.flowlayout.tags.ColorfulStrokeTagView;

import java.util.List;
import java.util.Random;

/**
 * 未提交作业的学生名字
 * <p/>
 * FlowLayout装载学生信息。
 * <p/>
 * 随机显示小冰淇淋.
 */
public class DueStudentAdapter extends BaseRecyclerAdapter<UnSubmit> {

    public DueStudentAdapter(List<UnSubmit> unSubmitList) {
        this.items = unSubmitList;
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so that the placeholder from item_empty is shown.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            final UnSubmit unSubmit = items.get(position);
            ((ItemHolder) holder).v_line_top.setVisibility(View.VISIBLE);
            ((ItemHolder) holder).v_line_bottom.setVisibility(View.VISIBLE);

            // Both connector lines are made visible first because a reused holder may carry a
            // hidden line from its last position. The first row then drops its top line and the
            // last row its bottom one, so a single entry loses both.
            if (position == 0) ((ItemHolder) holder).v_line_top.setVisibility(View.INVISIBLE);
            if (position == items.size() - 1) ((ItemHolder) holder).v_line_bottom.setVisibility(View.INVISIBLE);

            // nextInt(20) yields 0 to 19, mapped to icecream_01 through icecream_20, so the
            // picture is picked anew on every bind; for example, 4 gives icecream_05.
            int icecreamNum = new Random().nextInt(20);
            switch (icecreamNum) {
                case 0: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_01); break;
                case 1: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_02); break;
                case 2: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_03); break;
                case 3: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_04); break;
                case 4: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_05); break;
                case 5: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_06); break;
                case 6: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_07); break;
                case 7: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_08); break;
                case 8: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_09); break;
                case 9: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_10); break;
                case 10: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_11); break;
                case 11: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_12); break;
                case 12: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_13); break;
                case 13: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_14); break;
                case 14: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_15); break;
                case 15: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_16); break;
                case 16: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_17); break;
                case 17: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_18); break;
                case 18: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_19); break;
                case 19: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_20); break;
                default: ((ItemHolder) holder).iv_ice_type.setImageResource(R.drawable.icecream_20);
            }

            ((ItemHolder) holder).iv_ice_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spins the picture one full turn, from 0 to 360 degrees, over 600 ms.
                    ObjectAnimator.ofFloat(((ItemHolder) holder).iv_ice_type, "rotation", 0f, 360f)
                            .setDuration(600).start();
                }
            });

            ((ItemHolder) holder).flowLayout.removeAllViews();
            // The flow layout is emptied first because a recycled holder still holds the previous
            // entry's tags. Each name then becomes its own tag, capped at a width of six ems.
            for (String studentName : unSubmit.getUnSubList()) {
                TextView view = new ColorfulStrokeTagView(context);
                view.setMaxEms(6);
                view.setText(studentName);
                ((ItemHolder) holder).flowLayout.addView(view);
            }

            String endTime = unSubmit.getEndTime();
            // Splits on dashes: index 1 is the month, parsed to an int, and index 2 begins with
            // the day, cut at the first space. An end time shaped as year-month-day, a space, then
            // the clock time gives the month number and the day text. Fewer than three dash parts,
            // or a month that is not a number, throws.
            String[] strArray = endTime.split("-");
            String month = ClipboardUtils.formatMonth(Integer.parseInt(strArray[1]));
            String day = strArray[2].split(" ")[0];
            ((ItemHolder) holder).tv_month.setText(month);
            ((ItemHolder) holder).tv_day.setText(day);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, the lone row is type 0; otherwise every row is type 1.
        return items.isEmpty() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 inflates item_empty into an EmptyViewHolder, and type 1 inflates item_due_student
        // into an ItemHolder; any other type throws.
        switch (viewType) {
            case 0: viewHolder = new EmptyViewHolder(inflateItem(parent, R.layout.item_empty)); break;
            case 1: viewHolder = new ItemHolder(inflateItem(parent, R.layout.item_due_student)); break;
            default: throw new IllegalArgumentException("unknown view type");
        }
        return viewHolder;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_line_top) View v_line_top;
        @BindView(R.id.v_line_bottom) View v_line_bottom;
        @BindView(R.id.tv_month) TextView tv_month;
        @BindView(R.id.tv_day) TextView tv_day;
        @BindView(R.id.iv_goods_type) ImageView iv_ice_type;
        @BindView(R.id.flowLayout) FlowLayout flowLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView so that onBindViewHolder can use them.
            ButterKnife.bind(this, itemView);
        }
    }
}
