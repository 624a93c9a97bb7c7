/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.util.PDFBoxResourceLoader (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.util;

import android.content.Context;

public final class PDFBoxResourceLoader {

    private PDFBoxResourceLoader() {
    }

    /** PdfBox-Android copies its resources out of the app here; Apache PDFBox reads its own jar. */
    public static void init(Context context) {
    }
}
