/*
 * Runs the XWalk library decompression on an AsyncTask while a loading page is shown, in two
 * variants. One reports to an XWalkActivity and drives a progress bar; the other reports to an
 * XWalkCoreListener and swaps the loading page background twice. Each task's doInBackground starts
 * a ThreadShow poller that estimates progress from the size of the temporary library file in the
 * app's xwalkcore directory, publishing through the task so updates reach onProgressUpdate on the
 * UI thread. On success onPostExecute notifies the receiver and hides the loading page, and the
 * asyncDecompress overloads build and execute the matching task.
 */
package com.lannolia.ghost.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ghost.R;

import java.io.File;

import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkCoreWrapper;

/**
 * 解压
 *
 */
public class DecompressUtil {
    private Context mContext;

    public DecompressUtil() {
    }

    public DecompressUtil(Context context) {
        this.mContext = context;
    }

    /**
     * mXWalkActivity must be non-null for ThreadShow, which calls getDir on it; the null checks in
     * onPostExecute and onCancelled do not cover that thread.
     */
    public static class ActivityDecompressTask extends AsyncTask<Void, Integer, Boolean> {


        RelativeLayout rl_loading;
        ProgressBar pb_loading;
        XWalkActivity mXWalkActivity;
        /**
         * Divisor for the temporary file length: a file of this many bytes reads as 100 percent,
         * and a file of half that (11009534 bytes) reads as 50.
         */
        private final static int MAX_COUNT = 22019068;

        ActivityDecompressTask(RelativeLayout rl_loading, ProgressBar progressBar, XWalkActivity xWalkActivity) {
            mXWalkActivity = xWalkActivity;
            this.rl_loading = rl_loading;
            this.pb_loading = progressBar;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = false;
            Logger.showI("DecompressUtil解压中....");

            // The polling thread ends once the final library file exists and the temporary one is
            // gone, or once this task has finished.
            new Thread(new ThreadShow()).start();


            try {
                // Failures are only logged and leave success false, so onPostExecute keeps the
                // loading page up and reports nothing ready.
                success = XWalkCoreWrapper.decompressXWalkLibrary();
            } catch (Exception e) {
                Log.w("XWalkActivity", "Decompress library failed: " + e.getMessage());
            }
            return success;
        }

        /**
         * Only values[0] is applied; the second value ThreadShow sends, its idle counter, is
         * ignored here.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            //进度条显示
            pb_loading.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(Boolean result) {


        if (!result) {
            return;
        }
        if (mXWalkActivity != null) {
                mXWalkActivity.onXWalkCoreReady();
            }

            rl_loading.setVisibility(View.GONE);
            Logger.showI("DecompressUtil解压成功");
        }

        /**
         * Cancelling closes the activity, whereas DecompressTask only logs.
         */
        @Override
        protected void onCancelled(Boolean result) {
            Log.d("XWalkActivity", "Decompress cancelled");
            if (mXWalkActivity != null) {
                mXWalkActivity.finish();
            }
        }

        /**
         * Polls once a second on its own thread and turns the temporary file's growth into
         * progress values for the enclosing task.
         */
        class ThreadShow implements Runnable {


            @Override
            public void run() {
                File path = mXWalkActivity.getDir("xwalkcore", Context.MODE_PRIVATE);

                File tmpFile = new File(path, "libxwalkcore.so.tmp");
                File libFile = new File(path, "libxwalkcore.so");
                int count = 0;
                int old = 0;
                // getStatus is read from the enclosing task, so the loop ends by itself once that
                // task reaches FINISHED.
                while (getStatus() != Status.FINISHED) {
                    count++;
                    // length() is 0 while the file does not exist, so this is 0 before
                    // decompression starts writing.
                    int curPro = (int) (tmpFile.length() / (float) MAX_COUNT * 100);


                    // 进度有变化时重新计数
                    if (old != curPro) {
                        // Example: at 50 percent the first poll resets count to 0 and publishes
                        // 50, the next two polls without growth publish 51 and 52, and reaching 51
                        // percent resets count and publishes 51.
                        count = 0;
                        old = curPro;
                    }

                    if (tmpFile.exists()) {
                        // Adding count keeps the bar moving one point per second between real
                        // steps; the sum is not capped at 100.
                        publishProgress(curPro + count, count);
                    } else {
                        // With neither file present, the loop keeps polling every second until
                        // the task has finished.
                        if (libFile.exists()) {
                            // The temporary file has given way to the final one, so the bar is set
                            // full and polling stops.
                            publishProgress(100);
                            break;
                        }
                    }
                    SystemClock.sleep(1000);
                }


            }
        }
    }


