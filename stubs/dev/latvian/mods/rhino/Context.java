// Stand-in for KubeJS's Rhino Context: only the members the checks call, handed on to Mozilla Rhino.
package dev.latvian.mods.rhino;

import dev.latvian.mods.rhino.util.RemapForJS;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.NativeJavaMethod;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.ast.VariableDeclaration;
import org.mozilla.javascript.lc.type.TypeInfo;

public class Context {
    // Every context it makes runs scripts in the style KubeJS runs (arrow functions, const/let)
    // and shows Java objects through the remapping wrap factory, in callbacks too.
    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected org.mozilla.javascript.Context makeContext() {
            var cx = super.makeContext();
            cx.setLanguageVersion(org.mozilla.javascript.Context.VERSION_ES6);
            cx.setWrapFactory(new RemapWrapFactory());
            return cx;
        }
    };
    final org.mozilla.javascript.Context mozilla;

    private Context(org.mozilla.javascript.Context mozilla) {
        this.mozilla = mozilla;
    }

    public static Context enter() {
        return new Context(FACTORY.enterContext());
    }

    public Script compileString(String source, String name, int line, Object securityDomain) {
        return mozilla.compileString(constAsLet(source, name, line), name, line, securityDomain);
    }

    public ScriptableObject initStandardObjects() {
        var scope = new ScriptableObject();
        mozilla.initStandardObjects(scope);
        return scope;
    }

    public void addToScope(Scriptable scope, String name, Object value) {
        scope.put(name, scope, value instanceof Class<?> type ? mozilla.getWrapFactory().wrapJavaClass(mozilla, scope, type)
            : org.mozilla.javascript.Context.javaToJS(value, scope, mozilla));
    }

    public Object evaluateString(Scriptable scope, String source, String name, int line, Object securityDomain) {
        return mozilla.evaluateString(scope, constAsLet(source, name, line), name, line, securityDomain);
    }

    // Mozilla Rhino gives a const in a loop body only its first value, so each const runs as let,
    // written over the keyword in place to keep every position and line.
    private String constAsLet(String source, String name, int line) {
        var environment = new CompilerEnvirons();
        environment.initFromContext(mozilla);
        var chars = source.toCharArray();
        new Parser(environment).parse(source, name, line).visit(node -> {
            if (node instanceof VariableDeclaration declaration && declaration.isConst()) {
                "let  ".getChars(0, 5, chars, node.getAbsolutePosition());
            }
            return true;
        });
        return new String(chars);
    }

    /** Shows Java strings, numbers and booleans as JavaScript values, and @RemapForJS names. */
    private static class RemapWrapFactory extends WrapFactory {
        RemapWrapFactory() {
            setJavaPrimitiveWrap(false);
        }

        @Override
        public Scriptable wrapAsJavaObject(org.mozilla.javascript.Context cx, Scriptable scope, Object javaObject, TypeInfo staticType) {
            return new NativeJavaObject(scope, javaObject, staticType) {
                @Override
                public Object get(String name, Scriptable start) {
                    for (var method : javaObject.getClass().getMethods()) {
                        var remap = method.getAnnotation(RemapForJS.class);
                        if (remap != null && remap.value().equals(name)) return new NativeJavaMethod(method, name);
                    }
                    return super.get(name, start);
                }
            };
        }
    }
}
