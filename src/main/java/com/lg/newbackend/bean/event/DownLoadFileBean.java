package com.lg.newbackend.bean.event;

/**
 * Progress of a download, handed to the screen: percent done and the downloaded and total sizes as
 * text.
 */
public class DownLoadFileBean {
    private boolean success;
    private int progress;
    private String num;
    private String total;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
