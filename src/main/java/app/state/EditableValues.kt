package app.state

/**
 * An editable copy of a [StoredValues]'s values; [StateMapCopier] makes one with the flag off.
 * @property UniqueKeyId The flag the copy is made with (named as its caller names it).
 */
class EditableValues(val values: MutableMap<Any?, Any?>, val UniqueKeyId: Boolean)
