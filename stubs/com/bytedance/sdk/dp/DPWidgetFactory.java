// Stand-in for the content SDK's widget factory (not served here). No network: drama requests answer on the main
// thread with stand-in dramas for the ids asked; the full list is a stand-in catalogue of ten dramas.
package com.bytedance.sdk.dp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DPWidgetFactory implements IDPWidgetFactory {
    private static final int CATALOGUE_SIZE = 10;
    private final Handler main = new Handler(Looper.getMainLooper());

    static DPDrama dramaFor(long id) {
        DPDrama drama = new DPDrama();
        drama.id = id;
        drama.title = "Drama " + id;
        drama.coverImage = "";
        drama.status = 0;
        drama.total = 20;
        drama.current = 1;
        drama.type = "";
        drama.desc = "";
        drama.scriptName = "";
        drama.scriptAuthor = "";
        return drama;
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new DPDrawWidget(params);
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return new DPDramaWidget(params);
    }

    @Override
    public void requestDrama(List<Long> ids, DramaCallback callback) {
        List<DPDrama> dramas = new ArrayList<>();
        for (Long id : ids) {
            dramas.add(dramaFor(id));
        }
        answer(dramas, callback);
    }

    @Override
    public void requestAllDrama(int page, int count, DramaCallback callback) {
        List<DPDrama> dramas = new ArrayList<>();
        for (int i = (page - 1) * count + 1; i <= Math.min(page * count, CATALOGUE_SIZE); i++) {
            dramas.add(dramaFor(i));
        }
        answer(dramas, callback);
    }

    private void answer(final List<DPDrama> dramas, final DramaCallback callback) {
        main.post(() -> callback.onSuccess(dramas, new HashMap<>()));
    }
}
