/*
 * Carries one note attached to a case: its own index, the index of the owning case, the note text,
 * its update date as text, and the opposing advocate's name and contact. The fields are plain and
 * unchecked. The two int indexes read as 0 and the Strings as null until set.
 */
package com.solnezo.lawyerdiary.beans;

public class CaseNotes {
    private int  CnIndex, CnCaseIndex;
    private String CnNote, CnUpdatedDate;
    private String CnAdverseAdvocateName, CnAdverseAdvContact;

    public int getCnIndex() {
        return CnIndex;
    }

    public void setCnIndex(int cnIndex) {
        this.CnIndex = cnIndex;
    }

    public int getCnCaseIndex() {
        return CnCaseIndex;
    }

    public void setCnCaseIndex(int cnCaseIndex) {
        this.CnCaseIndex = cnCaseIndex;
    }

    public String getCnNote() {
        return CnNote;
    }

    public void setCnNote(String cnNote) {
        this.CnNote = cnNote;
    }

    public String getCnUpdatedDate() {
        return CnUpdatedDate;
    }

    public void setCnUpdatedDate(String cnUpdatedDate) {
        this.CnUpdatedDate = cnUpdatedDate;
    }

    public String getCnAdverseAdvocateName() {
        return CnAdverseAdvocateName;
    }

    public void setCnAdverseAdvocateName(String name) {
        this.CnAdverseAdvocateName = name;
    }

    public String getCnAdverseAdvContact() {
        return CnAdverseAdvContact;
    }

    public void setCnAdverseAdvContact(String cnAdverseAdvContact) {
        this.CnAdverseAdvContact = cnAdverseAdvContact;
    }
}
