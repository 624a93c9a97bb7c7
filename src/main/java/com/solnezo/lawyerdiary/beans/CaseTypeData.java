/*
 * Pairs a case type name with its int index, both set and read directly with no checks.
 */
package com.solnezo.lawyerdiary.beans;

public class CaseTypeData {
    private int CIndex;
    private String CaseType;

    public int getCIndex() {
        return CIndex;
    }

    public void setCIndex(int CIndex) {
        this.CIndex = CIndex;
    }

    public String getCaseType() {
        return CaseType;
    }

    public void setCaseType(String CaseType) {
        this.CaseType = CaseType;
    }

}
