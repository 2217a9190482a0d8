package app.formatting

import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.DataFormatter

class CellFormatter {
    private val formatter = DataFormatter()

    // The cell's value as the workbook shows it
    fun formatCell(cell: Cell): String = formatter.formatCellValue(cell)
}
