package app.session

import app.core.Handle

/** An open camera session, as a dispatcher's handle. */
class CameraSession : Handle
