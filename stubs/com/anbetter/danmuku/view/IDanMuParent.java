// Replacement for danmukulight's IDanMuParent (com.anbetter.danmuku, not served here): a view that shows comments.
package com.anbetter.danmuku.view;

import com.anbetter.danmuku.model.DanMuModel;

public interface IDanMuParent {
    void add(DanMuModel model);

    void clear();

    void release();
}
