package textinput

/** Holds the object it was made for (an edit text, or the remote API's key). */
class EditTextHelper(@JvmField val target: Any?)
