/*
 * Lists downloaded lesson records from a list supplied by the caller and lets the user open or
 * delete each one. getView binds each ClassVideoDownInfo to a recycled row through
 * ClassVideoViewHolder. It wires the row body to open a lesson screen and the icon to a
 * confirmation dialog. Confirming calls deleteItem, which removes the entry from the list at its
 * position, deletes the stored record from the app database by id, and redraws through
 * updateItems. The constructor stores the caller's list reference, so removals here also change
 * the caller's list.
 */
package com.ralledex.myapplication.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.App;
import com.ralledex.myapplication.main.AudioPlayerActivity;
import com.ralledex.myapplication.main.ClassInfoActivity;
import com.ralledex.myapplication.utils.ChineseDigitConverter;
import com.ralledex.myapplication.utils.DateUtils;
import com.common.customs.CommonDialog;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.List;

public class ClassVideoDownAdapter extends BaseAdapter {
    private List<ClassVideoDownInfo> items;
    private final LayoutInflater inflater;
    private Context context;
    private int courseId = 0;

    public ClassVideoDownAdapter(Context context, List<ClassVideoDownInfo> items, int courseId) {
        this.context = context;
        this.items = items;
        this.courseId = courseId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and asks the attached view to redraw; deleteItem passes the same,
     * already shortened list back through here.
     */
    public void updateItems(List<ClassVideoDownInfo> items) {

        this.items = items;

        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Null and empty both yield 0, so the list shows no rows instead of throwing before data
        // arrives.
        return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes directly, so i must lie in 0 to getCount() minus 1.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids of later rows shift down by one after a
        // delete.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ClassVideoViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
        // the holder stored in its tag, so each row's views are found once.
        if (view == null) {
            view = inflater.inflate(R.layout.classlistitem, null, false);
            viewHolder = new ClassVideoViewHolder();
            viewHolder.downIcon = (ImageView) view.findViewById(R.id.down_icon);
            viewHolder.courseLayout = (LinearLayout) view.findViewById(R.id.courseListLayout);
            viewHolder.classNumber = (TextView) view.findViewById(R.id.class_number);
            viewHolder.className = (TextView) view.findViewById(R.id.class_name);
            viewHolder.classDate = (TextView) view.findViewById(R.id.class_date);
            viewHolder.teacherName = (TextView) view.findViewById(R.id.class_tea);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ClassVideoViewHolder) view.getTag();
        }

        final ClassVideoDownInfo info = (ClassVideoDownInfo) getItem(position);
        // The lesson label is set only when a number is present, and that string must parse as an
        // int: "3" gives 3 for the converter, while a non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(info.getCouresNo()))
            viewHolder.classNumber.setText("第" + ChineseDigitConverter.convert(Integer.parseInt(info.getCouresNo())) + "讲");

        // Every row gets the delete image, and clicking it leads to the confirmation dialog below.
        viewHolder.downIcon.setImageResource(R.mipmap.delete);

        viewHolder.className.setText(info.getClassname());

        // class_time must be a numeric timestamp string for DateUtils; an empty or non-numeric
        // value throws NumberFormatException.
        viewHolder.classDate.setText("更新时间:" + DateUtils.timestampToDate(Long.parseLong(info.getClass_time())));

        viewHolder.teacherName.setText(info.getTeacher_name());

        // Listeners are set again on every bind so a recycled row acts on its current item and
        // position, not the one it first showed.
        viewHolder.downIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(info, position);
            }
        });

        View.OnClickListener classListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "0" opens the lesson detail screen and "1" the audio player, both passing
                // the item's id as courseId; any other type does nothing, and a null type throws
                // on equals.
                if (info.getClassurl_type().equals("0")) {
                    Intent intent = new Intent(context, ClassInfoActivity.class);
                    intent.putExtra("courseId", info.getId());
                    context.startActivity(intent);
                } else if (info.getClassurl_type().equals("1")) {
                    Intent intent = new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra("courseId", info.getId());
                    context.startActivity(intent);
                }
            }
        };

        viewHolder.courseLayout.setOnClickListener(classListener);

        return view;
    }


    /**
     * Shows a cancel/confirm dialog; only confirming reads the current user id and calls
     * deleteItem, while cancelling leaves the list and database unchanged.
     */
    private void confirmDelete(final ClassVideoDownInfo info, final int position) {
        new CommonDialog.Builder(context).setMessageText("确定删除本课时？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View view) {
                        String userid = User.getInstance().getUserId(context);
                        deleteItem(userid, info.getId(), position);
                    }
                })
                .build()
                .show();
    }

    /**
     * Removal from items is by index, so position must still match the item's place in the list;
     * deleting position 2 of five rows leaves four, and rows 3 and 4 move up to 2 and 3. The
     * database row is keyed by videoid, the item's getId value, and a DbException is only printed.
     */
    public void deleteItem(String userid, int videoid, int position) {
        Log.e("position==", "" + position);
        DbManager db = App.getInstance().getDatabase();
        try {

            items.remove(position);
            db.deleteById(ClassVideoDownInfo.class, videoid);
            updateItems(items);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches one row's child views so getView skips repeat findViewById calls on recycled rows.
     */
    class ClassVideoViewHolder {
        ImageView downIcon;
        LinearLayout courseLayout;
        TextView classNumber;
        TextView className;
        TextView classDate;
        TextView teacherName;
    }
}
