/*
 * Holds one case record in plain mutable fields with matching getters and setters. Every value
 * except the int CIndex is kept as a String. No setter checks or converts its input, so dates, the
 * case year and the disposed flag stay as whatever text was set. Two accessors derive values:
 * getAdjurnDateDt turns the stored adjournment text into a Date, and getCaseNoYr joins the case
 * number and year.
 */
package com.solnezo.lawyerdiary.beans;

import com.solnezo.lawyerdiary.utils.AppUtils;
import com.solnezo.lawyerdiary.utils.DateUtil;

import java.util.Date;

public class CaseData {
    /**
     * Reads as 0 until setCIndex runs, since int fields start at zero.
     */
    private int CIndex;
    /**
     * These all start as null, so a getter for a field never set returns null.
     */
    private String StateName, DistrictName, CourtName, CaseType, CaseNo, CaseYear, Onbehalf, PartyName, ContactNo, RespdantName,UnderSection,FilingDate;
    private String StepNote, AdjurnDate, CreatedDate,isCaseDisposed;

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

    public String getCaseType() {
        return CaseType;
    }

    public void setCaseType(String caseType) {
        this.CaseType = caseType;
    }

    public String getCaseNo() {
        return CaseNo;
    }

    public void setCaseNo(String caseNo) {
        this.CaseNo = caseNo;
    }

    public String getCaseYear() {
        return CaseYear;
    }

    public void setCaseYear(String caseYear) {
        this.CaseYear = caseYear;
    }

    public String getOnbehalf() {
        return Onbehalf;
    }

    public void setOnbehalf(String onbehalf) {
        this.Onbehalf = onbehalf;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        this.PartyName = partyName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        this.ContactNo = contactNo;
    }

    public String getRespdantName() {
        return RespdantName;
    }

    public void setRespdantName(String respdantName) {
        this.RespdantName = respdantName;
    }

    public String getUnderSection() {
        return UnderSection;
    }

    public void setUnderSection(String section) {
        this.UnderSection = section;
    }

    public String getFilingDate() {
        return FilingDate;
    }

    public void setFilingDate(String filingDate) {
        this.FilingDate = filingDate;
    }

    public String getStepNote() {
        return StepNote;
    }

    public void setStepNote(String stepNote) {
        this.StepNote = stepNote;
    }

    public String getAdjurnDate() {

        return AdjurnDate;
    }
    /**
     * Returns a Date only when AppUtils.isNotNull accepts AdjurnDate and DateUtil.getStringToDate
     * returns a non-null result. Every other path ends in null, so callers must check before using
     * the value.
     */
    public Date getAdjurnDateDt() {
        if(AppUtils.isNotNull(AdjurnDate)) {
            Date date = DateUtil.getStringToDate(AdjurnDate);
            if(date != null){
                return date;
            }
        }
        return null;
    }

    public void setAdjurnDate(String adjurnDate) {
        this.AdjurnDate = adjurnDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String created) {
        this.CreatedDate = created;
    }
    /**
     * Joins number and year with a slash, so CaseNo "12" and CaseYear "21" give "12/21". String
     * concatenation turns an unset field into the text "null", giving "12/null" when only the
     * number is set.
     */
    public String getCaseNoYr() {
        return getCaseNo()+"/"+getCaseYear();
    }

    /**
     * The disposed flag is held as text rather than a boolean, so callers compare whatever value
     * was stored.
     */
    public String getIsCaseDisposed() {
        return isCaseDisposed;
    }

    public void setIsCaseDisposed(String isCaseDisposed) {
        this.isCaseDisposed = isCaseDisposed;
    }
}
