/*
 * Searches classes by the typed text through a signed, paged POST request and shows the results in
 * a pull-to-refresh list. The search button and pull-down both reset to page 1 and clear the
 * shared courseList before requesting, while pull-up asks for the next page and appends its
 * results to the same list. The adapter is handed that list after each change, and a tapped row
 * opens the class detail screen with the matching entry. A loading dialog is shown for each
 * request and closed by whichever callback ends it.
 */
package com.ralledex.myapplication.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.entity.CourseJsonBean;
import com.ralledex.myapplication.entity.SearchCourseRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.grade.GradeListAdapter;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PullToRefreshLayout;
import com.ralledex.myapplication.utils.PullableListView;
import com.ralledex.myapplication.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

public class SearchCourseActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_right)
    GifImageView rightImage;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopIcon;
    @ViewInject(R.id.search_Txt)
    TextView searchText;
    @ViewInject(R.id.search_Btn)
    TextView searchButton;
    @ViewInject(R.id.gradeList)
    PullableListView gradeList;
    /**
     * Shows courseList; the activity passes the list back through setGradeList after every clear
     * or append to refresh it.
     */
    private GradeListAdapter adapter;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.loadmore_view)
    private RelativeLayout loadMoreLayout;
    /**
     * Number of the last requested page: 1 after any reset, raised by pull-up and lowered again
     * when that request fails.
     */
    private  int page=1;
    /**
     * Holds every result loaded for the current search; cleared on a new search or refresh,
     * appended to on each successful page.
     */
    ArrayList<CourseData> courseList=new ArrayList<CourseData>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        // Injection must run after setContentView so the annotated fields find their views;
        // initViews uses them right away.
        x.view().inject(SearchCourseActivity.this);
        initViews();
    }
    private void initViews(){
        backImage.setImageDrawable(getResources().getDrawable(R.drawable.back));
        backLayout.setOnClickListener(this);

        titleText.setText("搜索班级");
        audioStopIcon.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);

        adapter = new GradeListAdapter(this,courseList);
        if (adapter != null) {
            gradeList.setAdapter(adapter);
        }
        refreshLayout.setOnRefreshListener(this);
        gradeList.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                this.finish();
                break;
            case R.id.search_Btn:
                //page=1,list清空
                page=1;
                // The list is cleared before the empty-text check, so an empty search also empties
                // the results shown.
                courseList.clear();
                adapter.setGradeList(courseList);
                if(TextUtils.isEmpty(getSearchText())){
                    ToastUtils.showToast(this,"请输入搜索内容");
                }else{
                    searchCourses(page);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 查找班级
     */
    private void searchCourses(int page){
        // The page parameter shadows the field; the callbacks use this copy, so a failure rolls
        // back from the page actually requested.
        final LoadingDialog loadingDialog=DialogUtils.showCustomDialog(SearchCourseActivity.this,false,"正在加载中...");
        SearchCourseRequest.SearchCourseBody body=new SearchCourseRequest.SearchCourseBody();
        body.setSv(AppUtils.getVersionName(this));
        body.setUserId(User.getInstance().getUserId(this));
        body.setToken(User.getInstance().getToken(this));
        // The typed text is sent in the type field of the request body, along with version, user
        // id, token and page.
        body.setType(getSearchText());
        body.setPage(page);
        // The body is signed and sent as one multipart field named params.
        String json = new SearchCourseRequest().getSignedParams(body);
        RequestParams mParams = new RequestParams(ApiUrls.FIND_CLASS_URL);
        mParams.setMultipart(true);
        mParams.addBodyParameter("params",json );
        Log.e("####json", ApiUrls.FIND_CLASS_URL);
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e("####json",json);
                CourseJsonBean bean = new Gson().fromJson(json, CourseJsonBean.class);
                String result=bean.getResult();
                // Only a result of "1" counts as success; any other value, including empty, shows
                // the server's msg.
                if(!TextUtils.isEmpty(result)&&result.equals("1")){
                    ArrayList<CourseData> courses = bean.getData();
                    // Results are appended, so each page grows the list; a successful fresh search
                    // with zero results shows the not-found toast.
                    for (int i = 0; i < courses.size(); i++) {
                        CourseData coursesdata= courses.get(i);
                        courseList.add(coursesdata);
                    }
                    adapter.setGradeList(courseList);
                    if(courseList.size()==0){
                        ToastUtils.showToast(SearchCourseActivity.this,"没有找到合适的班级");
                    }
                }else {
                    ToastUtils.showToast(SearchCourseActivity.this,bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json","------"+isOnCallback+ex);
                // A failed pull-up is asked for again by the next one.
                if (page > 1) {
                    // E.g. a failed request for page 3 sets the field back to 2, so the next
                    // pull-up asks for page 3 again.
                    SearchCourseActivity.this.page = page - 1;
                }
                SocializeUtils.safeCloseDialog(loadingDialog);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onFinished() {
                // onFinished follows success as well as error, so the dialog also closes after a
                // successful load; the earlier closes in onError and onCancelled go through the
                // same safeCloseDialog.
                SocializeUtils.safeCloseDialog(loadingDialog);
            }
        });
    }
    public String getSearchText(){
        return searchText.getText().toString();
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//刷新数据
        // Runs a search with the current text even when it is empty, and marks the refresh
        // finished without waiting for the response.
        page=1;
        courseList.clear();
        adapter.setGradeList(courseList);
        searchCourses(page);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

    }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//加载更多
        // The counter rises before the request is sent; onError lowers it again if the request
        // fails.
        page++;
        searchCourses(page);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,GradeInfoActivity.class);
        // position indexes courseList directly, the same list the adapter shows.
        intent.putExtra("searchgrade",courseList.get(position));
        startActivity(intent);
    }
}
