/*
 * File entry that can be passed through Android Parcels. writeToParcel and CREATOR must handle the
 * six fields in the same order and types, or read values shift into the wrong fields. getFileSize
 * turns a byte-count string into a readable size.
 */
package com.mitalio.zhuoxinim.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class SendFile implements Parcelable {

    public String fileName = "";// file name
    public int is_selected = 0;// 是是否选中
    public int is_file = 0;
    public String fileSize = "";// 大小
    public String filePath = "";// 储存路径
    public String fileAddDate = "";// 添加到收集箱的时间

    /**
     * 获取文件大小
     * 
     * @param str 文件大小（词参数的单位是byte）
     * @return
     */
    public String getFileSize(String str){
        // "#.##" keeps at most two decimals and drops trailing zeros, so 2048 bytes gives "2 Kb"
        // and 1536000 gives "1.46 M".
        DecimalFormat df = new DecimalFormat("#.##");
        String _fileSize = "";
        if (TextUtils.isEmpty(str)) {
            return _fileSize;
        }

        // A non-numeric string makes Double.valueOf throw, and the method returns "". On success,
        // the result is also stored in the fileSize field.
        try {
            double size = Double.valueOf(str);
            // The thresholds are strict comparisons, so exactly 1024 bytes prints "1024 Byte".
            if (size > 1024.0 * 1024.0) {// 如果大于1M的情况下
                fileSize = df.format(size / 1024 / 1024) + " M";
            } else if (size > 1024) {// 如果大于1K的情况下
                fileSize = df.format(size / 1024) + " Kb";
            } else {
                fileSize = df.format(size) + " Byte";
            }
            return fileSize;
        } catch (Exception e) {
            return _fileSize;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeInt(is_selected);
        dest.writeInt(is_file);
        dest.writeString(fileSize);
        dest.writeString(filePath);
        dest.writeString(fileAddDate);
    }

    /**
     * Builds each instance with the no-arg constructor, then reads the fields back in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<SendFile> CREATOR = new Parcelable.Creator<SendFile>() {
        @Override
        public SendFile createFromParcel(Parcel in) {
            SendFile file = new SendFile();
            file.fileName = in.readString();
            file.is_selected = in.readInt();
            file.is_file = in.readInt();
            file.fileSize = in.readString();
            file.filePath = in.readString();
            file.fileAddDate = in.readString();
            return file;
        }

        @Override
        public SendFile[] newArray(int size) {
            return new SendFile[size];
        }
    };
}
