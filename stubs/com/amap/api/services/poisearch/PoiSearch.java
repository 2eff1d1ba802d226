// Stand-in for the AMap search SDK (com.amap.api:search, which needs AMap's servers): searches the place in the app's settings (stub_* strings in config.xml).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final String EXTENSIONS_ALL = "all";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private String extensions;
        private boolean cityLimit;

        /**
         * The category argument is ignored here, whereas the real query limits results to those
         * place types.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Pages count from 1.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * Extensions are stored but never change the result in this stub, while the real search
         * adds extra detail for EXTENSIONS_ALL.
         */
        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;
    private SearchBound bound;

    /**
     * Throws without the privacy consent given to ServiceSettings.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
        if (!ServiceSettings.isPrivacyAgreed()) {
            throw new AMapException("privacy not agreed");
        }
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Answers on the main thread with the requested page.
     */
    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(search()), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * At most one place, the one in the settings, can be found, so every page after the first is
     * empty, unlike the real search, which pages through many results.
     */
    private ArrayList<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        PoiItem place = PoiItem.fromSettings(context);
        boolean inBound = bound == null || bound.center.distanceTo(place.getLatLonPoint()) <= bound.radiusInMeters;
        if (inBound && place.matches(query.keyword) && (!query.cityLimit || place.inCity(query.city))) {
            found.add(place);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = Math.max(from, 0); i < found.size() && i < from + query.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
