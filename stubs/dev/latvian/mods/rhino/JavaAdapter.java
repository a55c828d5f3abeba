// Stand-in for KubeJS's Rhino JavaAdapter: defines `new JavaAdapter(Interface, {...})` in a scope.
package dev.latvian.mods.rhino;

import org.mozilla.javascript.Scriptable;

public class JavaAdapter {
    public static void init(Context cx, Scriptable scope, boolean sealed) {
        org.mozilla.javascript.JavaAdapter.init(cx.mozilla, scope, sealed);
    }
}
