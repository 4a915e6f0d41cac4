// Stand-in for GDT's DownAPPConfirmPolicy (com.qq.e, not served here): whether app downloads from ads ask first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
