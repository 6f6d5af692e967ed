/*
 * Downloads documents over HTTP into language-specific local cache folders and opens them with an
 * external viewer, showing a cancellable progress dialog during the download. The public download
 * methods build a local path from the URL or a given name and reuse a cached file when it is
 * present. Two of them, downLoadPdf and downLoadParameter, also require the file's length to match
 * the size recorded in PDFLoadingDBDao. Otherwise they start a DownPdf or DownAttachments
 * AsyncTask, which streams the response to disk, shows percentages in the dialog, records the
 * final size and launches a view intent. Callers get the helper through getInstance, which cancels
 * the previous instance's PDF task.
 */
package com.lg.newbackend.support.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteAnnexBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.communication.Constant;
import com.lg.newbackend.support.database.dao.PDFLoadingDBDao;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.more.WebViewActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds one callback per instance; the static field below keeps only the newest instance, so a new
 * getInstance call replaces the helper used by earlier callers.
 */
public class DownloadPdfHelper {
    private static final String TAG = "DownloadPdfHelper";

    /**
     * The last activity passed to any download method; both task types read it for the dialog,
     * string resources and intents, so a later call changes what a running task uses.
     */
    private Activity activity;

    /**
     * Shared by DownPdf and DownAttachments; each task's onPreExecute replaces it, so only the
     * most recently started task's dialog is tracked here.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Only this task is cancelled by downTaskCancel and getInstance; mDownAttachments is never
     * cancelled from outside its own dialog.
     */
    private DownPdf downTask;
    private LoadCallback callback;

    private static DownloadPdfHelper downloadPdfHelper;

    private DownAttachments mDownAttachments;


    private DownloadPdfHelper(LoadCallback callback){
        this.callback=callback;
    }



    /**
     * A cached file is reused only if the database has a non-zero size for the path and the file
     * on disk has exactly that length; any other existing file is treated as partial or stale.
     */
    public void downLoadPdf(Activity activity, String urlwitout){
        this.activity = activity;

        String url=urlwitout;
        Log.d(TAG, "下载地址为：" + url+"");
        // Spaces become %20 so URL accepts them; getPdfNameForURL turns them back into spaces, so
        // the cache file name keeps the original spelling.
        url = url.trim().replaceAll(" ", "%20");
        Log.d(TAG, "转换后的下载地址为："+url);
        String path=getPdfNameForURL(url);

        int pdfSize= PDFLoadingDBDao.getPdfSizeForName(path);


        File file=new File(path);

        if(pdfSize!=0&&file.exists()&&file.length()==pdfSize){
            if(path.toLowerCase().contains(".pdf")){
                openPDFfile(activity, path);
            }else{
                // Non-PDF files are handed back through the callback instead of being opened here.
                callback.onSuccess(path);
            }
        }else{
            if(file.exists()){
                // The database row is removed only if the delete succeeds, so a row is never left
                // without a matching cleanup attempt of the file.
                if(file.delete()){
                    PDFLoadingDBDao.deleteOnePdf(path);
                }
            }

            if (PropertyUtil.isCn()) {
                downTask = new DownPdf(null);
                downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
            } else {
                downTask = new DownPdf(null);
                // execute uses AsyncTask's default serial executor, so in this branch PDF
                // downloads run one after another rather than in the shared thread pool.
                downTask.execute(url);
            }
        }
    }


