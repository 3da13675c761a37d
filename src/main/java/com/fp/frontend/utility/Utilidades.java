package com.fp.frontend.utility;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Helpers of the spreadsheet imports.
 */
public final class Utilidades {

    private Utilidades() {
    }

    /**
     * The text of a cell: null for a missing or blank cell; a number as String.valueOf(double), so 1
     * reads "1.0".
     */
    public static String setearValorCelda(Cell celda) {
        if (celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK) {
            return null;
        }
        if (celda.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            return String.valueOf(celda.getNumericCellValue());
        }
        return celda.toString();
    }
}
