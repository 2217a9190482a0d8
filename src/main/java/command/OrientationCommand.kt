package command

/** Asks a file sink to mark its video as turned clockwise by [degrees] on playback. */
class OrientationCommand(val degrees: Int)
