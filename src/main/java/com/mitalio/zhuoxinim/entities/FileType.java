/*
 * Maps a file name to one of the integer type codes declared here, using only the text after the
 * last dot, lowercased. Callers compare the returned code against these constants, so their values
 * must stay distinct.
 */
package com.mitalio.zhuoxinim.entities;

import android.text.TextUtils;

/**
 * 该类是文件类型的定义
 * 
 */
public class FileType {
    public static final int FILE_DOC = 0;// doc
    public static final int FILE_TXT = 1;// txt
    public static final int FILE_HTML = 2;// html
    public static final int FILE_MP3 = 3;// mp3
    public static final int FILE_ZIP = 4;// zip
    public static final int FILE_PPT = 5;// ppt
    public static final int FILE_IMAGE = 6;//  image
    public static final int FILE_PDF = 7;// pdf
    public static final int FILE_XLS = 8;//xls
    public static final int FILE_UNKNOW = 9;// unkown
    public static final int FILE_NO_FILE = 10;// no file
    public static final int FILE_VIDEO = 11;// mp4,mov,mv
    public static final int FILE_APK = 12;// apk

    /**
     * 判断某个文件的文件类型
     * 
     * @param file_name
     * @return
     */
    public static int getFileType(String file_name) {
        // FILE_UNKNOW is the result for unmatched extensions and for any exception thrown inside
        // the try block, such as a null name.
        int filetype = FILE_UNKNOW;
        try {
            // split drops trailing empty pieces. So "a.PDF" gives ["a","PDF"] and ends as
            // FILE_PDF, while "report" with no dot yields "report" and ends as FILE_UNKNOW.
            String[] str = file_name.split("\\.");
            String temp_end = str[str.length - 1];
            String end = temp_end.toLowerCase();
            // Reached only when the last piece is empty, as for an empty name, which splits to a
            // single empty string. A name made only of dots splits to an empty array, the index
            // fails, and the catch leaves FILE_UNKNOW.
            if (TextUtils.isEmpty(end)) {
                filetype = FILE_NO_FILE;
            } else if (end.equals("ppt") || end.equals("pptx")) {
                filetype = FILE_PPT;
            } else if (end.equals("txt")) {
                filetype = FILE_TXT;
            } else if (end.equals("doc") || end.equals("docx")) {
                filetype = FILE_DOC;
            } else if (end.equals("html")) {
                filetype = FILE_HTML;
            } else if (end.equals("jpg") || end.equals("gif")
                    || end.equals("png") || end.equals("jpeg")
                    || end.equals("bmp") || end.equals("wbmp")
                    || end.equals("ico") || end.equals("jpe")) {
                filetype = FILE_IMAGE;
            } else if (end.equals("pdf")) {
                filetype = FILE_PDF;
            } else if (end.equals("zip") || end.equals("rar")) {
                filetype = FILE_ZIP;
            } else if (end.equals("xls") || end.equals("xlsx")) {
                filetype = FILE_XLS;
            } else if (end.equals("mp3") || end.equals("amr") || end.equals("m4a")) {
                filetype = FILE_MP3;
            } else if (end.equals("mp4") || end.equals("mov") || end.equals("mv")) {
                filetype = FILE_VIDEO;
            } else if (end.equals("apk")) {
                filetype = FILE_APK;
            }
        } catch (Exception e) {
        }
        return filetype;
    }
}
