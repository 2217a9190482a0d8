// Stand-in for Flutter's FlutterLoader (the engine is not served): loads the Dart code, as a type only.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
}
