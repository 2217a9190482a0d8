/*
 * Turns a file into a map describing its extracted text, choosing one of three readers by the type
 * string: a text extractor, a sectioned archive, or a workbook of sheets, rows and cells. Each
 * branch opens its own stream on the file and passes the text it keeps through one TextBudget, so
 * the total kept is capped at 2,097,152 characters. Each branch also reports whether anything was
 * cut, either by that budget or by its own section, sheet, row and cell limits. An unrecognised
 * type yields a map with a false flag instead.
 */
package app.plugin

import app.archive.BookArchive
import app.archive.StreamSource
import app.archive.TextNode
import app.errors.FormatException
import app.extract.TextExtractor
import app.formatting.CellFormatter
import app.parser.ParserConfig
import app.workbook.Workbook
import com.solretra.zfdcegdky.np.NPStringFog
import java.io.File

object FileContentReader {
    fun readDocument(file: File, type: String): Map<String, Any> {
        // Sets the shared parser size limit to 25,165,824 bytes on every call, before any branch
        // runs, and it stays set after this call returns.
        ParserConfig.maxSize = 24 * 1024 * 1024
        when (type) {
            NPStringFog.decode("") -> {
                // Retry with the other extractor mode when the first one rejects the format
                val text = try {
                    // Mode 1 is tried first; on a FormatException the fallback opens a fresh
                    // stream, because use has already closed the first one.
                    file.inputStream().use { stream -> TextExtractor(stream, 1).use { it.extract() } }
                } catch (e: FormatException) {
                    file.inputStream().use { stream -> TextExtractor(stream, 0).use { it.extract() } }
                }
                val budget = TextBudget()
                val clean = budget.consume(text)
                // The whole text is a single budget entry, so anything past 2,097,152 characters
                // is cut and the last entry reports true.
                return mapOf(NPStringFog.decode("") to true, NPStringFog.decode("") to type, NPStringFog.decode("") to clean, NPStringFog.decode("") to (clean.length < text.length || budget.truncated))
            }

            NPStringFog.decode("") -> {
                file.inputStream().use { input ->
                    BookArchive(StreamSource(input)).use { document ->
                        val limit = 500
                        val budget = TextBudget()
                        // Archives with more than 500 sections are marked truncated before any
                        // section is read, and only the first 500 are processed.
                        var truncated = document.sections.size > limit
                        // The budget is shared across sections, so once it runs out, later text
                        // nodes come back empty and are filtered away, leaving trailing sections
                        // with empty text.
                        val sections = document.sections.take(limit).mapIndexed { index, section ->
                            val text = section.nodes().filterIsInstance<TextNode>().mapNotNull { it.text()?.trim()?.takeIf(String::isNotEmpty) }
                                .map(budget::consume)
                                .filter { it.isNotEmpty() }
                                .joinToString(NPStringFog.decode(""))
                            // Each section is labelled with a fixed prefix followed by its 1-based
                            // position, so index 0 becomes the prefix plus 1.
                            mapOf(NPStringFog.decode("") to NPStringFog.decode("") + (index + 1), NPStringFog.decode("") to text)
                        }
                        return mapOf(NPStringFog.decode("") to true, NPStringFog.decode("") to type, NPStringFog.decode("") to sections, NPStringFog.decode("") to (truncated || budget.truncated))
                    }
                }
            }

            NPStringFog.decode("") -> {
                file.inputStream().use { stream ->
                    Workbook(stream).use { workbook ->
                        val sheetLimit = 50
                        val rowLimit = 1_000
                        val cellLimit = 64
                        val formatter = CellFormatter()
                        val budget = TextBudget()
                        // Workbooks use three limits: at most 50 sheets, 1,000 rows per sheet and
                        // 64 cells per row, and any overflow sets truncated.
                        var truncated = workbook.sheets.size > sheetLimit
                        val sheets = workbook.sheets.take(sheetLimit).mapIndexed { sheetIndex, sheet ->
                            workbook.checkSheetIndex(sheetIndex)
                            // lastRowNum is used as the last row index, so a sheet with lastRowNum
                            // 1,499 has rows 0 to 999 read and the later row check marks it
                            // truncated; a missing row becomes an empty list, so row positions
                            // stay aligned.
                            val rows = (0 until minOf(sheet.lastRowNum + 1, rowLimit)).map { rowIndex ->
                                val row = sheet.rows[rowIndex] ?: return@map emptyList<String>()
                                // An empty span means the row has no cells
                                val span = row.span
                                // Both span ends being zero gives -1, which clamps to zero cells;
                                // otherwise the last index passes through Short and keeps only its
                                // low 16 bits.
                                val lastCell = if ((span.first or span.last) == 0) -1 else span.last.toShort().toInt()
                                // Cells are read from 0 up to, but not including, min(lastCell,
                                // 64), so a lastCell of 10 reads cells 0 to 9; absent cells become
                                // blank strings.
                                if (lastCell > cellLimit) truncated = true
                                (0 until minOf(lastCell.coerceAtLeast(0), cellLimit)).map { cellIndex ->
                                    row.cell(cellIndex)?.let { budget.consume(formatter.formatCell(it)) }.orEmpty()
                                }
                            }
                            if ((sheet.lastRowNum + 1) > rowLimit) truncated = true
                            val owner = sheet.workbook
                            // The sheet's position is looked up again in its owning workbook to
                            // fetch the stored name, and a blank name falls back to a prefix plus
                            // the 1-based sheet number.
                            val sheetPosition = owner.sheets.indexOf(sheet)
                            owner.checkSheetIndex(sheetPosition)
                            mapOf(
                                NPStringFog.decode("") to owner.workbookData.sheetEntries[sheetPosition].name.ifBlank { NPStringFog.decode("") + (sheetIndex + 1) },
                                NPStringFog.decode("") to rows,
                            )
                        }
                        return mapOf(NPStringFog.decode("") to true, NPStringFog.decode("") to type, NPStringFog.decode("") to sheets, NPStringFog.decode("") to (truncated || budget.truncated))
                    }
                }
            }
        }

        // This is reached only when the type matches no branch, since every branch returns from
        // inside its block.
        return mapOf(NPStringFog.decode("") to false, NPStringFog.decode("") to NPStringFog.decode(""))
    }
}
