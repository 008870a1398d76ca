package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Where uploads go on S3: the bucket and the folder for verification documents.
 */
public class AwsModel extends AppBaseModel {

    String BUCKET_NAME;
    String VERIFYDOC_IMAGE_PATH;

    public String getVERIFYDOC_IMAGE_PATH() {
        return VERIFYDOC_IMAGE_PATH;
    }

    /**
     * The bucket followed by a folder, e.g. "my-bucket/verifydoc"; just the bucket for an empty
     * folder.
     */
    public String getFullBucketPath(String path) {
        String bucket = getValidString(BUCKET_NAME);
        String folder = getValidString(path);
        // Leading slashes are dropped: "/verifydoc" gives "verifydoc".
        while (folder.startsWith("/")) {
            folder = folder.substring(1);
        }
        // A null, empty or all-slash folder gives just the bucket.
        if (folder.isEmpty()) {
            return bucket;
        }
        // "my-bucket/" with "docs" gives "my-bucket/docs", with no double slash.
        if (bucket.endsWith("/")) {
            return bucket + folder;
        }
        // A missing bucket name gives "/docs".
        return bucket + "/" + folder;
    }
}
