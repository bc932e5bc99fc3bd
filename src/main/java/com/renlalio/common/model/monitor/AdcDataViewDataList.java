/*
 * Holds named groups of display rows as two parallel vectors, where the name at index i labels the
 * row group at index i of dataList. addData keeps the two aligned by appending to both at once,
 * and size reports the group count from the name vector. Each group is an AdcDataViewRows filled
 * through addRow, which wraps a tag name, modbus string, edit value, force flag and two int codes
 * in an AdcDataViewRow.
 */
package com.renlalio.common.model.monitor;

import java.util.Vector;

public class AdcDataViewDataList {
    
    private Vector<String> nameList = new Vector<String>();
    /**
     * Must hold as many entries as nameList, but each setter replaces one vector on its own, so a
     * caller that sets one must set a matching other.
     */
    private Vector<AdcDataViewRows> dataList = new Vector<AdcDataViewRows>();
    
    public static class AdcDataViewRows {
        
        private Vector<AdcDataViewRow> rows = new Vector<AdcDataViewRow>();

        public Vector<AdcDataViewRow> getRows() {
            return rows;
        }
        public void setRows(Vector<AdcDataViewRow> rows) {
            this.rows = rows;
        }
        
        public int size() {
            return rows.size();
        }
        
        /**
         * Appends in call order and keeps duplicate tag names; rows are read back by position.
         */
        public void addRow(String tagName, String modbus, Object edit, Boolean force, int dataType, int viewType) {
            rows.add(new AdcDataViewRow(tagName, modbus, edit, force, dataType, viewType));    
        }
    }
    
    public static class AdcDataViewRow {
        
        private String tagName;
        private String modbus;
        private Object edit;
        private Boolean force;
        private int dataType;
        private int viewType;
        
        /**
         * Leaves every field null or 0 until the setters fill it.
         */
        public AdcDataViewRow() {
            
        }
        
        public AdcDataViewRow(String tagName, String modbus, Object edit, Boolean force, int dataType, int viewType) {
            this.tagName = tagName;
            this.modbus = modbus;
            this.edit = edit;
            this.force = force;
            this.dataType = dataType;
            this.viewType = viewType;
        }

        public String getTagName() {
            return tagName;
        }

        public String getModbus() {
            return modbus;
        }

        public Object getEdit() {
            return edit;
        }

        public Boolean getForce() {
            return force;
        }

        public int getDataType() {
            return dataType;
        }

        public int getViewType() {
            return viewType;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setModbus(String modbus) {
            this.modbus = modbus;
        }

        public void setEdit(Object edit) {
            this.edit = edit;
        }

        public void setForce(Boolean force) {
            this.force = force;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    public Vector<String> getNameList() {
        return nameList;
    }

    public Vector<AdcDataViewRows> getDataList() {
        return dataList;
    }
    
    public void setNameList(Vector<String> nameList) {
        this.nameList = nameList;
    }

    public void setDataList(Vector<AdcDataViewRows> dataList) {
        this.dataList = dataList;
    }
    
    /**
     * Counts names, which equals the number of row groups only while both vectors have the same
     * length.
     */
    public int size() {
        return nameList.size();
    }
    
    /**
     * Duplicate names are kept, so one name may label more than one group.
     */
    public void addData(String name, AdcDataViewRows row) {
        nameList.add(name);
        dataList.add(row);
    }
}
