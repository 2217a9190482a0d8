// Stand-in: the WebView support library's boundary interface of the provider's converter (androidx.webkit is not
// served here); a type only.
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
