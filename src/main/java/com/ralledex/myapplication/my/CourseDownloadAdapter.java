/*
 * Shows the user's downloaded courses as list rows and lets the user open or delete each one.
 * getView binds a CourseVideoDownInfo to a recycled row. A tap on the row area or the cover image
 * starts MyDownLoadInfoActivity with the course id. The delete icon opens a confirm dialog, and
 * its confirm button calls deleteCourse. deleteCourse removes the item from the shared in-memory
 * list, deletes the matching database rows, and then redraws the list through setCourses.
 */
package com.ralledex.myapplication.my;

import android.content.Context;
import android.content.Intent;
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
import com.ralledex.myapplication.entity.CourseVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.App;
import com.common.customs.CommonDialog;

import org.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class CourseDownloadAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Backing list read by getCount and getItem and shrunk by deleteCourse; it may be null, which
     * getCount reports as an empty list.
     */
    private List<CourseVideoDownInfo> courses;

    public CourseDownloadAdapter(Context context, List<CourseVideoDownInfo> courses) {
        this.context = context;
        this.courses = courses;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list reference and asks the attached list view to rebind. deleteCourse passes
     * in the same list it just shrank, only to trigger that refresh.
     */
    public void setCourses(List<CourseVideoDownInfo> courses) {
        this.courses = courses;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the list view never asks getItem for a row
        // of a null list.
        return courses != null && courses.size() > 0 ? courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The ViewHolder stored as the
        // view's tag spares the five findViewById lookups when a row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mydownlistitem, null, false);
            holder = new ViewHolder();
            holder.courseImage = (ImageView) convertView.findViewById(R.id.courseImg);
            holder.nameText = (TextView) convertView.findViewById(R.id.courseName);
            holder.teacherText = (TextView) convertView.findViewById(R.id.course_tea);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_course);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.downcourseListLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourseVideoDownInfo course = (CourseVideoDownInfo) getItem(position);
        com.bumptech.glide.Glide.with(context).load(course.getImage()).into(holder.courseImage);
        holder.nameText.setText(course.getName());
        holder.teacherText.setText("主讲：" + course.getTeachers());
        // Listeners are set again on every bind because a recycled row would otherwise still act
        // on the course and position it showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(course, position);
            }
        });
        // The row area and the cover share one listener, so a tap on either opens the detail
        // screen for this course id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyDownLoadInfoActivity.class);
                Log.e("原始课程id===", course.getId() + "");
                intent.putExtra("courseId", course.getId());
                context.startActivity(intent);
            }
        };
        holder.listLayout.setOnClickListener(listener);
        holder.courseImage.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Deletion runs only from the confirm button's listener, using the user id stored for the
     * current context.
     */
    private void confirmDelete(final CourseVideoDownInfo course, final int position) {
        new CommonDialog.Builder(context)
                .setMessageText("确定删除本课程？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View view) {
                        deleteCourse(User.getInstance().getUserId(context), course.getId(), position);
                    }
                }).build().show();
    }

    /**
     * position indexes the in-memory list; the user's lectures of the course and the course row are
     * deleted.
     */
    public void deleteCourse(String userId, int courseId, int position) {
        Log.e("position==", position + "");
        // Removes the list entry first, then every ClassVideoDownInfo row of this user and course,
        // then the course row by its id. Example: position 2 and courseId 17 remove index 2 from
        // the list, then the lecture rows with this userId and courseId 17, then the
        // CourseVideoDownInfo with id 17. A DbException from either delete is only printed.
        org.xutils.DbManager db = App.getInstance().getDatabase();
        try {
            courses.remove(position);
            db.delete(ClassVideoDownInfo.class, WhereBuilder.b("userId", "=", userId).and("courseId", "=", courseId));
            db.deleteById(CourseVideoDownInfo.class, courseId);
            setCourses(courses);
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's child views; each inflated row keeps one instance in its tag.
     */
    class ViewHolder {
        ImageView courseImage;
        TextView nameText;
        TextView teacherText;
        ImageView deleteButton;
        LinearLayout listLayout;
    }
}
