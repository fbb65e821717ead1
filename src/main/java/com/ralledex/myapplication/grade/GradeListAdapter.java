/*
 * Turns a list of CourseData search results into rows of the searchgradelistitem layout. Each row
 * shows a round picture loaded by Glide, the class name, its member count and its description.
 * setGradeList replaces the list and refreshes the view. Rows reuse recycled views through a
 * ViewHolder kept in each view's tag.
 */
package com.ralledex.myapplication.grade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.CourseData;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 班级搜索列表
 */

public class GradeListAdapter extends BaseAdapter {
    private ArrayList<CourseData> gradeList;
    private LayoutInflater inflater;
    private Context context;

    public GradeListAdapter(Context context, ArrayList<CourseData> gradeList) {
        this.context = context;
        this.gradeList = gradeList;
        inflater = LayoutInflater.from(context);
    }

    public void setGradeList(ArrayList<CourseData> gradeList_) {
        // Keeps the given list reference and then notifies the list so it redraws. A null list is
        // allowed and counts as empty.
        this.gradeList = gradeList_;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so no positions are asked of it.
        return gradeList != null && gradeList.size() > 0 ? gradeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return  gradeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.searchgradelistitem, null,false);
            holder = new ViewHolder();

            holder.gradeImage = (CircleImageView) convertView.findViewById(R.id.grade_Img);
            holder.gradeName = (TextView) convertView.findViewById(R.id.grade_name);
            holder.joinNum = (TextView) convertView.findViewById(R.id.grade_joinnum);
            holder.contentText = (TextView) convertView.findViewById(R.id.grade_context);
            // The holder rides in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseData searchData = (CourseData) getItem(position);
        Glide.with(context).load(searchData.getPhoto()).into(holder.gradeImage);
        holder.gradeName.setText(searchData.getName());
        // A brand_num of "12", for example, shows as "12人已加入".
        holder.joinNum.setText(searchData.getBrand_num()+"人已加入");
        holder.contentText.setText(searchData.getInfo_content());
        return convertView;
    }
    class ViewHolder{
        CircleImageView gradeImage;
        TextView gradeName;
        TextView joinNum;
        TextView contentText;
    }
}
