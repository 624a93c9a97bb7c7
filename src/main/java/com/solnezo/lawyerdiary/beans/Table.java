/*
 * Holds the layout values and cell text of one table drawn into a PDF; TableBuilder assigns the
 * fields directly and the drawing code reads them back through the getters. Fields that are never
 * set keep Java defaults: 0 or false for the primitives, and null for pageSize, textFont,
 * numberOfRows, columns and content.
 */
package com.solnezo.lawyerdiary.beans;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.List;

/**
 * A table that PDFTableGenerator draws: its columns, its rows of cell text and its page layout.
 * TableBuilder fills it.
 */
public class Table {
    /**
     * Package-private so that TableBuilder, in the same package, can assign them without setters.
     */
    float margin;
    float height;
    PDRectangle pageSize;
    boolean isLandscape;
    float rowHeight;
    PDFont textFont;
    float fontSize;
    Integer numberOfRows;
    List<Column> columns;
    float cellMargin;
    String[][] content;

    public float getMargin() {
        return margin;
    }

    public float getHeight() {
        return height;
    }

    public PDRectangle getPageSize() {
        return pageSize;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public PDFont getTextFont() {
        return textFont;
    }

    public void setTextFont(PDFont textFont) {
        this.textFont = textFont;
    }

    public float getFontSize() {
        return fontSize;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * columns must be set before this, getColumnsNamesAsArray or getWidth is called.
     */
    public int getNumberOfColumns() {
        return columns.size();
    }

    public String[] getColumnsNamesAsArray() {
        // Names follow the list order of the columns, so index i names column i.
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = columns.get(i).getName();
        }
        return names;
    }

    /**
     * The columns' widths added up.
     */
    public float getWidth() {
        // For example, columns 120 and 80 wide give 200.
        float width = 0;
        for (Column column : columns) {
            width += column.getWidth();
        }
        return width;
    }

    public float getCellMargin() {
        return cellMargin;
    }

    public String[][] getContent() {
        return content;
    }

}
