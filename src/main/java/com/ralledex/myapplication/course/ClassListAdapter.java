/*
 * Binds the lectures of one course into list rows and drives their offline download. Each row
 * shows the lecture number, name, update date and teacher, and tapping a row opens the video or
 * audio screen only when the course's is_set flag is "1". The download icon reflects a database
 * lookup of records saved for the current user and the lecture's course id, matched on the lecture
 * id. A download runs in a fixed chain. First, buildDownloadName turns the stored URL into the
 * fetch address. Then downloadVideo fetches the video, and its success starts downloadPdf for the
 * slides. Only the slides' success saves the record and marks the icon as downloaded.
 */
package com.ralledex.myapplication.course;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ClassData;
import com.ralledex.myapplication.entity.ClassInfo;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.App;
import com.ralledex.myapplication.main.AudioPlayerActivity;
import com.ralledex.myapplication.main.ClassInfoActivity;
import com.ralledex.myapplication.utils.ChineseDigitConverter;
import com.ralledex.myapplication.utils.DateUtils;
import com.ralledex.myapplication.utils.ToastUtils;
import com.common.download.DownloadListener;
import com.common.download.DownloadTask;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.io.File;
import java.util.List;

public class ClassListAdapter extends BaseAdapter {
    private Context context;
    private List<ClassInfo> classes;
    private LayoutInflater inflater;
    /**
     * Course the lectures belong to; its is_set value gates both playing and downloading for every
     * row, and the click handlers read it at click time.
     */
    private ClassData classData;
    /**
     * Scratch state written by buildDownloadName: both are reset at the start of each call, so
     * they only ever hold the parts of the last URL decoded.
     */
    private String encodedPrefix="";
    private String fileName="";