    /**
     * Shows its loading page from the constructor; the listener must also be a Context, because
     * ThreadShow casts it to one.
     */
    public static class DecompressTask extends AsyncTask<Void, Integer, Boolean> {


        RelativeLayout loadingPage;
        ProgressBar progressBar;
        XWalkCoreWrapper.XWalkCoreListener listener;
        private final static int MAX_COUNT = 22019068;

        DecompressTask(RelativeLayout rl_loading, ProgressBar pb_loading, XWalkCoreWrapper.XWalkCoreListener listener) {
            this.listener = listener;
            this.loadingPage = rl_loading;
            this.progressBar = pb_loading;
            //显示解压页面
            loadingPage.setVisibility(RelativeLayout.VISIBLE);
            // Background changes are sent as progress codes 1111 and 1112, published after about 3
            // s and 9 s because the first branch sleeps a further 3 s before the next loop sleep.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //当解压的时候，每隔3s更换背景，只更换两次
                    for (int i = 0; i < 2; i++) {

                        SystemClock.sleep(3000);
                        if (i == 0) {
                            publishProgress(1111);

                            SystemClock.sleep(3000);
                        } else if (i == 1) {
                            publishProgress(1112);

                        }
                    }


                }
            }).start();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = false;
            Logger.showI("DecompressUtil解压中....");
            new Thread(new ThreadShow()).start();

            try {
                success = XWalkCoreWrapper.decompressXWalkLibrary();
            } catch (Exception e) {
                Log.w("XWalkActivity", "Decompress library failed: " + e.getMessage());
            }
            return success;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The percentages ThreadShow publishes pass through both checks and change nothing;
            // only these two codes act.
            if (values[0] == 1111) {
                loadingPage.setBackgroundResource(R.drawable.decompress_bg2);
            } else if (values[0] == 1112) {
                loadingPage.setBackgroundResource(R.drawable.decompress_bg3);
            }
            /**
             * 实时替换背景图片
             */
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A failed decompression leaves the loading page up, as a cancelled one does.
            if (!result) {
                return;
            }
            if (listener != null) {
                listener.onXWalkCoreReady();


            }

            loadingPage.setVisibility(View.GONE);
            Logger.showI("DecompressUtil解压成功");
        }

        @Override
        protected void onCancelled(Boolean result) {
            Log.d("XWalkActivity", "Decompress cancelled");
        }

        class ThreadShow implements Runnable {

            @Override
            public void run() {
                // Throws ClassCastException if the listener is not a Context.
                File path = ((Context) listener).getDir("xwalkcore", Context.MODE_PRIVATE);

                File tmpFile = new File(path, "libxwalkcore.so.tmp");
                File libFile = new File(path, "libxwalkcore.so");
                int count = 0;
                int old = 0;
                // Same polling as ActivityDecompressTask.ThreadShow.
                while (getStatus() != Status.FINISHED) {
                    count++;
                    int curPro = (int) (tmpFile.length() / (float) MAX_COUNT * 100);


                    // 进度有变化时重新计数
                    if (old != curPro) {
                        count = 0;
                        old = curPro;
                    }

                    if (tmpFile.exists()) {
                        publishProgress(curPro + count, count);
                    } else {
                        if (libFile.exists()) {
                            publishProgress(100);
                            break;
                        }
                    }
                    SystemClock.sleep(1000);
                }
            }
        }
    }

    /**
     * Builds a fresh task on each call, since an AsyncTask can be executed only once.
     */
    public void asyncDecompress(RelativeLayout loadingPage, ProgressBar progressBar, XWalkCoreWrapper.XWalkCoreListener listener) {
        DecompressTask task = new DecompressTask(loadingPage, progressBar, listener);
        task.execute();
    }

    /**
     * Unlike DecompressTask, this task never makes loadingPage visible, so the caller has to show
     * it first.
     */
    public void asyncDecompress(RelativeLayout loadingPage, ProgressBar pb_loading, TextView tipView, XWalkActivity listener) {
        ActivityDecompressTask task = new ActivityDecompressTask(loadingPage, pb_loading, listener);
        task.execute();
    }
}
