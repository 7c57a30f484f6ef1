package com.web.ibook.entity;

import java.util.List;

/**
 * The recommendation service's messages: the items it recommends, the request for a page of them,
 * and the report of what the user did with them.
 */
public class ParadigmEntity {

    public static class RecommendItem {
        private String item_id;
        private String context;

        public String getItem_id() {
            return item_id;
        }

        public String getContext() {
            return context;
        }
    }

    public static class RecommendItemReq {
        public String category;
        public String type;
        public int pageIndex;

        public RecommendItemReq(String category, String type, int pageIndex) {
            this.category = category;
            this.type = type;
            this.pageIndex = pageIndex;
        }
    }

    public static class ReportActionReq {
        public String date;
        public List<ReportAction> actions;
    }

    public static class ReportAction {
        public String itemId;
        public long actionTime;
        public String action;
        public String userId;
        public String itemSetId;
        public String sceneId;
        public String lib;
        public String duration;
        public String context;
    }
}
