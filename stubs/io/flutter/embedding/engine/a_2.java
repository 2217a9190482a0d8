// Stand-in for the Flutter engine's logger that a log line is written through (not served; type only).
package io.flutter.embedding.engine;

public final class a_2 {
}
