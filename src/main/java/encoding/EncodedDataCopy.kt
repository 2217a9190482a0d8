package encoding

/** A copy of an encoded sample that outlives the encoder's buffer. */
class EncodedDataCopy(source: EncodedData) : EncodedData(source.data.copyOf(), source.presentationTimeUs)
