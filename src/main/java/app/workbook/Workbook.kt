package app.workbook

import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.WorkbookFactory
import java.io.Closeable
import java.io.InputStream

class Workbook(stream: InputStream) : Closeable {
    private val book = WorkbookFactory.create(stream)
    val sheets = book.map { Sheet(this, it) }
    val workbookData = WorkbookData(book.map { SheetEntry(it.sheetName) })

    // Throws IllegalArgumentException when no sheet has the index
    fun checkSheetIndex(index: Int) {
        book.getSheetAt(index)
    }

    override fun close() = book.close()
}

class WorkbookData(val sheetEntries: List<SheetEntry>)

class SheetEntry(val name: String)

class Sheet(val workbook: Workbook, sheet: org.apache.poi.ss.usermodel.Sheet) {
    val lastRowNum = sheet.lastRowNum
    val rows = sheet.associate { it.rowNum to Row(it) }
}

class Row(private val row: org.apache.poi.ss.usermodel.Row) {
    // From the first cell's index to one past the last one's; -1..-1 when the row has no cells
    val span get() = row.firstCellNum.toInt()..row.lastCellNum.toInt()

    fun cell(index: Int): Cell? = row.getCell(index)
}
