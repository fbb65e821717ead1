/*
 * Shows the classes the user has joined and lets the user leave one. getView binds each CourseData
 * to a recycled row through MyGradeViewHolder, loads the cover image with Glide and wires the exit
 * label to quitGrade. quitGrade shows a loading dialog and posts a signed leave request carrying
 * the user's id and token. On a result of "1" it removes that course from the list and redraws
 * through updateItems. The network callbacks close the dialog, and the list changes only after a
 * successful server result.
 */
package com.ralledex.myapplication.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.entity.JoinGradeRequest;
import com.ralledex.myapplication.entity.JoinOrQuitGradeJsonBean;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

public class MyGradeAdapter extends BaseAdapter {
    private Context context;
    private List<CourseData> items;
    private LayoutInflater inflater;

    public MyGradeAdapter(Context context, List<CourseData> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and asks the attached view to redraw; quitGrade passes the same,
     * shortened list back through here.
     */
    public void updateItems(List<CourseData> items) {

        this.items = items;

        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return (items == null || items.size() <= 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes directly, so i must be a valid position in items.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyGradeViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and caches its child views in the tag; recycled
        // rows read them back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.mygradelistitem, null, false);
            viewHolder = new MyGradeViewHolder();
            viewHolder.gradeImage = (ImageView) view.findViewById(R.id.mygrade_img);
            viewHolder.gradeName = (TextView) view.findViewById(R.id.mygrade_name);
            viewHolder.joinNum = (TextView) view.findViewById(R.id.mygrade_joinnum);
            viewHolder.exitButton = (TextView) view.findViewById(R.id.exit_grade);
            viewHolder.gradeInfo = (TextView) view.findViewById(R.id.mygrade_info);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyGradeViewHolder) view.getTag();
        }

        final CourseData course = (CourseData) getItem(i);

        // Glide loads the photo asynchronously; binding on every call makes a recycled image view
        // receive this course's photo.
        Glide.with(context).load(course.getPhoto()).into(viewHolder.gradeImage);

        viewHolder.gradeName.setText(course.getName());

        // brand_num is shown as the joined count followed by 人已加入.
        viewHolder.joinNum.setText(course.getBrand_num() + "人已加入");

        // The listener is reset per bind so it captures this row's course, not the one the
        // recycled view showed before.
        viewHolder.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitGrade(course);
            }
        });

        viewHolder.gradeInfo.setText(course.getInfo_content());

        return view;
    }

    /**
     * Builds the request body with app version, user id, token, class id and isJoin set to "0",
     * turns it into a signed JSON string via getSignedParams, and sends it as the single multipart
     * field "params" to ACTION_CLASS_URL.
     */
    private void quitGrade(final CourseData course) {
        final LoadingDialog dialog = DialogUtils.showCustomDialog(context, false, "正在加载中...");
        JoinGradeRequest.JoinGradeBody params = new JoinGradeRequest.JoinGradeBody();
        params.setSv(AppUtils.getVersionName(context));
        params.setUserId(User.getInstance().getUserId(context));
        params.setToken(User.getInstance().getToken(context));
        params.setClassinfoId(course.getId());
        params.setIsJoin("0");
        String json = new JoinGradeRequest().getSignedParams(params);
        RequestParams requestParams = new RequestParams(ApiUrls.ACTION_CLASS_URL);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("params", json);
        Log.e("####json", ApiUrls.ACTION_CLASS_URL);
        // The post is asynchronous, so this method returns at once and the dialog stays up until a
        // callback closes it.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.e("####json", response);
                Gson gson = new Gson();
                // A response that is not valid JSON makes fromJson throw; a result other than "1",
                // including empty or null, shows the failure toast and leaves the list unchanged.
                JoinOrQuitGradeJsonBean info = gson.fromJson(response, JoinOrQuitGradeJsonBean.class);
                String result = info.getResult();
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    info.getData();
                    ToastUtils.showToast(context, "退出班级成功");
                    // Removal is by object rather than index, so the right course goes even if
                    // rows moved between the click and the reply.
                    items.remove(course);
                    updateItems(items);
                } else {
                    ToastUtils.showToast(context, "退出班级失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + throwable);
                // Each of error, cancel and finish tries to close the dialog, so it is dismissed
                // whichever of them runs.
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }

    /**
     * Caches one row's child views for reuse when rows are recycled.
     */
    class MyGradeViewHolder {
        ImageView gradeImage;
        TextView gradeName;

        TextView joinNum;
        TextView exitButton;
        TextView gradeInfo;
    }
}
