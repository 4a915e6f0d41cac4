// Stand-in for the maker's lingmeng module (absent from the tree, served by no registry): told the device's OAID.
package com.veldalin.lingmeng.listener;

public interface OaidCreateListener {
    void onCreated(String oaid);
}
