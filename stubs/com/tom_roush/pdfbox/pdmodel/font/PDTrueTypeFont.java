/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.pdmodel.font.PDTrueTypeFont (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.pdmodel.font;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PDTrueTypeFont extends PDFont {

    private PDTrueTypeFont(org.apache.pdfbox.pdmodel.font.PDFont font) {
        super(font);
    }

    /** Embeds the TrueType font read from the stream into the document. */
    @SuppressWarnings("deprecation")
    public static PDTrueTypeFont loadTTF(PDDocument doc, InputStream input) throws IOException {
        return new PDTrueTypeFont(org.apache.pdfbox.pdmodel.font.PDTrueTypeFont.loadTTF(doc.toPDFBox(), input));
    }
}
