/*
 * Carries one step of a case's history: an int row index, the index of the case it belongs to, the
 * step note, and the step's added date as text.
 */
package com.solnezo.lawyerdiary.beans;

public class CaseHistory {
    private int  ChIndex, CaseIndex;
    private String StepNote, StepAddedDate;

    public int getChIndex() {
        return ChIndex;
    }

    public void setChIndex(int chIndex) {
        this.ChIndex = chIndex;
    }

    /**
     * These accessors are named for a case number but read and write the CaseIndex field.
     */
    public int getCaseNo() {
        return CaseIndex;
    }

    public void setCaseNo(int caseNo) {
        this.CaseIndex = caseNo;
    }

    public String getStepNote() {
        return StepNote;
    }

    public void setStepNote(String stepNote) {
        this.StepNote = stepNote;
    }

    public String getStepAddedDate() {
        return StepAddedDate;
    }

    public void setStepAddedDate(String stepAddedDate) {
        this.StepAddedDate = stepAddedDate;
    }
}
