/*
 * Shows the details of one course. onCreate reads the course record from the fragment arguments.
 * onCreateView inflates and injects the views once, caches the root view and starts a signed POST
 * for that course's index. A success reply fills the header title, image and description. The
 * cached root view means the request runs only on first inflation; later calls just detach and
 * return the same view. A loading dialog covers the request, and tapping the back area pops the
 * fragment back stack.
 */
package com.ralledex.myapplication.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.course.ClassListAdapter;
import com.ralledex.myapplication.entity.ClassData;
import com.ralledex.myapplication.entity.ClassInfo;
import com.ralledex.myapplication.entity.ClassJsonBean;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.CourseInfoRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PullToRefreshLayout;
import com.ralledex.myapplication.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CourseInfoFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.txt_title)
	TextView titleText;

	@ViewInject(R.id.img_back)
	ImageView backButton;

	@ViewInject(R.id.audio_stop)
	ImageView audioStopButton;

	@ViewInject(R.id.img_backLayout)
	LinearLayout backLayout;

	@ViewInject(R.id.classIcon)
	ImageView classIcon;

	@ViewInject(R.id.classContext)
	TextView classContext;

	@ViewInject(R.id.classinfoList)
	ListView classInfoList;

	private FragmentActivity activity;
	private View rootView;
	private RelativeLayout errorItem;
	private CourseIndexData courseData;
	private ClassListAdapter courseAdapter;
	private int pageNumber = 1;
	private List<ClassInfo> classInfos = new ArrayList<ClassInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the universal image loader singleton with a default configuration built from the
		// host activity; the course image itself is loaded with Glide in showCourseInfo.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getActivity()));
		Bundle args = getArguments();
		// Precondition: the fragment must be created with arguments holding a CourseIndexData
		// under "coursedata", otherwise courseData is null and the next line throws.
		courseData = (CourseIndexData) args.getSerializable("coursedata");
		Log.e("courses==",courseData.getId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, injection and the first request happen only when no view is cached, so
		// returning to this fragment does not reload the course.
		if (rootView == null) {
			activity = getActivity();
			rootView = activity.getLayoutInflater().inflate(R.layout.fragment_course_info, null);
			// Fills the @ViewInject fields from rootView; they stay null until this runs, so every
			// listener and visibility setup must come after it.
			org.xutils.x.view().inject(this, rootView);
			errorItem = (RelativeLayout) rootView.findViewById(R.id.course_error_item);
			backLayout.setOnClickListener(this);
			audioStopButton.setVisibility(View.GONE);
			loadCourseInfo(pageNumber);
			classInfoList.setOnItemClickListener(this);
		} else {
			// Reuse the cached view: detach it from its previous parent first
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}


	private void loadCourseInfo(int pageNum) {
		// The dialog is not cancelable and is closed only from the request callbacks below.
		final LoadingDialog dialog = DialogUtils.showCustomDialog(getActivity(), false, "正在加载中...");
		// The body carries the app version name, the stored user id and token, and the id of the
		// course passed in the arguments.
		CourseInfoRequest.CourseInfoBody body = new CourseInfoRequest.CourseInfoBody();
		body.setSv(AppUtils.getVersionName(getActivity()));
		body.setUserId(User.getInstance().getUserId(getActivity()));
		body.setToken(User.getInstance().getToken(getActivity()));
		body.setCourceId(courseData.getId());
		// The whole body is turned into one signed string and sent as the single multipart field
		// "params".
		String customParams = new CourseInfoRequest().getSignedParams(body);
		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ApiUrls.COURSE_INDEX_URL);
		params.setMultipart(true);
		params.addBodyParameter("params", customParams);
		Log.e("####json", ApiUrls.COURSE_INDEX_URL+"?params="+customParams);
		org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultJson) {
				Log.e("####json", resultJson);
				com.google.gson.Gson gson = new com.google.gson.Gson();
				ClassJsonBean bean = gson.fromJson(resultJson, ClassJsonBean.class);
				String result = bean.getResult();
				// Only a result of exactly "1" counts as success; an empty or any other result
				// shows the server's msg as a toast.
				if (!TextUtils.isEmpty(result) && result.equals("1")) {
					ClassData classData = bean.getData();
					// Replaces the stored class list with the one from this reply.
					classInfos = classData.getClassinfo();
					showCourseInfo(classData.getImage(),classData.getName(),classData.getInfo_content());
				} else {
					ToastUtils.showToast(CourseInfoFragment.this.getActivity(), bean.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are only logged and the dialog closed; the user gets no toast on this
				// path.
				Log.e("####json", "------"+isOnCallback+ex);
				com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after the other callbacks, so this is what closes the
				// dialog after a successful reply.
				com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
			}
		});
	}

	/**
	 * The course name goes into the header title view, and the image URL is loaded asynchronously
	 * by Glide into classIcon.
	 */
	public void showCourseInfo(String image,String title,String content){
		titleText.setText(title);
		com.bumptech.glide.Glide.with(getActivity()).load(image).into(classIcon);
		classContext.setText(content);

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_backLayout:
				// Leaves the course page by returning to the previous fragment transaction on the
				// back stack.
				getFragmentManager().popBackStack();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
