/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.pdmodel.common.PDRectangle (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.pdmodel.common;

public class PDRectangle {

    public static final PDRectangle A4 = new PDRectangle(org.apache.pdfbox.pdmodel.common.PDRectangle.A4);

    final org.apache.pdfbox.pdmodel.common.PDRectangle rectangle;

    private PDRectangle(org.apache.pdfbox.pdmodel.common.PDRectangle rectangle) {
        this.rectangle = rectangle;
    }

    public PDRectangle(float width, float height) {
        this(new org.apache.pdfbox.pdmodel.common.PDRectangle(width, height));
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }

    /** The PDFBox rectangle behind this one. */
    public org.apache.pdfbox.pdmodel.common.PDRectangle toPDFBox() {
        return rectangle;
    }
}
