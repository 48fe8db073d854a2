/*
 * Data part of the line-list reply; custLines may be null, which BusCustomPresenter checks before
 * use.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import java.util.ArrayList;

public class BusCustomResultBean{

    private ArrayList<CustomLine> custLines;//线路

    public ArrayList<CustomLine> getCustLines() {
        return custLines;
    }


    public void setCustLines(ArrayList<CustomLine> custLines) {
        this.custLines = custLines;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing BusCustomResultBean.
     */
    public class CustomLine {
        // 班线
        private String startPlace;//出发地
        private String dest;//目的地
        /**
         * Sent as custId in cancel requests and passed as the carid argument that reaches the join
         * request.
         */
        private String custId;//班车id
        /**
         * ItemBusCustomView treats "1" as the cancellable state; cancelTask sets "2" before its
         * request and restores "1" when it fails.
         */
        private String custStatus;//预约班线状态

        public String getCustStatus() {
            return custStatus;
        }

        public void setCustStatus(String custStatus) {
            this.custStatus = custStatus;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getStartPlace() {
            return startPlace;
        }

        public void setStartPlace(String startPlace) {
            this.startPlace = startPlace;
        }

        public String getDest() {
            return dest;
        }

        public void setDest(String dest) {
            this.dest = dest;
        }
    }
}
