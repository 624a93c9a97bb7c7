/*
 * Stand-in for PdfBox-Android's com.tom_roush.pdfbox.pdmodel.PDPageContentStream (stubs/): PdfBox-Android is not served
 * by a registry here, so this hands the work on to Apache PDFBox 2.0 (org.apache.pdfbox:pdfbox).
 */
package com.tom_roush.pdfbox.pdmodel;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import org.apache.pdfbox.util.Matrix;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class PDPageContentStream {

    private final org.apache.pdfbox.pdmodel.PDPageContentStream stream;

    public PDPageContentStream(PDDocument document, PDPage page, boolean appendContent, boolean compress) throws IOException {
        stream = new org.apache.pdfbox.pdmodel.PDPageContentStream(document.toPDFBox(), page.page, appendContent, compress);
    }

    public void concatenate2CTM(double a, double b, double c, double d, double e, double f) throws IOException {
        stream.transform(new Matrix((float) a, (float) b, (float) c, (float) d, (float) e, (float) f));
    }

    public void setFont(PDFont font, float fontSize) throws IOException {
        stream.setFont(font.toPDFBox(), fontSize);
    }

    public void beginText() throws IOException {
        stream.beginText();
    }

    public void endText() throws IOException {
        stream.endText();
    }

    public void moveTextPositionByAmount(float tx, float ty) throws IOException {
        stream.newLineAtOffset(tx, ty);
    }

    public void newLineAtOffset(float tx, float ty) throws IOException {
        stream.newLineAtOffset(tx, ty);
    }

    public void drawString(String text) throws IOException {
        stream.showText(text);
    }

    public void showText(String text) throws IOException {
        stream.showText(text);
    }

    public void setTextTranslation(double tx, double ty) throws IOException {
        stream.setTextMatrix(Matrix.getTranslateInstance((float) tx, (float) ty));
    }

    public void setTextRotation(double angle, double tx, double ty) throws IOException {
        stream.setTextMatrix(Matrix.getRotateInstance(angle, (float) tx, (float) ty));
    }

    public void drawLine(float xStart, float yStart, float xEnd, float yEnd) throws IOException {
        stream.moveTo(xStart, yStart);
        stream.lineTo(xEnd, yEnd);
        stream.stroke();
    }

    public void setNonStrokingColor(int r, int g, int b) throws IOException {
        stream.setNonStrokingColor(r, g, b);
    }

    public void close() throws IOException {
        stream.close();
    }
}
