/*
 * Feeds a ListView one mixed list of class and lesson items, drawing each kind with its own row
 * layout. The constructor merges the two input lists and sorts them by their time strings, oldest
 * first. getItemViewType tells the list which row kind each position needs, and getView then
 * inflates or reuses a row, binds the item's images and text, and wires click handlers that open
 * detail screens with the item as an extra. setItems swaps in a new list without sorting it.
 * View-holder objects stored as row tags keep the looked-up child views between reuses.
 */
package com.ralledex.myapplication.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.IndexClassData;
import com.ralledex.myapplication.entity.IndexLessonData;
import com.ralledex.myapplication.grade.ArticalInfoActivity;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.utils.DateUtils;
import com.ralledex.myapplication.utils.SmartImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexListAdapter extends BaseAdapter {
    private static final int TYPE_CLASS = 0;
    private static final int TYPE_LESSON = 1;
    /**
     * Holds both data types in one list; after setItems it is the caller's own list, which
     * getCount treats as empty when null.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private boolean editMode = false;

    public IndexListAdapter(Context context, List<IndexClassData> classesList, List<IndexLessonData> lessonList) {
        this.context = context;
        // Both constructor lists must be non-null, because addAll is called on each of them.
        this.items.addAll(classesList);
        this.items.addAll(lessonList);
        inflater = LayoutInflater.from(context);
        // The list is sorted only here; a list passed later through setItems keeps the caller's
        // order.
        Collections.sort(items, new IndexComparator());// 集合的自定义排序

    }

    /**
     * Orders items by time, ascending, reading create_time for classes and time for lessons so
     * both kinds share one timeline. Each string goes through Integer.valueOf, so it must be a
     * decimal integer in int range; a null, empty or non-numeric value throws
     * NumberFormatException and aborts the sort in the constructor. Example: a class with
     * create_time "200" and a lesson with time "150" compare 200 to 150, which is positive, so the
     * lesson sorts first.
     */
    public class IndexComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Integer value1 = 0;
            Integer value2 = 0;
            if (o1 instanceof IndexClassData && o2 instanceof IndexLessonData) {
                IndexClassData data1 = (IndexClassData) o1;
                IndexLessonData data2 = (IndexLessonData) o2;
                value1 = Integer.valueOf(data1.getCreate_time());
                value2 = Integer.valueOf(data2.getTime());
            } else if (o1 instanceof IndexLessonData && o2 instanceof IndexClassData) {
                IndexLessonData data1 = (IndexLessonData) o1;
                IndexClassData data2 = (IndexClassData) o2;
                value1 = Integer.valueOf(data1.getTime());
                value2 = Integer.valueOf(data2.getCreate_time());
            } else if (o1 instanceof IndexClassData && o2 instanceof IndexClassData) {
                IndexClassData data1 = (IndexClassData) o1;
                IndexClassData data2 = (IndexClassData) o2;
                value1 = Integer.valueOf(data1.getCreate_time());
                value2 = Integer.valueOf(data2.getCreate_time());
            } else {
                IndexLessonData data1 = (IndexLessonData) o1;
                IndexLessonData data2 = (IndexLessonData) o2;
                value1 = Integer.valueOf(data1.getTime());
                value2 = Integer.valueOf(data2.getTime());
            }

            return value1.compareTo(value2);
        }
    }

    /**
     * Any object of neither type gets 0, and getView would then cast it to IndexClassData; the
     * list must therefore contain only these two types.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof IndexClassData) {
            return TYPE_CLASS;
        } else if (items.get(position) instanceof IndexLessonData) {
            return TYPE_LESSON;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, because ListView keeps
        // a separate recycled-row pool for each type and needs type values in the range 0 to count
        // minus 1.
        return 2;
    }

    /**
     * Stores the caller's list reference as is, neither copied nor sorted, so later changes to
     * that list appear at the next redraw; notifyDataSetChanged makes the ListView query count and
     * rows again.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, possible after setItems(null), counts as zero rows.
        if (items == null) {
            return 0;

        }
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getView uses this to fetch the object it then casts according to getItemViewType.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row kind selects the layout, the holder class and the binding branch below; ListView
        // only hands back a convertView made for the same type, so the tag cast in the reuse
        // branch gets the matching holder kind.
        int type = getItemViewType(position);
        ClassViewHolder classHolder = null;
        LessonViewHolder lessonHolder = null;
        Log.e("type===",type+"");
        // On a row's first use the layout is inflated with a null parent, each child is looked up
        // once, and the views are kept in a holder set as the row's tag so reuse skips
        // findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_CLASS:
                    Log.e("type1===",type+"");
                    convertView = inflater.inflate(R.layout.indexclasslistitem, null, false);
                    classHolder = new ClassViewHolder();
                    classHolder.icon = (CircleImageView) convertView.findViewById(R.id.class_Icon);
                    classHolder.name = (TextView) convertView.findViewById(R.id.class_Name);
                    classHolder.time = (TextView) convertView.findViewById(R.id.class_Time);
                    classHolder.image = (SmartImageView) convertView.findViewById(R.id.class_Img);
                    classHolder.title = (TextView) convertView.findViewById(R.id.class_Title);
                    classHolder.description = (TextView) convertView.findViewById(R.id.class_Context);
                    classHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.classListItem);
                    classHolder.articleLayout = (RelativeLayout) convertView.findViewById(R.id.toArticalLayout);
                    classHolder.joinNum = (TextView) convertView.findViewById(R.id.class_joinNum);
                    convertView.setTag(classHolder);
                    break;
                case TYPE_LESSON:
                    Log.e("type1===",type+"");
                    convertView = inflater.inflate(R.layout.indexlessonlistitem, null, false);
                    lessonHolder = new LessonViewHolder();
                    lessonHolder.icon = (CircleImageView) convertView.findViewById(R.id.lesson_Icon);
                    lessonHolder.name = (TextView) convertView.findViewById(R.id.lesson_Name);
                    lessonHolder.time = (TextView) convertView.findViewById(R.id.lesson_Time);
                    lessonHolder.image = (SmartImageView) convertView.findViewById(R.id.lesson_Img);
                    lessonHolder.title = (TextView) convertView.findViewById(R.id.lesson_Title);
                    lessonHolder.chapter = (TextView) convertView.findViewById(R.id.lesson_chapter);
                    lessonHolder.gradeLayout = (RelativeLayout) convertView.findViewById(R.id.toGradeLayout);
                    lessonHolder.courseLayout = (LinearLayout) convertView.findViewById(R.id.toCourseLayout);
                    convertView.setTag(lessonHolder);
                    break;
            }

        } else {
            // On reuse only the holder is fetched; every visible field is rebound below.
            switch (type) {
                case TYPE_CLASS:
                    classHolder = (ClassViewHolder) convertView.getTag();
                    break;
                case TYPE_LESSON:
                    lessonHolder = (LessonViewHolder) convertView.getTag();
                    break;
            }

        }

        // 获取数据项
        Object item = getItem(position);
        // Binding runs for new and reused rows alike, so each text, image and listener is set
        // every time, overwriting whatever the row showed for its previous item.
        switch (type) {
            case TYPE_CLASS:
                final IndexClassData classData = (IndexClassData) item;
                Log.e("type2===",type+"");
                com.bumptech.glide.Glide.with(context).load(classData.getBrand_photo()).into(classHolder.icon);
                classHolder.name.setText(classData.getBrand_name());
                classHolder.joinNum.setText("浏览量:"+classData.getPage_view());
                //显示一个带图标的时间
                Drawable classTimeIcon = context.getResources().getDrawable(R.mipmap.more);
                // setCompoundDrawables draws a drawable only within bounds set beforehand, so the
                // icon is fixed at 20 by 20 pixels and placed at the end of the time text.
                classTimeIcon.setBounds(0, 0, 20, 20);
                classHolder.time.setCompoundDrawablePadding(5);
                classHolder.time.setCompoundDrawables(null, null, classTimeIcon, null);
                // The time text is set only for a non-empty create_time, else cleared; formatTimeAgo
                // receives the raw string.
                if (!TextUtils.isEmpty(classData.getCreate_time())) {
                    classHolder.time.setText(DateUtils.formatTimeAgo(classData.getCreate_time()));
                } else {
                    classHolder.time.setText("");
                }

                // Glide loads the image asynchronously into the holder's view, which replaces the
                // picture a reused row still shows.
                com.bumptech.glide.Glide.with(context).load(classData.getSurface_plot()).into(
                        classHolder.image
                );
                classHolder.image.setRatio(2.43f);
                classHolder.title.setText(classData.getName());
                classHolder.description.setText(classData.getDescribe());

                // Listeners are recreated on each bind so they capture this row's classData;
                // otherwise a reused row would open its previous item. The article area opens
                // GradeInfoActivity and the item layout opens ArticalInfoActivity, both with the
                // class under the extra key classesDatas.
                classHolder.articleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GradeInfoActivity.class);
                        intent.putExtra("classesDatas", classData);
                        context.startActivity(intent);
                    }
                });
                classHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ArticalInfoActivity.class);
                        intent.putExtra("classesDatas", classData);
                        context.startActivity(intent);
                    }
                });


                break;
            case TYPE_LESSON:
                Log.e("type2===",type+"");
                // Lesson rows read brand_image for the icon and course_image for the banner, where
                // class rows read brand_photo and surface_plot.
                final IndexLessonData lessonData = (IndexLessonData) item;
                com.bumptech.glide.Glide.with(context).load(lessonData.getBrand_image()).into(lessonHolder.icon);
                lessonHolder.name.setText(lessonData.getBrand_name());
                //显示一个带图标的时间
                Drawable lessonTimeIcon = context.getResources().getDrawable(R.mipmap.more);
                lessonTimeIcon.setBounds(0, 0, 20, 20);
                lessonHolder.time.setCompoundDrawablePadding(5);
                lessonHolder.time.setCompoundDrawables(null, null, lessonTimeIcon, null);
                if (!TextUtils.isEmpty(lessonData.getTime())) {
                    lessonHolder.time.setText(DateUtils.formatTimeAgo(lessonData.getTime()));
                } else {
                    lessonHolder.time.setText("");
                }

                com.bumptech.glide.Glide.with(context).load(lessonData.getCourse_image()).into(
                        lessonHolder.image
                );
                lessonHolder.image.setRatio(2.43f);
                lessonHolder.title.setText(lessonData.getCourse_name());
                lessonHolder.chapter.setText(lessonData.getName());
                if (!TextUtils.isEmpty(lessonData.getTime())) {
                    lessonHolder.time.setText(DateUtils.formatTimeAgo(lessonData.getTime()));
                }
                // GradeInfoActivity is also opened from lesson rows, with the lesson under
                // gradeDatas instead of the classesDatas key used by class rows.
                lessonHolder.gradeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, GradeInfoActivity.class);
                        intent.putExtra("gradeDatas", lessonData);
                        context.startActivity(intent);
                    }
                });

                // The course area opens CourseInfoActivity with the lesson under the key
                // homecoursedata.
                lessonHolder.courseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseInfoActivity.class);
                        intent.putExtra("homecoursedata", lessonData);
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Caches a class row's child views; the fields are filled once at inflation and read on every
     * bind.
     */
    class ClassViewHolder {
        CircleImageView icon;
        TextView name;
        TextView time;//变成？天/几个小时前
        SmartImageView image;
        TextView title;
        RelativeLayout articleLayout;
        TextView description;
        LinearLayout itemLayout;
        TextView joinNum;

    }

    /**
     * Caches a lesson row's child views in the same way, adding the chapter text and the two click
     * areas.
     */
    class LessonViewHolder {
        CircleImageView icon;
        TextView name;
        TextView time;
        SmartImageView image;
        TextView title;
        TextView chapter;
        RelativeLayout gradeLayout;
        LinearLayout courseLayout;


    }
}