    public ClassListAdapter(Context context, List<ClassInfo> classes, ClassData classData) {
        super();
        this.context = context;
        this.classes = classes;
        this.classData=classData;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces both the lecture list and the course, then redraws; since handlers read classData
     * through the field, rows already on screen see the new enrolment state on their next tap.
     */
    public void updateData(List<ClassInfo> classes,ClassData classData) {
        this.classes = classes;
        this.classData=classData;
        super.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (classes != null&&classes.size()>0)
            return classes.size();
        else
            return  0;
    }
    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassViewHolder holder;
         // Views are inflated once and their lookups cached in the holder through the tag; a
         // recycled row reuses them, so every text, image and listener below must be set again on
         // each bind.
         if (convertView == null) {
            convertView = inflater.inflate(R.layout.classlistitem, null, false);
            holder = new ClassViewHolder();
             holder.downIcon=(ImageView)convertView.findViewById(R.id.down_icon);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.courseListLayout);
            holder.numberText=(TextView) convertView.findViewById(R.id.class_number);
            holder.nameText=(TextView) convertView.findViewById(R.id.class_name);
            holder.dateText=(TextView) convertView.findViewById(R.id.class_date);
            holder.teacherText=(TextView) convertView.findViewById(R.id.class_tea);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }
        final ClassInfo classInfo = (ClassInfo) getItem(position);
        // class_num and time must be numeric strings, because parseInt and parseLong throw
        // NumberFormatException otherwise; the number is wrapped as 第…讲 and the time goes through
        // DateUtils as a timestamp.
        holder.numberText.setText("第"+ ChineseDigitConverter.convert(Integer.parseInt(classInfo.getClass_num()))+"讲");
        holder.nameText.setText(classInfo.getName());
        holder.dateText.setText("更新时间:"+ DateUtils.timestampToDate(Long.parseLong(classInfo.getTime())));
        holder.teacherText.setText("主讲:"+classInfo.getTeacher_name());
        /*查看视频或音频*/
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches require is_set "1"; url_type "0" opens the lecture screen, "1" the
                // audio player, and any other url_type falls through to the same toast a
                // non-enrolled user sees.
                if(classData.getIs_set().equals("1")&&classInfo.getUrl_type().equals("0")){
                    Intent intent=new Intent(context, ClassInfoActivity.class);
                    intent.putExtra("classdata",classInfo);
                    context.startActivity(intent);
                }else if(classData.getIs_set().equals("1")&&classInfo.getUrl_type().equals("1")){
                    Intent intent=new Intent(context, AudioPlayerActivity.class);
                    intent.putExtra("classdata",classInfo);
                    context.startActivity(intent);
                }else {
                    ToastUtils.showToast(context,"只有报名成功才能观看该视频");
                }
            }
        });
        /*判断下载是否存在*/
        boolean downloaded=false;
        // Downloaded records are queried on every bind by user and the lecture's course id; a null
        // result from a failed query leaves the row marked as not downloaded.
        List<ClassVideoDownInfo> list = queryVideoDownInfos(User.getInstance().getUserId(context),classInfo.getCourceId());
        if(list!=null&&list.size()>0){
            //以classId查，id存在，表示该视频下过
            for(int i=0;i<list.size();i++){
                ClassVideoDownInfo downInfo=list.get(i);
                // Records are saved with the parsed lecture id as their id in saveVideoDownInfo,
                // so this match needs the lecture id to parse as an int here too.
                if(downInfo.getId()==Integer.parseInt(classInfo.getId())){
                    downloaded=true;
                   break;
                }
            }
        }
        if(downloaded){
            holder.downIcon.setImageResource(R.mipmap.hasdown);
        }else {
            holder.downIcon.setImageResource(R.mipmap.nodown);
        }
        /*如果已经下过视频就不可以点击*/
        if(!downloaded){
            //下载
            holder.downIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否报名成功
                    if(classData.getIs_set().equals("1")) {
                         // The tapped view is the icon itself; it switches to the downloading
                         // image before any network work, and stays so until the chain succeeds or
                         // the video step fails.
                         final ImageView downImage=(ImageView) v;
                        downImage.setImageResource(R.mipmap.downing);

                        String userId = User.getInstance().getUserId(context);
                        String courseId = classData.getId();
                        String classId = classInfo.getId();

                        final String url = classInfo.getUrl();
                        final String url_ppt = classInfo.getPpt_url();
                        //判断视频地址或课件地址中是否含有&
                        String videoNameUrl="";
                        String pdfNameUrl="";
                        // Each loop leaves the last segment, splitting on "&" when present and on
                        // "/" otherwise; e.g. ".../media/a.mp4" gives "a.mp4". The name comes from
                        // the raw URL, before buildDownloadName decodes it.
                        if(url.contains("&")){
                            String[] vname = url.split("&");
                            for (int i = 0; i < vname.length; i++) {
                                videoNameUrl=vname[vname.length-1];
                                Log.e("videoNameUrl==",videoNameUrl);
                            }

                        }else {
                            String[] vname = url.split("/");
                            for (int i = 0; i < vname.length; i++) {
                                videoNameUrl=vname[vname.length-1];
                                Log.e("videoNameUrl==",videoNameUrl);
                            }

                        }
                        // The slides' file name is taken from ppt_url the same way; both files are
                        // later written into the same folder.
                        if(url_ppt.contains("&")){
                            String[] pname = url_ppt.split("&");
                            for (int i = 0; i < pname.length; i++) {
                                pdfNameUrl=pname[pname.length-1];
                                Log.e("pdfNameUrl==",pdfNameUrl);
                            }

                        }else {
                            String[] pname = url_ppt.split("/");
                            for (int i = 0; i < pname.length; i++) {
                                pdfNameUrl=pname[pname.length-1];
                                Log.e("pdfNameUrl==",pdfNameUrl);
                            }
                        }
                        // Folder handed to DownloadTask: <userId>_<courseId>/<userId>_<classId>,
                        // with courseId taken from classData, so each user's lecture gets its own
                        // subfolder.
                        String downFilePath=userId+"_"+courseId+"/"+userId+"_"+classId;
                        //下载视频和课件
                        downloadVideo(buildDownloadName(url),downFilePath,videoNameUrl,pdfNameUrl,downImage,classInfo,courseId);
                    }else {
                        ToastUtils.showToast(context,"只有报名成功才能下载该视频");
                    }
                }
            });
        }else {
            // A recycled row keeps no listener of the lecture it showed before.
            holder.downIcon.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 下载pdf课件
     * @param url_ppt
     * @param dirPath
     * @param imageDownPdf
     * @param videoPath
     */
    private void downloadPdf(String url_ppt, final String dirPath, final String fileName, final ClassInfo classInfo, final ImageView imageDownPdf, final String courseId, final String videoPath) {
        // Second step of the chain, started only once the video file exists; videoPath carries the
        // video's saved path so one record can hold both files.
        String sdStatus = Environment.getExternalStorageState();
        boolean sdCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        Log.e("pdfUrl===",url_ppt);
        // Without mounted external storage nothing is fetched and no record is saved.
        if (!sdCardExist) {
            Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT).show();
        } else {
            DownloadTask downloadTask = new DownloadTask(context,url_ppt,dirPath,fileName);
            downloadTask.setListener(new DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    Log.e("下载的pdfpath===",path);
                    // The record is saved only when the reported path exists on disk, and only
                    // then does the icon switch to the downloaded image.
                    if(new File(path).exists()){
                        imageDownPdf.setImageResource(R.mipmap.hasdown);
                        saveVideoDownInfo(classInfo,videoPath,path);
                    }
                }

                @Override
                public void onFailed() {
                    // On failure only a toast is shown and no record is written, so the row reads
                    // as not downloaded on its next bind.
                    ToastUtils.showToast(context,"下载出错");
                }
            });
            downloadTask.execute();
        }
    }

    /**
     * 下载视频
     * @param url
     * @param dirPath
     * @param fileName
     * @param pdfFileNameUrl
     * @param imageDown
     */
    private void downloadVideo(String url, final String dirPath, final String fileName, final String pdfFileNameUrl, final ImageView imageDown, final ClassInfo classInfo, final String courseId) {
        // Receives the already decoded address; dirPath, pdfFileNameUrl, the icon and the lecture
        // are passed through unchanged to downloadPdf.
        String sdStatus = Environment.getExternalStorageState();
        boolean sdCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        Log.e("videoUrl===",url);
        if (!sdCardExist) {
            Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT).show();
        } else {
            DownloadTask downloadTask = new DownloadTask(context,url,dirPath,fileName);
            downloadTask.setListener(new DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    Log.e("下载的videopath===",path);
                    // An existing video file starts the slides download from the lecture's ppt_url
                    // into the same folder.
                    if(new File(path).exists()){
                        //将视频存取，下载成功后再下载pdf
                        downloadPdf(classInfo.getPpt_url(),dirPath,pdfFileNameUrl,classInfo,imageDown,courseId,path);

                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showToast(context,"下载出错");
                    // Failure restores the not-downloaded image; the row's listener is still set,
                    // so a later tap restarts the whole chain.
                    imageDown.setImageResource(R.mipmap.nodown);
                }
            });
            downloadTask.execute();
        }
    }

    /**
     * 对视频文件地址url每隔一个字符取值，得到下载地址
     * @param url
     * @return
     */
    public String buildDownloadName(String url){
        String videoDownloadUrl="";
        encodedPrefix="";
        fileName="";
        if(url.contains("&")){
            String[] split = url.split("&");
            // With more than one "&", every part between the first and the last is dropped, since
            // fileName is set to the last part on each later pass.
            for (int i = 0; i < split.length; i++) {
                if(i==0){
                    String spContent=split[0];
                    // j steps by 2 and stays below the length, so substring(j, j+1) never runs
                    // past the end for odd or even lengths.
                    for (int j = 0; j < spContent.length(); j = j + 2){
                        encodedPrefix+=spContent.substring(j,j+1);
                    }
                }else {
                    fileName=split[split.length-1];
                    Log.e("videoNameUrl==",fileName);
                }
            }
            videoDownloadUrl=encodedPrefix+"&"+fileName;
        }else {
            for (int j = 0; j < url.length(); j = j + 2){
                videoDownloadUrl+=url.substring(j,j+1);
            }
        }
        return videoDownloadUrl;
    }

    /**
     * 存取该课下载过的课
     * @param classInfo
     */
    public void saveVideoDownInfo(ClassInfo classInfo, String videoPath, String pdfPath){
        // Called only after both files exist; the record id is the parsed lecture id that getView
        // compares against. A DbException is only printed, so no record is stored and the row
        // later shows as not downloaded.
        DbManager db= App.getInstance().getDatabase();
        ClassVideoDownInfo classVideoDownInfo=new ClassVideoDownInfo();
        classVideoDownInfo.setId(Integer.parseInt(classInfo.getId()));
        classVideoDownInfo.setUserId(User.getInstance().getUserId(context));
        classVideoDownInfo.setClassname(classInfo.getName());
        classVideoDownInfo.setClassurl_type(classInfo.getUrl_type());
        classVideoDownInfo.setClassppt_url(classInfo.getPpt_url());
        classVideoDownInfo.setClassvideo_url(classInfo.getUrl());
        classVideoDownInfo.setClass_time(classInfo.getTime());
        classVideoDownInfo.setTeacher_id(classInfo.getTeacher_id());
        classVideoDownInfo.setTeacher_name(classInfo.getTeacher_name());
        classVideoDownInfo.setCourseId(classInfo.getCourceId());
        classVideoDownInfo.setVideopath(videoPath);
        // Stored as the raw class_num string, not the converted numeral shown in the row.
        classVideoDownInfo.setCouresNo(""+classInfo.getClass_num());//第几讲
        classVideoDownInfo.setPdfpath(pdfPath);
        try{
            db.save(classVideoDownInfo);
        }catch (DbException e){
            e.printStackTrace();
        }
    }
    /**
     * 查询下载过的课
     * @param userid
     * @param courseId
     */
    public  List<ClassVideoDownInfo> queryVideoDownInfos(String userid, String courseId){
        // Returns null when the query throws, so callers must check for null before iterating.
        DbManager db= App.getInstance().getDatabase();
        List<ClassVideoDownInfo> list=null;
        try{
            Log.e("课程id==",""+courseId);
             list = db.selector(ClassVideoDownInfo.class).where("userId", "=", userid).and("courseId","=",courseId).findAll();
        }catch (DbException e){
            e.printStackTrace();
        }
        return list;
    }
    class ClassViewHolder {
        ImageView downIcon;
        LinearLayout layout;
        TextView numberText;
        TextView nameText;
        TextView dateText;
        TextView teacherText;
    }
}
