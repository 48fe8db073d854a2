/*
 * Response model for the collection list request: a list of categories, each with an id, a name
 * and the LineStation records filed under it. OldCollectionPresenter reads it when copying these
 * records into local storage.
 */
package com.vellarex.busintelligentonline.functional.user.collection;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public class CollectionResultBean {

    private ArrayList<Station> collections;

    public ArrayList<Station> getCollections() {
        return collections;
    }

    public void setCollections(ArrayList<Station> collections) {
        this.collections = collections;
    }

    public class Station {
        private String categoryId;
        private String categoryName;
        private ArrayList<LineStation> lineStations;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public ArrayList<LineStation> getLineStations() {
            // A missing list yields a fresh empty list that is not stored, so callers can iterate
            // without a null check, but anything they add to it is lost.
            if (lineStations == null) return new ArrayList<>();
            return lineStations;
        }

        public void setLineStations(ArrayList<LineStation> lineStations) {
            this.lineStations = lineStations;
        }
    }
}
