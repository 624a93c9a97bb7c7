/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.pdmodel.PDDocument (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.pdmodel;

import java.io.IOException;

public class PDDocument {

    private final org.apache.pdfbox.pdmodel.PDDocument document = new org.apache.pdfbox.pdmodel.PDDocument();

    public void addPage(PDPage page) {
        document.addPage(page.page);
    }

    public void save(String fileName) throws IOException {
        document.save(fileName);
    }

    public void close() throws IOException {
        document.close();
    }

    /** The PDFBox document behind this one. */
    public org.apache.pdfbox.pdmodel.PDDocument toPDFBox() {
        return document;
    }
}
