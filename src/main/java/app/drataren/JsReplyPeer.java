/*
 * Holds a JavaScript reply proxy boundary interface in a public field.
 */
package app.drataren;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyPeer extends androidx.webkit.JavaScriptReplyProxy {
    public JsReplyProxyBoundaryInterface replyProxy;
}
