package outputs

/** The kinds of output requirement, in the order that the stream mapping reads them. */
enum class OutputKind {
    PREVIEW, PREVIEW_OR_ANALYSIS, MODE, IMAGE_CAPTURE, VIDEO
}
