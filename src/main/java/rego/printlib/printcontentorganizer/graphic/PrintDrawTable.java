/*
 * Lays out a table grid and draws it one row per call. makeTableCell must run first: it builds the
 * cells from a top-left corner and from row heights and column widths, given per row and column or
 * split evenly from a total. drawTableRow then draws the next row, merging adjacent cells as its
 * flags ask. Each cell is drawn as a stroked rectangle with its text fitted inside by
 * PrintDrawFont. All layout state is static, so only one table can be in progress, and each
 * makeTableCell call restarts the row count.
 */
package rego.printlib.printcontentorganizer.graphic;

import rego.printlib.export.preDefiniation;

public class PrintDrawTable {
    /**
     * Holds a cell's rectangle plus a flag that is cleared when a left neighbour absorbs the cell.
     */
    private static class TableCell {
        private int _pos_x;
        private int _pos_y;
        private int _width;
        private int _height;
        private boolean _valid;

        public TableCell(int posx, int posy, int width, int height, boolean valid) {
            _pos_x = posx;
            _pos_y = posy;
            _width = width;
            _height = height;
            _valid = valid;
        }

        public int getPosX() {
            return _pos_x;
        }

        public int getPosY() {
            return _pos_y;
        }

        public int getWidth() {
            return _width;
        }

        public int getHeight() {
            return _height;
        }

        /**
         * Grows this cell by ttc's width and marks ttc as absorbed; an already absorbed cell
         * absorbs nothing.
         */
        public void mergerCellWidth(TableCell ttc) {
            if (_valid) {
                _width += ttc._width;
                ttc._valid = false;
            }
        }
    }

    private static TableCell[][] mTableCell;
    private static int mRow;
    private static int mColumn;
    private static int mLine;
    /**
     * Index of the next row drawTableRow will draw; it equals mRow once the table is full.
     */
    private static int mCurrenRow;

    public static boolean makeTableCell(int pos_x, int pos_y, int row,int cloumn, int[] hRow, int[] wCloumn, int width, int height, int line) {
        int posx = pos_x;
        int posy = pos_y;
        mCurrenRow = 0;

        // mCurrenRow was already reset above, so even a rejected call rewinds the row counter of
        // the previous table.
        if(row==0 || cloumn==0)
        {
            return false;
        }

        if (hRow == null) {
            if (height == 0) {
                return false;
            }
            hRow = new int[row];
            for (int i = 0; i < row; i++) {
                // Integer division drops the remainder: a height of 100 over 3 rows gives 33 each,
                // leaving 1 pixel unused.
                hRow[i] = height / row;
            }
        } else if (hRow.length != row) {
            return false;
        }

        if (wCloumn == null) {
            if (width == 0) {
                return false;
            }
            wCloumn = new int[cloumn];
            for (int i = 0; i < cloumn; i++) {
                wCloumn[i] = width / cloumn;
            }
        } else if (wCloumn.length != cloumn) {
            return false;
        }

        // A line width of 0 becomes 1 so borders stay visible.
        if (line == 0) {
            line = 1;
        }

        mRow = row;
        mColumn = cloumn;
        mLine = line;
        mTableCell = new TableCell[row][cloumn];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < cloumn; j++) {
                // Cells advance left to right by column width and top to bottom by row height;
                // with corner (10,20) and widths 50,60, the second cell starts at x 60.
                mTableCell[i][j] = new TableCell(posx, posy, wCloumn[j], hRow[i], true);
                posx += wCloumn[j];
            }
            posx = pos_x;
            posy += hRow[i];
        }
        return true;
    }

    /**
     * bValid needs one entry per column, while strCell, fontSize, align and valign need one entry
     * per drawn cell, that is one per merged group.
     */
    public static boolean drawTableRow(PrintDrawGraphic pdg,boolean[] bValid, String[] strCell, int[] fontSize, preDefiniation.AlignType[] align, preDefiniation.ValignType[] valign) {
        if (bValid.length != mColumn) {
            return false;
        }
        // After mRow successful calls, each further call returns false until makeTableCell runs
        // again.
        if (mCurrenRow == mRow) {
            return false;
        }

        int irc = 0;
        for (int i = 0; i < mColumn; i++) {
            // A false entry merges this cell with the following cells up to and including the next
            // true one, or up to the row's end, drawn as one wider cell.
            if (bValid[i] == false) {
                // With flags true,false,false,true over 4 columns, column 0 draws alone. Column 1
                // absorbs columns 2 and 3 and stops at 3 because it is true, and i jumps to 3, so
                // the row draws 2 cells using text indexes 0 and 1.
                int k = i;
                for (int j = i + 1; j < mColumn; j++) {
                    mTableCell[mCurrenRow][k].mergerCellWidth(mTableCell[mCurrenRow][j]);
                    i = j;
                    if (bValid[j] == true) {
                        break;
                    }

                }

                drawCell(pdg,mTableCell[mCurrenRow][k], strCell[irc], fontSize[irc], align[irc], valign[irc]);
                irc++;
            } else {
                drawCell(pdg,mTableCell[mCurrenRow][i], strCell[irc], fontSize[irc], align[irc], valign[irc]);
                irc++;
            }
        }
        mCurrenRow++;
        return true;
    }

    private static boolean drawCell(PrintDrawGraphic pdg,TableCell tc, String str, int fontSize, preDefiniation.AlignType align, preDefiniation.ValignType valign) {
        int x1 = tc.getPosX();
        int y1 = tc.getPosY();
        int x2 = tc.getWidth() + x1;
        int y2 = tc.getHeight() + y1;


        // This switches the shared PrintDrawShape paint to outline mode and to the table's line
        // width, and it stays that way for later shapes.
        PrintDrawShape.SetFillMode(false);
        PrintDrawShape.SetLineWidth(mLine);
        PrintDrawShape.DrawARectangle(pdg,x1, y1, x2, y2);
        PrintDrawFont.DrawText(pdg,x1, y1, x2, y2, str, fontSize, align, valign);
        return false;
    }
}
