// Stand-in for Flutter's FlutterShellArgs (the engine is not served): the engine's start arguments, as a type only.
package io.flutter.embedding.engine;

public class FlutterShellArgs {
}
