/*
 * Manages log files and file lists. The instance methods share state and need a set order:
 * createFile makes the target directory under external storage, logIntoFile creates a fresh empty
 * file inside it, writeInFIle appends lines to that file, and closeFile closes the last writer.
 * The static helpers stand alone: they measure a file in megabytes, build a timestamped log name,
 * list the app's files changed since the last saved log time (oldest first), and delete a file.
 */
package com.torterex.passenger.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.torterex.passenger.database.PassengerSharedPreference;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Generic class to manage file in the app.
 */
public class FileUtil {
    private File fileName;

    private BufferedWriter buf;
    private File debugLogFile ;
    private static String TAG = FileUtil.class.getSimpleName();

    public void createFile(String name){

        // mkdirs turns this path into a directory, which logIntoFile then uses as the parent of
        // the log file.
        fileName = new File(Environment.getExternalStorageDirectory(),name);

        if(!fileName.exists()){
            try {
                fileName.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static double getFileSizeInMB(File fileName){

        double length;

        if(fileName != null && fileName.exists()){
            long fileSize = fileName.length();
             // Divides bytes by 1024 * 1024, so 2097152 bytes gives 2.0. A null or missing file
             // gives -1.0.
             length = fileSize / (1024.0 * 1024.0);}
        else{
            length =-1.0;
        }
        return length;
    }


    /**
     * For count "3" the name takes the form yyyyMMdd_HHmmss_3_E513_APP.log, using the current
     * local time.
     */
    public static String getAnalyticLogFileName(String count){

        String appendableFileName ="";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();

        appendableFileName = formatter.format(date)+"_"+count;
        return String.format("%1$s_E513_APP.log",appendableFileName);
    }

    public static List<File> getFilesList(final Context context) {
        File fileDir = new File("/data/data/com.torterex.passenger/files/");

        File[] files = fileDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Keeps only files modified after the saved time; the preference is read again for
                // each file tested.
                return file.lastModified() > PassengerSharedPreference.getInstance(context).getLastSavedLogTimeInMilis();
            }
        });

        // directory missing or unreadable
        if (files == null) {
            return new ArrayList<>();
        }

        // Sorts by modification time ascending, so the oldest file comes first and the newest
        // last.
        Arrays.sort(files, new Comparator()
        {
            public int compare(Object o1, Object o2) {

                if(((File)o1).lastModified() > ((File)o2).lastModified()){
                    return 1;
                }
                else if (((File)o1).lastModified() < ((File)o2).lastModified()) {
                    return -1;
                }
                else {
                    return 0;
                }

            }

        });
        // Copies into an ArrayList so callers get a resizable list rather than the fixed-size
        // array view.
        return new ArrayList<>(Arrays.asList(files));
        }

    /**
     *
     * @param fileName
     * @return if file deleted, return true. For false, return false
     */
    public static boolean deleteFile(File fileName){

        // A missing file returns false, the same result as a failed delete.
        if(fileName.exists())
            if(fileName.delete()){
                return true;
            }
        return false;
    }


    public void logIntoFile(String text){

        // Needs createFile to have set fileName first; an existing file with this name is deleted
        // so that the log starts empty.
        debugLogFile = new File(fileName,text);

        try {
            if(debugLogFile.exists()){
                debugLogFile.delete();
            }
            debugLogFile.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void writeInFIle(String text) throws IOException {

         // flush and release the previous writer before opening a new one
         if (buf != null) {
             buf.close();
         }
         // Opens the file in append mode, so each call adds its text and a line break after
         // earlier writes; needs logIntoFile to have set debugLogFile.
         buf = new BufferedWriter(new FileWriter(debugLogFile,true));
         buf.append(text);
         buf.newLine();

    }
    /**
     * The last writer opened by writeInFIle stays open until this call, so its buffered text may
     * not reach the file before then.
     */
    public void closeFile(){
        try {
            buf.close();
        } catch (IOException ignored) {
            Log.e(TAG,ignored.getMessage());
        }
    }

}
