/*
 * Reads each command-line path and compiles its text without running it; the first compile error
 * throws out of main, so the remaining files go unchecked.
 */
import dev.latvian.mods.rhino.Context;

import java.nio.file.Files;
import java.nio.file.Path;

/** Compiles each given script with the installed Rhino. */
public class CheckRhinoSyntax {
    public static void main(String[] arguments) throws Exception {
        var cx = Context.enter();
        for (String path : arguments) {
            cx.compileString(Files.readString(Path.of(path)), path, 1, null);
            System.out.println("PASS: installed Rhino compiled " + path);
        }
    }
}
