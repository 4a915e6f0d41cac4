// Stand-in for the Aliyun player SDK's VidSts (com.aliyun.player, not served here): a video to play by its id with STS credentials.
package com.aliyun.player.source;

public class VidSts {
    private String vid;
    private StsInfo stsInfo;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public StsInfo getStsInfo() {
        return stsInfo;
    }

    public void setStsInfo(StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }
}
