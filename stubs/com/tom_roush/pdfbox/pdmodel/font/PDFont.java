/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.pdmodel.font.PDFont (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.pdmodel.font;

import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;

public class PDFont {

    final org.apache.pdfbox.pdmodel.font.PDFont font;

    PDFont(org.apache.pdfbox.pdmodel.font.PDFont font) {
        this.font = font;
    }

    public PDFontDescriptor getFontDescriptor() {
        return font.getFontDescriptor();
    }

    /** The PDFBox font behind this one. */
    public org.apache.pdfbox.pdmodel.font.PDFont toPDFBox() {
        return font;
    }
}
