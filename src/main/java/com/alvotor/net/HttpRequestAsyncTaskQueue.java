/*
 * Keeps a process-wide registry of running HTTP AsyncTasks so they can be cancelled by request URL
 * or by a caller-chosen owner object, and starts each one on a thread pool. AddTask records the
 * task and gives it an OnHttpRequestQueue callback that drops its entry when it completes. It then
 * executes the task: text tasks on the text pool, other HttpRequestAsyncTasks on the stream pool,
 * and uploads on the upload pool without recording them. The pools start unset, so the matching
 * Set method has to run before AddTask on API 11 and above.
 */
package com.alvotor.net;

import android.os.Build;
import android.text.TextUtils;

import com.alvotor.listener.OnHttpRequestListener;
import com.alvotor.listener.OnHttpRequestQueue;
import com.alvotor.listener.OnUploadFileListener;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP请求队列(API 11以上使用线程池并行执行)<br>
 *
 */
public class HttpRequestAsyncTaskQueue {
    /**
     * Tasks keyed by the full request URL, GET parameters included; a later task with the same URL
     * replaces the entry, and CancelTask(String) then reaches only the later one.
     */
    private HashMap<String, HttpRequestAsyncTask> mQueueMap = new HashMap<String, HttpRequestAsyncTask>();
    /**
     * Holds at most one task per owner object, since AddTask(Object, ...) cancels and removes the
     * owner's previous task before storing the new one.
     */
    private HashMap<Object, HttpRequestAsyncTask> mObjectQueueMap = new HashMap<Object, HttpRequestAsyncTask>();
    private ExecutorService HTTP_TEXT_TASK_EXECUTOR;
    private ExecutorService HTTP_UPLOAD_TASK_EXECUTOR;
    private ExecutorService HTTP_STREAM_TASK_EXECUTOR;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpRequestAsyncTaskQueue instance;

