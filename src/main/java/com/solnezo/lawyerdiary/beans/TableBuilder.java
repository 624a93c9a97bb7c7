/*
 * Each setter writes one field of a single Table and returns the builder, so calls chain in any
 * order before build. build returns that same Table rather than a copy, so setter calls made after
 * build still change the table already handed out.
 */
package com.solnezo.lawyerdiary.beans;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.util.List;

/**
 * Fluent filling of a Table for PDFTableGenerator.
 */
public class TableBuilder {
    /**
     * There is one Table per builder, and every setter writes into it.
     */
    private final Table table = new Table();

    public TableBuilder setCellMargin(float cellMargin) {
        table.cellMargin = cellMargin;
        return this;
    }

    public TableBuilder setColumns(List<Column> columns) {
        // The list is stored by reference, so later changes to it show in the table.
        table.columns = columns;
        return this;
    }

    public TableBuilder setContent(String[][] content) {
        table.content = content;
        return this;
    }

    public TableBuilder setHeight(float height) {
        table.height = height;
        return this;
    }

    public TableBuilder setNumberOfRows(Integer numberOfRows) {
        table.numberOfRows = numberOfRows;
        return this;
    }

    public TableBuilder setRowHeight(float rowHeight) {
        table.rowHeight = rowHeight;
        return this;
    }

    public TableBuilder setMargin(float margin) {
        table.margin = margin;
        return this;
    }

    public TableBuilder setPageSize(PDRectangle pageSize) {
        table.pageSize = pageSize;
        return this;
    }

    public TableBuilder setLandscape(boolean landscape) {
        table.isLandscape = landscape;
        return this;
    }

    public TableBuilder setFontSize(float fontSize) {
        table.fontSize = fontSize;
        return this;
    }

    public Table build() {
        return table;
    }
}
