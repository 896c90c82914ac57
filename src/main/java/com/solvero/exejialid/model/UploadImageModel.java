package com.solvero.exejialid.model;

/**
 * 图片上传的回复, 字段在顶层: 头像上传读 path 与 image (完整地址为 path + image), 复议图片上传读 url.
 */
public class UploadImageModel {

    private String image;
    private String msg;
    private String path;
    private int status;
    private String url;

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
