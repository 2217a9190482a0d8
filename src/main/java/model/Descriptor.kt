package model

/** A message field's descriptor. */
class Descriptor
