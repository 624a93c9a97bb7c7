/*
 * Describes one court by its index plus state, district and court names, stored exactly as set
 * with no validation.
 */
package com.solnezo.lawyerdiary.beans;

public class CourtData {
    /**
     * Reads as 0, and each name field as null, until the matching setter runs.
     */
    private int CIndex;
    private String StateName, DistrictName, CourtName;

    public int getCIndex() {
        return CIndex;
    }

    public void setCIndex(int CIndex) {
        this.CIndex = CIndex;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        this.StateName = stateName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        this.DistrictName = districtName;
    }

    public String getCourtName() {
        return CourtName;
    }

    public void setCourtName(String courtName) {
        this.CourtName = courtName;
    }
}
