/*
 * Carries one update's metadata between components as a Parcelable and converts its display size
 * string into bytes. The parcel constructor reads the fields in the exact order writeToParcel
 * writes them, with forceUpdate stored as a single byte.
 */
package com.common.activity.update;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfo implements Parcelable {
    /**
     * The untyped Creator methods delegate to typed helpers, so each object they return is an
     * UpdateInfo.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newInfoArray(size);
        }

        public UpdateInfo fromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        public UpdateInfo[] newInfoArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public String versionName;
    public int versionCode;
    public String updateContent;
    public boolean forceUpdate;
    public String downloadUrl;

    public String publishTime; //发布时间
    public String fileSize; //文件大小

    public UpdateInfo(String version, int code, String content, boolean forceUpdate, String downloadUrl, String publishTime, String fileSize) {
        this.versionName = version;
        this.versionCode = code;
        this.updateContent = content;
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.publishTime = publishTime;
        this.fileSize = fileSize;
    }

    public UpdateInfo() {
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and in the parcel constructor at the same position, or
        // every later read shifts.
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.updateContent);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.publishTime);
        dest.writeString(this.fileSize);
    }

    protected UpdateInfo(Parcel in) {
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.updateContent = in.readString();
        this.forceUpdate = in.readByte() != 0;
        this.downloadUrl = in.readString();
        this.publishTime = in.readString();
        this.fileSize = in.readString();
    }

    /**
     * 解析文件的大小
     * */
    public long parseSizeBytes() {
        // Any K or k selects kibibytes, and everything else, including a bare number, is read as
        // mebibytes: "512K" gives 524288 and "3.5MB" gives 3670016.
        double unit = fileSize.contains("K") || fileSize.contains("k") ? 1024.0 : 1024.0 * 1024.0;
        // The unit letters are stripped in either case so that only the number is left for
        // Double.valueOf; any other character makes it throw NumberFormatException.
        String size = fileSize.replace("M", "");
        size = size.replace("m", "");
        size = size.replace("B", "");
        size = size.replace("b", "");
        size = size.replace("k", "");
        size = size.replace("K", "");
        size = size.trim();
        // The cast drops any fractional byte, e.g. "0.1K" gives 102.4 and returns 102.
        return (long) (Double.valueOf(size) * unit);
    }
}
