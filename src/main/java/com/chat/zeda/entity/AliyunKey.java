/*
 * Holds an upload grant as strings: endpoint, bucket, access key and secret, session token, upload
 * path and expiry. It has getters only, so nothing in this class changes the values once they are
 * filled in.
 */
package com.chat.zeda.entity;

/**
 * Upload permission from storage/upload/apply; expire "-1" means none was given.
 */
public class AliyunKey {
    private String endpoint;
    private String bucket;
    private String key;
    private String secret;
    private String token;
    private String path;
    private String expire;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getPath() {
        return path;
    }

    public String getExpire() {
        return expire;
    }
}
