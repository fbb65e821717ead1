/*
 * Binds course summaries into list rows with a network image, prices, lecture count, sign-up count
 * and a join button. The button's look and target depend on is_set. A value of "1" means enrolled:
 * the button opens the course page and the prices are hidden. Any other non-empty value opens
 * payment, and an empty value sends the user to the login screen. Tapping the image, name or
 * lecture count always opens the course page. Click handlers read the course from the adapter's
 * current list at click time, using the row position they were created with.
 */
package com.ralledex.myapplication.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.pay.WechatpayActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context context;
    private List<CourseIndexData> courses;
    private LayoutInflater inflater;

    public CourseListAdapter(Context context, List<CourseIndexData> courses) {
        super();
        this.context = context;
        this.courses = courses;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Swaps the list reference and redraws; listeners already on screen look up
     * courses.get(position) in the new list when tapped.
     */
    public void updateCourses(List<CourseIndexData> courses) {
        this.courses = courses;
        super.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        if (courses != null&&courses.size()>0)
            return courses.size();
        else
            return  0;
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
        final CourseViewHolder holder;
        Log.e("111111111", "" + courses.size());
        // Row views are cached in the holder through the tag; since rows are recycled, each bind
        // resets text, visibility, listeners and button style below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.courselistitem, null, false);
            holder = new CourseViewHolder();
            holder.courseImage = (ImageView) convertView.findViewById(R.id.course_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.course_name);
            holder.oldPriceText = (TextView) convertView.findViewById(R.id.course_oldprice);
            holder.priceText = (TextView) convertView.findViewById(R.id.course_price);
            holder.joinButton = (TextView) convertView.findViewById(R.id.join_btn);
            holder.courseNumText = (TextView) convertView.findViewById(R.id.course_num);
            holder.joinNumText = (TextView) convertView.findViewById(R.id.join_num);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        //设置加载网络图像
        final CourseIndexData course = (CourseIndexData) getItem(position);

        // Glide loads the image URL asynchronously into the cached image view.
        Glide.with(context).load(course.getImage()).
            into(holder.courseImage);
        holder.nameText.setText(course.getName());
        holder.priceText.setText("￥"+course.getPrice());
        // Shown again for a recycled row; an enrolled course hides both below.
        holder.priceText.setVisibility(View.VISIBLE);
        holder.oldPriceText.setVisibility(View.VISIBLE);
        // The struck-through old price is set only when old_price is non-empty, else cleared.
        if(!TextUtils.isEmpty(course.getOld_price())) {
            holder.oldPriceText.setText("￥" + course.getOld_price());
            // setFlags replaces all paint flags with the strike-through flag rather than adding
            // it.
            holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.oldPriceText.setText("");
        }
        // Shared by the image, name and lecture count views; it captures position, so it opens
        // whatever course sits at that position when tapped.
        View.OnClickListener imgListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CourseInfoActivity.class);
                intent.putExtra("coursedata",courses.get(position));
                context.startActivity(intent);
            }
        };
        //根据是否已经挂名判断按钮状态
        if(!TextUtils.isEmpty(course.getIs_set())){
            // Only the exact string "1" counts as enrolled; "0" or any other non-empty value shows
            // the sign-up button leading to payment.
            if (course.getIs_set().equals("1")){
                holder.priceText.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.GONE);
                // The enrolled style uses a drawable background with blue text, while both other
                // states use a solid blue background with white text.
                holder.joinButton.setBackgroundResource(R.drawable.course_in);
                holder.joinButton.setText("进入");
                holder.joinButton.setTextColor(context.getResources().getColor(R.color.blue));
                holder.joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, CourseInfoActivity.class);
                        intent.putExtra("coursedata",courses.get(position));
                        context.startActivity(intent);
                    }
                });
            }else {
                holder.joinButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
                holder.joinButton.setText("报名");
                holder.joinButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, WechatpayActivity.class);
                        intent.putExtra("coursedata",courses.get(position));
                        context.startActivity(intent);
                    }
                });
            }
        }else {
            //没有挂名过
            holder.joinButton.setBackgroundColor(context.getResources().getColor(R.color.blue));
            // An empty is_set gets the same sign-up look as a non-enrolled course but sends the
            // user to log in rather than to payment.
            holder.joinButton.setText("报名");
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,LoginByWeChatActivity.class);//登录页
                    context.startActivity(intent);
                }
            });
        }
        // Counts are shown as returned; e.g. a lecture count of 12 reads 更新到12集.
        holder.courseNumText.setText("更新到"+course.getClassInfo_num()+"集");
        holder.courseImage.setOnClickListener(imgListener);
        holder.nameText.setOnClickListener(imgListener);
        holder.courseNumText.setOnClickListener(imgListener);
        holder.joinNumText.setText(course.getUser_num()+"人报名");
        return convertView;
    }



    class CourseViewHolder {
        ImageView courseImage;
        TextView nameText;
        TextView oldPriceText;
        TextView priceText;
        TextView joinButton;
        TextView courseNumText;
        TextView joinNumText;
    }
}