    /**
     * 获取队列管理器<br>
     * @return
     */
    public static HttpRequestAsyncTaskQueue getInstance(){
        if(instance == null){
            synchronized (HttpRequestAsyncTaskQueue.class){
                if(instance == null){
                    instance = new HttpRequestAsyncTaskQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 设置HTTP文本线程池，默认是5<br>
     * @param executor
     */
    public void SetHttpTextTaskExecutor(ExecutorService executor){
        // A null argument still leaves a usable pool, a newly created fixed pool, so after any of
        // the three setters runs its field is not null.
        if(executor == null){
            HTTP_TEXT_TASK_EXECUTOR = Executors.newFixedThreadPool(5);
            return;
        }

        HTTP_TEXT_TASK_EXECUTOR = executor;
    }

    /**
     * 设置HTTP上传文件线程池，默认是3<br>
     * @param executor
     */
    public void SetHttpUploadTaskExecutor(ExecutorService executor){
        if(executor == null){
            HTTP_UPLOAD_TASK_EXECUTOR = Executors.newFixedThreadPool(3);
            return;
        }

        HTTP_UPLOAD_TASK_EXECUTOR = executor;
    }

    /**
     * 设置HTTP文件流下载线程池，默认是10<br>
     * @param executor
     */
    public void SetTaskStreamExecutor(ExecutorService executor){
        if(executor == null){
            HTTP_STREAM_TASK_EXECUTOR = Executors.newFixedThreadPool(10);
            return;
        }

        HTTP_STREAM_TASK_EXECUTOR = executor;
    }

    /**
     * 获取请求文本数据线程池<br>
     * @return
     */
    public ExecutorService GetHttpTextTaskExecutor(){
        return HTTP_TEXT_TASK_EXECUTOR;
    }

    /**
     * 获取请求上传文件线程池<br>
     * @return
     */
    public ExecutorService GetHttpUploadTaskExecutor(){
        return HTTP_UPLOAD_TASK_EXECUTOR;
    }

    /**
     * 获取请求文件流线程池<br>
     * @return
     */
    public ExecutorService GetHttpStreamTaskExecutor(){
        return HTTP_STREAM_TASK_EXECUTOR;
    }

    /**
     * 取消队列中指定url的请求<br>
     * @param requestUrl HTTP请求URL,带GET参数的,例如:http://www.baidu.com/index?a=b
     */
    public void CancelTask(String requestUrl){
        if(TextUtils.isEmpty(requestUrl))
            return;

        // cancel(true) allows the running thread to be interrupted; the entry is removed either
        // way, and an unknown URL changes nothing.
        if(mQueueMap.get(requestUrl) != null)
            mQueueMap.get(requestUrl).cancel(true);

        mQueueMap.remove(requestUrl);
    }

    /**
     * 取消队列中指定Object的请求<br>
     * @param object 防止网络超时时，ASyncTask资源没释放，而View或我对象已经重置而引发的安全问题
     */
    public void CancelTask(Object object){
        if(object == null)
            return;

        if(mObjectQueueMap.get(object) != null)
            mObjectQueueMap.get(object).cancel(true);

        mObjectQueueMap.remove(object);
    }

    /**
     * 添加HTTP请求队列<br>
     * 同一object之前的请求会被取消<br>
     * @param object 防止网络超时时，ASyncTask资源没释放，而View或我对象已经重置而引发的安全问题
     * @param listener
     */
    public void AddTask(final Object object, final HttpRequestAsyncTask asyncTask, OnHttpRequestListener listener){
        // Cancels whatever task the same owner started before, so only the newest request for that
        // owner reaches onPostExecute.
        CancelTask(object);
        mObjectQueueMap.put(object, asyncTask);

        // The completion callback removes the finished task from the URL map or the owner map, so
        // entries do not outlive their tasks; this owner-keyed path never adds to the URL map.
        asyncTask.OnHttpRequestQueue(new OnHttpRequestQueue(){

            @Override
            public void OnComplete(String requestUrl) {
                mQueueMap.remove(requestUrl);
            }

            @Override
            public void OnComplete(Object object) {
                mObjectQueueMap.remove(object);
            }});

        // executeOnExecutor exists from API 11; below that, execute() uses the platform's default
        // AsyncTask scheduling.
        if(Build.VERSION.SDK_INT >= 11){
            // Only HttpTextAsyncTask goes to the text pool; every other subtype,
            // HttpStreamAsyncTask included, shares the stream pool.
            if(asyncTask instanceof HttpTextAsyncTask)
                asyncTask.OnHttpRequest(listener).executeOnExecutor(HTTP_TEXT_TASK_EXECUTOR);
            else
                asyncTask.OnHttpRequest(listener).executeOnExecutor(HTTP_STREAM_TASK_EXECUTOR);
            return;
        }

        asyncTask.OnHttpRequest(listener).execute();
    }

    /**
     * 添加HTTP请求队列<br>
     * @param asyncTask
     * @param listener
     */
    public void AddTask(HttpRequestAsyncTask asyncTask, OnHttpRequestListener listener){
        // Keyed by the URL as it stands when the task is added, so CancelTask(String) needs that
        // exact string.
        mQueueMap.put(asyncTask.mHttpRequest.GetRequestUrl(), asyncTask);
        asyncTask.OnHttpRequestQueue(new OnHttpRequestQueue(){

            @Override
            public void OnComplete(String requestUrl) {
                mQueueMap.remove(requestUrl);
            }

            @Override
            public void OnComplete(Object object) {
                mObjectQueueMap.remove(object);
            }});

        if(Build.VERSION.SDK_INT >= 11){
            if(asyncTask instanceof HttpTextAsyncTask)
                asyncTask.OnHttpRequest(listener).executeOnExecutor(HTTP_TEXT_TASK_EXECUTOR);
            else
                asyncTask.OnHttpRequest(listener).executeOnExecutor(HTTP_STREAM_TASK_EXECUTOR);
            return;
        }

        asyncTask.OnHttpRequest(listener).execute();
    }

    /**
     * 添加文件上传请求队列<br>
     * @param asyncTask
     * @param listener
     */
    public void AddTask(HttpUploadFileAsyncTask asyncTask, OnUploadFileListener listener){
        // Upload tasks are added to neither map, so this queue's CancelTask methods cannot reach
        // them.
        if(Build.VERSION.SDK_INT >= 11){
            asyncTask.OnUploadFileListener(listener).executeOnExecutor(HTTP_UPLOAD_TASK_EXECUTOR);
            return;
        }

        asyncTask.OnUploadFileListener(listener).execute();
    }
}
