/*
 * Replaces the default handler for uncaught exceptions. On a crash it appends a report to a log
 * file on external storage and sends the report to a server. It then either passes the exception
 * to the previous handler, or shows a toast, schedules MainActivity to start again and kills the
 * process. initCrashHandler must run first, because the report and the restart both use the
 * application it stores.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalravan.android.AppApplication;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;
import com.jalravan.android.main_ui.musicDownLoad.utils.logger.L;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{

    public static CrashHandler mAppCrashHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    AppApplication mAppContext;

    public void initCrashHandler(AppApplication appApplication)
    {
        mAppContext = appApplication;
        // The previous handler is saved before this one is installed, so it can still be reached
        // when this handler declines an exception.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The instance is created on the first call, and it only handles crashes once initCrashHandler
     * has been called on it.
     */
    public static CrashHandler getInstance()
    {
        if (mAppCrashHandler == null)
            mAppCrashHandler = new CrashHandler();
        return mAppCrashHandler;
    }

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        String crashLog = "";
        StringBuilder sb = new StringBuilder();

        // When external storage is not mounted, no report is written or uploaded, and the code
        // goes straight to the restart decision.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + File.separator + "错误日志Log";
            File myLogFile = new File(path);
            if (!myLogFile.exists())
            {
                myLogFile.mkdirs();
            }
            FileWriter fw = null;
            try
            {
                // The file is opened in append mode, so each crash adds to the end of the same
                // file.
                fw = new FileWriter(path + File.separator
                        + "myErrorlog.log", true);

                fw.write(new Date() + "错误原因：" + "\n");
                sb.append(new Date() + "错误原因：" + "\n");

                fw.write("当前版本：" + MyUtils.getAppVersion(mAppContext) + "\n");

                sb.append("当前版本：" + MyUtils.getAppVersion(mAppContext) + "\n");

                fw.write("手机版本：" + MyUtils.getPhoneVersion() + "\n");
                sb.append("手机版本：" + MyUtils.getPhoneVersion() + "\n");

                StackTraceElement[] arr = throwable.getStackTrace();

                // The exception message goes only to the file. The uploaded text in sb carries the
                // date, the versions and the stack frames, but not the message.
                fw.write(throwable.getMessage() + "\n");

                for (int i = 0; i < arr.length; i++)
                {
                    fw.write("file:" + arr[i].getFileName() + " class:"
                            + arr[i].getClassName() + " method:"
                            + arr[i].getMethodName() + " line:"
                            + arr[i].getLineNumber() + "\n");

                    sb.append("file:" + arr[i].getFileName() + " class:"
                            + arr[i].getClassName() + " method:"
                            + arr[i].getMethodName() + " line:"
                            + arr[i].getLineNumber() + "\n");
                }
                fw.write("\n");
                sb.append("\n");
                crashLog = sb.toString();

                fw.close();



                // The upload happens only after the whole file has been written; an IOException
                // skips it and is only logged.
                uploadToServer(crashLog);

            } catch (IOException e)
            {
                Log.e("crash handler", "load file failed...", e.getCause());
            } finally
            {
                if (fw != null)
                {
                    try
                    {
                        fw.close();
                    } catch (IOException e)
                    {
                        Log.e("crash handler", "close file failed...", e);
                    }
                }
            }
        }

        // handleException runs first and starts the toast as a side effect. It returns false only
        // for a null throwable, so only that case goes to the previous handler, and a null
        // throwable with no previous handler still falls into the restart branch.
        if (!handleException(throwable) && mDefaultHandler != null)
        {
            mDefaultHandler.uncaughtException(thread, throwable);
        } else
        {
            try
            {
                // Gives the toast thread time to show before the process dies.
                Thread.sleep(2000);
            } catch (InterruptedException e)
            {
                Log.e("OYE", "error : ", e);
            }

            AlarmManager mgr = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            Intent restartIntent = new Intent(mAppContext, MainActivity.class);
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            restartIntent.putExtra("crash", true);
            PendingIntent intent = PendingIntent.getActivity(
                    mAppContext,
                    0,
                    restartIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // The alarm fires one second from now on wall-clock time and starts MainActivity in a
            // new task with crash set to true; the process is killed right after.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            System.gc();
        }
    }

    //将异常信息上传到服务器
    private void uploadToServer(String log)
    {
        L.sendLogToServer("crash",log);
    }

    private boolean handleException(Throwable throwable)
    {
        if (throwable == null)
            return false;
        new Thread()
        {
            public void run()
            {
                // Toast needs a Looper on the calling thread, so this thread prepares its own and
                // then stays in loop.
                Looper.prepare();
                Toast.makeText(mAppContext, "很抱歉，示例App出现了一些问题，正在重启", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }

}