    /**
     * Unlike downLoadPdf, any existing file at the named path counts as cached; no size is checked
     * against the database.
     */
    public void downLoadNamePdf(Activity activity, String urlwitout, String name){
        this.activity = activity;

        String url=urlwitout;
        Log.d(TAG, "下载地址为：" + url+"");
        url = url.trim().replaceAll(" ", "%20");
        Log.d(TAG, "转换后的下载地址为："+url);
        String path=getPdfName(url,name);
        File file=new File(path);

        if(!file.exists()){

            // The precomputed path is passed in so the background thread writes to the
            // caller-chosen name rather than one derived from the URL.
            downTask = new DownPdf(path);
            downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);

        }else{
            if(path.toLowerCase().contains(".pdf")){
                openPDFfile(activity, path);
            }else{
                callback.onSuccess(path);
            }
        }
    }

    public void downLoadNameSinglePdf(Activity activity, String urlwitout, String name){
        this.activity = activity;

        String url=urlwitout;
        Log.d(TAG, "下载地址为：" + url+"");
        url = url.trim().replaceAll(" ", "%20");
        Log.d(TAG, "转换后的下载地址为："+url);
        // Appends the six characters just before the last four of the URL, so the URL must be at
        // least ten characters long. For example, ".../report_123456.pdf" adds "123456", and
        // getPdfName then appends ".pdf".
        name=name+url.substring(url.length()-10, url.length()-4);

        // Slashes are stripped so the appended URL characters cannot add directory levels to the
        // file name.
        name=name.trim().replaceAll("/", "");

        String path=getPdfName(url,name);
        File file=new File(path);

        if(!file.exists()){

            downTask = new DownPdf(path);
            downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);

        }else{
            if(path.toLowerCase().contains(".pdf")){
                openPDFfile(activity, path);
            }else{
                callback.onSuccess(path);
            }
        }
    }

    /**
     * The cache path comes from the attachment's own file name, checked to stay inside the cache
     * folder. The same database size check as downLoadPdf decides whether the cached copy is
     * complete.
     */
    public void downLoadParameter(Activity activity, String url, final NoteAnnexBean fileBean) {
        this.activity = activity;

        Log.d(TAG, "下载地址为：" + url+"");
        url = url.trim().replaceAll(" ", "%20");
        Log.d(TAG, "转换后的下载地址为："+url);
        String path = getAttachmentName(url, fileBean.getFileName());

        int pdfSize = PDFLoadingDBDao.getPdfSizeForName(path);
        File file = new File(path);

        if (pdfSize != 0 && file.exists() && file.length() == pdfSize) {

            // Each listed office or PDF type is opened through its MIME type from Constant. Any
            // other type shows a toast and falls back to WebViewActivity with the public URL.
            switch (fileBean.getFileType()) {
                case "pdf":
                    openAttachment(activity, path, fileBean);
                    break;
                case "doc":
                    openAttachment(activity, path, fileBean);
                    break;
                case "docx":
                    openAttachment(activity, path, fileBean);
                    break;
                case "ppt":
                    openAttachment(activity, path, fileBean);
                    break;
                case "pptx":
                    openAttachment(activity, path, fileBean);
                    break;
                case "xls":
                    openAttachment(activity, path, fileBean);
                    break;
                case "xlsx":
                    openAttachment(activity, path, fileBean);
                    break;
                default:
                    ToastShowHelper.showToast(R.string.no_app_to_view, true, false);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", fileBean.getPublic_url());
                    intent.putExtra("name", fileBean.getFileName());
                    intent.putExtra("type", fileBean.getFileType());
                    activity.startActivity(intent);
                    break;
            }

        } else {
            if (file.exists()) {
                if (file.delete()) {
                    PDFLoadingDBDao.deleteOnePdf(path);
                }
            }

            // Runs even when getAttachmentName returned an empty path. The task then fails to open
            // an output stream and reports the failure in onPostExecute.
            mDownAttachments = new DownAttachments(fileBean);
            mDownAttachments.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);

        }
    }

    /**
     * Cancels the previous instance's DownPdf before replacing it, so at most one PDF download
     * started through getInstance keeps running. A running DownAttachments is not cancelled here.
     */
    public static DownloadPdfHelper getInstance(LoadCallback callback) {
        if (downloadPdfHelper != null) {
            downloadPdfHelper.downTaskCancel();
        }

        downloadPdfHelper = new DownloadPdfHelper(callback);
        return downloadPdfHelper;
    }

    /**
     * Builds the name as a language prefix plus the last URL path segment. For example,
     * ".../docs/Guide%20A.pdf" in a Chinese locale gives "zhGuide A.pdf" under PDF_CACHE_PATH +
     * "ZH/".
     */
    public String getPdfNameForURL(String url){
        url=url.replaceAll("%20", " ");
        String fname = "";


        if(Utility.getCurrentAppLanguage().toLowerCase().contains("zh")){
            fname+="zh";
        }else{
            fname+="us";
        }




        // Everything after the final "/" is kept, including any query string; a URL ending in "/"
        // yields only the prefix.
        fname+=url.substring(url.lastIndexOf("/")+1);


        String path ="";

        if(fname.toLowerCase().contains(".pdf")){
            if(Utility.getCurrentAppLanguage().toLowerCase().contains("zh")){
                path =GlobalConstant.PDF_CACHE_PATH+"ZH/";
            }else{
                path =GlobalConstant.PDF_CACHE_PATH+"US/";
            }
        }else{
            // Any URL whose last segment has no ".pdf" is stored in the video cache folder instead
            // of a language folder.
            path = GlobalConstant.VIDEO_CACHE_PATH;
        }
        File file=new File(path);
        if(!file.exists()){
            // File.mkdir creates only the last directory level, so the parent cache folder must
            // already exist for this to succeed.
            file.mkdir();
        }

        Log.d(TAG, "拼接的文件名为："+path+fname);
        return path+fname;
    }

    /**
     * The folder is chosen from ".pdf" anywhere in the URL. The extension comes from the last "."
     * in the URL, so "a/x.pdf" with name "Plan" gives "Plan.pdf".
     */
    public String getPdfName(String url,String name){
        String fname = name;

        String path ="";
        if(url.toLowerCase().contains(".pdf")){
            if(Utility.getCurrentAppLanguage().toLowerCase().contains("zh")){
                path =GlobalConstant.PDF_CACHE_PATH+"ZH/";
            }else{
                path =GlobalConstant.PDF_CACHE_PATH+"US/";
            }
        }else{
            path = GlobalConstant.VIDEO_CACHE_PATH;
        }
        File file=new File(path);
        if(!file.exists()){
            file.mkdir();
        }

        fname=fname.concat(url.substring(url.lastIndexOf(".")));

        Log.d(TAG, "拼接的文件名为："+path+fname);
        return path+fname;
    }

    /**
     * Returns "" when both inputs are empty or when the file name would resolve outside the chosen
     * cache folder; callers treat "" as a failed lookup.
     */
    private String getAttachmentName(String url, String fileName) {
        String fname = "";
        String path = "";

        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(fileName)) {
            return path;

        } else {
            url = url.replaceAll("%20", " ");


            if (url.toLowerCase().contains(".pdf")) {
                if (Utility.getCurrentAppLanguage().toLowerCase().contains("zh")) {
                    path = GlobalConstant.PDF_CACHE_PATH + "ZH/";
                } else {
                    path = GlobalConstant.PDF_CACHE_PATH + "US/";
                }
            } else {
                path = GlobalConstant.VIDEO_CACHE_PATH;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }

            fname = fileName;
            // A name such as "../x.pdf" resolves to a location outside the cache folder, so the
            // whole path is rejected.
            if (!isInsideFolder(path, path + fname)) {
                return "";
            }
        }
        return path + fname;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test. Folder "/a/b" with file "/a/b/../c" gives "/a/c", which does not start with "/a/b/".
     */
    private static boolean isInsideFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The trailing separator stops a sibling such as "/a/bc/f" from matching base "/a/b".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Used in finally blocks after the streams may already be closed; closing a Closeable a second
     * time has no effect, and close failures are only logged.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }
    /**
     * 对pdf文件进行下载、打开
     *
     */
    class DownPdf extends AsyncTask<String, Integer, Integer>{
        /**
         * Null or empty means the path is computed in doInBackground from the URL; otherwise it is
         * the exact path to write.
         */
        String filename;
        /**
         * Set on the background thread and read by onPostExecute and onCancelled; it stays null if
         * the request fails before the name is chosen.
         */
        String newFilename;
        /**
         * The server-reported Content-Length; the completeness check and the database record both
         * use this value.
         */
        int contentLength;
        String loadText;

        public DownPdf(String string){
            filename=string;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new CustomProgressDialog(activity);
            loadText=activity.getString(R.string.progressdialog_pdfloading);
            String str=activity.getString(R.string.progressDialog_pdfLoadStart);
            progressDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task with interruption, so onCancelled
                    // runs instead of onPostExecute and deletes the partial file.
                    DownPdf.this.cancel(true);
                }
            });
            progressDialog.setAttr(str);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            String urlString =params[0];

            if(!PropertyUtil.isCn()){
                if(!urlString.contains("https://www.")){
                    urlString=urlString.replaceFirst("https://", "https://www.");
                }
            }

            Log.d(TAG, "传入的参数为：" + urlString);
            FileOutputStream outputStream = null;
            URL url;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                url = new URL(urlString);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Asking for an uncompressed body keeps getContentLength equal to the number of
                // bytes written to disk, which the later length checks rely on.
                connection.setRequestProperty("Accept-Encoding", "identity");
                inputStream = connection.getInputStream();
                contentLength = connection.getContentLength();

                Log.d(TAG, "要下载的pdf大小为"+contentLength);

                if(TextUtils.isEmpty(filename)){
                    newFilename = getPdfNameForURL(urlString);
                }else{
                    newFilename=filename;
                }

                File file=new File(newFilename);
                Log.d(TAG, "file.length()="+file.length()+",contentLength="+contentLength);
                // A file of a different length is discarded before rewriting. One that already
                // matches ends the task with -1, which onPostExecute reports as a failure.
                if(file.exists()&&file.length()!=contentLength){
                    file.delete();
                }else if(file.exists()&&file.length()==contentLength){
                    return -1;
                }

                byte[] temp = new byte[1024];
                int length = 0;
                outputStream = new FileOutputStream(newFilename);

                int count=0;

                while ((length = inputStream.read(temp)) != -1) {
                    outputStream.write(temp, 0, length);
                    count=count+length;
                    // The chunk just read is written before breaking, so a cancelled download
                    // leaves a partial file that onCancelled removes.
                    if (isCancelled()) {
                        break;
                    }

                    // The 100L forces long arithmetic so large files do not overflow int. For
                    // example, 512000 of 1024000 bytes gives 50.
                    int progress=(int)((count*100L)/contentLength);//下载进度

                    publishProgress(progress);

                    Log.d(TAG, "完成"+progress+"%");

                }

                outputStream.close();
                inputStream.close();
                Log.d(TAG, "文件下载完成");

            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e(TAG, "打开pdf连接失败："+e.getMessage());
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "打开输入流失败"+e.getMessage());
                return -1;
            }catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "文件下载异常，错误信息为："+e.getMessage());
                return -1;
            } finally {
                // Closes the streams again on every exit path, including the early returns and
                // exceptions above.
                closeQuietly(outputStream);
                closeQuietly(inputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The prefix comes from a string resource, so a value of 37 shows that text followed
            // by "37%".
            String string=loadText+values[0]+"%";
            progressDialog.setAttr(string);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // An empty name means no target path was available, so nothing is recorded or opened.
            if (TextUtils.isEmpty(newFilename)) {
                ToastShowHelper.showToast(activity.getString(R.string.down_file_null), true, false);
                return;
            }

            if (result == -1) {
                ToastShowHelper.showToast("download failed... integer == -1", true, false);
                return;
            }

            File file = new File(newFilename);

            // A length mismatch means the transfer stopped early, so the file is deleted rather
            // than cached.
            if(file.exists()&&file.length()!=contentLength){
                ToastShowHelper.showToast("download failed... file.exists()", true, false);
                file.delete();
                return;
            }

            try {
                // Recording the size lets later downLoadPdf or downLoadParameter calls accept this
                // file as complete.
                PDFLoadingDBDao.insterOnePdf(newFilename, contentLength);
                // The viewer is launched only if the starting activity is still the app's current
                // one, so no viewer opens after the user has left it; exceptions here are only
                // logged.
                if(GlobalApplication.getInstance().getmCurrentActivity().equals(activity)) {
                    openPDFfile(activity, newFilename);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "打开pdf文件失败："+e.getMessage());
                return;
            }
        }

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (newFilename == null) {
                return;
            }

            File file= new File(newFilename);
            Log.d(TAG, "downPdf cancel"+integer);

            if (file.exists()) {
                file.delete();
                Log.d(TAG, "downPdf delete");
            }
        }
    }

    /**
     * 打开PDF的方法
     */
    private void openPDFfile(Activity activity, String path){
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setAction(Intent.ACTION_VIEW);

        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(path));
        it.setDataAndType(uri, "application/pdf");

        try {
            activity.startActivity(it);
        } catch (ActivityNotFoundException e) {
            ToastShowHelper.showToast("No Application Available to View PDF", true, false);
        }
    }

    private void openAttachment(Activity activity, String path, NoteAnnexBean fileBean) {
        Constant constant = Constant.getInstance();
        // The MIME type is looked up by the attachment's file type in Constant's map, so a type
        // missing from the map gives a null type.
        String fileType = constant.getFileMime().get(fileBean.getFileType());
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.setAction(Intent.ACTION_VIEW);

        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(path));
        Log.i(TAG, path+"------------------------------");
        it.setDataAndType(uri, fileType);

        try {
            activity.startActivity(it);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, the attachment is shown in WebViewActivity
            // using its public URL instead of the local file.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", fileBean.getPublic_url());
            intent.putExtra("name", fileBean.getFileName());
            intent.putExtra("type", fileBean.getFileType());
            activity.startActivity(intent);
        }
    }

    /**
     * Follows the same download flow as DownPdf, but takes its path from the attachment's file
     * name and opens the result with openAttachment.
     */
    public class DownAttachments extends AsyncTask<String, Integer, Integer>{
        String loadText;
        String newFilename;
        int contentLength;
        /**
         * Supplies both the file name used for the local path and the type and public URL used
         * when opening.
         */
        private NoteAnnexBean mAnnexBean;

        public DownAttachments(NoteAnnexBean NoteAttachmentInfo) {
            mAnnexBean = NoteAttachmentInfo;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new CustomProgressDialog(activity);
            loadText=activity.getString(R.string.progressdialog_pdfloading);
            String str=activity.getString(R.string.progressDialog_pdfLoadStart);
            progressDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    DownAttachments.this.cancel(true);
                }
            });
            progressDialog.setAttr(str);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            String urlString =params[0];
            Log.d(TAG, "传入的参数为：" + urlString);
            FileOutputStream outputStream = null;
            URL url;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                url = new URL(urlString);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Encoding", "identity");
                inputStream = connection.getInputStream();
                contentLength = connection.getContentLength();

                Log.d(TAG, "要下载的pdf大小为"+contentLength);

                // Computed after the connection opens. An empty result makes the FileOutputStream
                // below fail, ending the task with -1.
                newFilename = getAttachmentName(urlString, mAnnexBean.getFileName());

                File file=new File(newFilename);
                Log.d(TAG, "file.length()="+file.length()+",contentLength="+contentLength);
                if(file.exists()&&file.length()!=contentLength){
                    file.delete();
                }else if(file.exists()&&file.length()==contentLength){
                   // An existing file of matching length ends the task with -1, which
                   // onPostExecute shows as a download failure.
                   return -1;
                }

                byte[] temp = new byte[1024];
                int length = 0;
                outputStream = new FileOutputStream(newFilename);

                int count=0;

                while ((length = inputStream.read(temp)) != -1) {
                    outputStream.write(temp, 0, length);
                    count=count+length;
                    if (isCancelled()) {
                        break;
                    }

                    int progress=(int)((count*100L)/contentLength);//下载进度

                    publishProgress(progress);

                    Log.d(TAG, "完成"+progress+"%");

                }

                outputStream.close();
                inputStream.close();
                Log.d(TAG, "文件下载完成");

            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e(TAG, "打开pdf连接失败："+e.getMessage());
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "打开输入流失败"+e.getMessage());
                return -1;
            }catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "文件下载异常，错误信息为："+e.getMessage());
                return -1;
            } finally {
                closeQuietly(outputStream);
                closeQuietly(inputStream);
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            String string=loadText+values[0]+"%";
            progressDialog.setAttr(string);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // Null means doInBackground failed before choosing a path, such as a connection error;
            // that case gets the generic failure toast in the else branch.
            if (newFilename != null) {

                // Empty means getAttachmentName rejected the name or had no inputs, so there is no
                // file to check or open.
                if (TextUtils.isEmpty(newFilename)) {
                    Log.i(TAG, "获取文件失败...：" + newFilename.toString());
                    ToastShowHelper.showToast(activity.getString(R.string.down_file_failed) + newFilename.toString(), true, false);
                    return;
                }

                if (result == -1) {
                    ToastShowHelper.showToast(R.string.down_file_failed, true, false);
                    return;
                }

                File file = new File(newFilename);

                // The file is shorter or longer than announced, so it is removed rather than
                // recorded in the database.
                if(file.exists()&&file.length()!=contentLength) {
                    ToastShowHelper.showToast(R.string.down_file_exists, true, false);
                    file.delete();
                    return;
                }

                try {
                    PDFLoadingDBDao.insterOnePdf(newFilename, contentLength);
                    // Opens only while the same activity is still in front, matching DownPdf's
                    // rule.
                    if(GlobalApplication.getInstance().getmCurrentActivity().equals(activity)) {
                        openAttachment(activity, newFilename, mAnnexBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "打开pdf文件失败："+e.getMessage());
                    return;
                }
            } else {
                ToastShowHelper.showToast(R.string.down_file_failed, true, false);
            }
        }

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            if (newFilename == null) {
                return;
            }

            File file= new File(newFilename);
            Log.d(TAG, "downPdf cancel"+integer);

            if (file.exists()) {
                file.delete();
                Log.d(TAG, "downPdf delete");
            }
        }
    }

    /**
     * Receives the local path of a cached file that the helper does not open itself because its
     * name does not contain ".pdf".
     */
    public interface LoadCallback{
        void onSuccess(String path);
    }

    /**
     * Cancels with interruption only when a DownPdf exists and has not already been cancelled; its
     * onCancelled then removes any partial file.
     */
    public void downTaskCancel() {
        if (downTask != null && !downTask.isCancelled()) {
            downTask.cancel(true);
        }

    }

}
