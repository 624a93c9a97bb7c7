/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.exceptions.COSVisitorException (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.exceptions;

/** Thrown by old PDFBox releases when a document could not be written. */
public class COSVisitorException extends Exception {

    public COSVisitorException(String message) {
        super(message);
    }
}
