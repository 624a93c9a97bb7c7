/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.pdmodel.PDPage (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.pdmodel;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

public class PDPage {

    final org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();

    public void setMediaBox(PDRectangle mediaBox) {
        page.setMediaBox(mediaBox.toPDFBox());
    }

    public void setRotation(int rotation) {
        page.setRotation(rotation);
    }

    public int getRotation() {
        return page.getRotation();
    }
}
