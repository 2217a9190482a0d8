package shared;

/** A barcode format as logged; after the unknown one, in the order of their numbers (1, 2, 4, ... 4096). */
public enum LoggedFormat {
    UNKNOWN_FORMAT,
    CODE_128,
    CODE_39,
    CODE_93,
    CODABAR,
    DATA_MATRIX,
    EAN_13,
    EAN_8,
    ITF,
    QR_CODE,
    UPC_A,
    UPC_E,
    PDF417,
    AZTEC
}
