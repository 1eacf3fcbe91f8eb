// Stand-in for the OD ad SDK's ad data (ad services are not rebuilt): a plan and its link.
package com.od.util;

public class ODData {

    public static class Data {
        private final String posId;
        private final Link link;

        public Data(String posId, Link link) {
            this.posId = posId;
            this.link = link;
        }

        public String getPosId() {
            return posId;
        }

        public Link getLink() {
            return link;
        }
    }

    /** action 1 opens the landing page in the SDK's web view, action 2 hands it to the system. */
    public static class Link {
        private final int action;
        private final String landing;

        public Link(int action, String landing) {
            this.action = action;
            this.landing = landing;
        }

        public int getAction() {
            return action;
        }

        public String getLanding() {
            return landing;
        }
    }
}
