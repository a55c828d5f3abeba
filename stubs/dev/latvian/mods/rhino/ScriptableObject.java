// Stand-in for KubeJS's Rhino ScriptableObject: the top-level scope the checks evaluate scripts in.
package dev.latvian.mods.rhino;

public class ScriptableObject extends org.mozilla.javascript.TopLevel {
}
