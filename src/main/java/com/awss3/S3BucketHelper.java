package com.awss3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rest.WebRequestHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads pictures to the storage bucket, each in a large and a thumbnail size, with the storage
 * REST call (PUT of the file at bucket/key). Each file's key is its own folder and name (e.g.
 * "large/verifydoc_image_1.jpg"), so the two sizes pair up; its address afterwards is the URL it
 * was put at. The storage is reached beside the backend, at the base URL's "storage/".
 */
public class S3BucketHelper {

    /**
     * One thread for every helper, so uploads run one at a time in the order they were asked for.
     */
    private static final ExecutorService UPLOADER = Executors.newSingleThreadExecutor();
    /**
     * Listeners are told on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface OnS3BucketHelperListener {
        void onUploadComplete(S3BucketFile s3BucketFile);
    }

    private final Context context;

    public S3BucketHelper(Context context) {
        // The application context, so a helper kept by an upload does not hold the screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Uploads the file's thumbnail and large picture one after the other, then tells its listener
     * on the main thread; the file is a success only when both went up.
     */
    public void uploadFile(final S3BucketFile s3BucketFile) {
        final String storage = WebRequestHelper.getBaseUrl(context) + "storage/";
        UPLOADER.execute(new Runnable() {
            @Override
            public void run() {
                String bucket = storage + s3BucketFile.bucket_name + "/";
                // The thumbnail goes first; the large picture is still tried when the thumbnail
                // failed.
                s3BucketFile.bucket_thumb_url = put(bucket, s3BucketFile.thumb_path);
                s3BucketFile.bucket_large_url = put(bucket, s3BucketFile.large_path);
                s3BucketFile.success = s3BucketFile.bucket_thumb_url != null && s3BucketFile.bucket_large_url != null;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the result is only in the file's fields.
                        if (s3BucketFile.listener != null) {
                            s3BucketFile.listener.onUploadComplete(s3BucketFile);
                        }
                    }
                });
            }
        });
    }

    /**
     * The uploaded file's address, null when it could not be put there.
     */
    private static String put(String bucket, String path) {
        // No path means no address, so the file cannot count as a success.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // E.g. ".../large/verifydoc_image_1.jpg" is put at bucket + "large/verifydoc_image_1.jpg".
        String url = bucket + file.getParentFile().getName() + "/" + file.getName();
        HttpURLConnection connection = null;
        try (InputStream in = new FileInputStream(file)) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Gives up after 15 s without a connection or 60 s without a response.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            // Needed for the PUT to carry the file as its body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            // Only 200 counts as put; any other status, including other 2xx codes, gives null.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? url : null;
        } catch (IOException e) {
            // Failures come back as null rather than thrown, so the listener is still told.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A picture to upload into a bucket folder (e.g. "my-bucket/verifydoc"): the local paths of
     * its thumbnail and large sizes, and after the upload their addresses.
     */
    public static class S3BucketFile {

        private final String bucket_name;
        private final String thumb_path;
        private final String large_path;
        private String bucket_thumb_url;
        private String bucket_large_url;
        private boolean success;
        private OnS3BucketHelperListener listener;

        public S3BucketFile(String bucket_name, String thumb_path, String large_path) {
            this.bucket_name = bucket_name;
            this.thumb_path = thumb_path;
            this.large_path = large_path;
        }

        public void setOnS3BucketHelperListener(OnS3BucketHelperListener listener) {
            this.listener = listener;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getBucket_large_url() {
            return bucket_large_url;
        }

        @Override
        public String toString() {
            return "S3BucketFile{bucket_name=" + bucket_name + ", thumb_path=" + thumb_path + ", large_path="
                    + large_path + ", bucket_thumb_url=" + bucket_thumb_url + ", bucket_large_url="
                    + bucket_large_url + ", success=" + success + "}";
        }
    }
}
