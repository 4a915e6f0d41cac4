// Stand-in for the Aliyun player SDK's InfoCode (com.aliyun.player, not served here): what an info event reports.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition
}
