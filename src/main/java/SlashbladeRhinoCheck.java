/*
 * Evaluates a fixture script, then the latex slashblade startup and server scripts, in one shared
 * Rhino scope, so later scripts see the globals that earlier ones define. It then calls
 * runLatexBladeChecks in that scope.
 */
import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.ScriptableObject;

import java.nio.file.Files;
import java.nio.file.Path;

/** Runs the installed Rhino interpreter against a Forge API fixture. */
class SlashbladeRhinoCheck {
    public static void main(String[] args) throws Exception {
        Context context = Context.enter();
        ScriptableObject scope = context.initStandardObjects();
        for (String path : new String[] {
                "kubejs/tests/latex_slashblade_fixture.js",
                "kubejs/startup_scripts/latex_slashblades.js",
                "kubejs/server_scripts/latex_slashblade_state.js"
        }) {
            context.evaluateString(scope, Files.readString(Path.of(path)), path, 1, null);
        }
        // An exception from the checks propagates out of main, so the pass line prints only when
        // every check completed.
        context.evaluateString(scope, "runLatexBladeChecks()", "checks", 1, null);
        System.out.println("PASS: installed Rhino interpreter; native initialization, " +
                "inventory copies, 500/1000 durability, 20-tick regeneration, " +
                "full/broken/sealed blades, old-blade migration, NBT preservation " +
                "and idempotence (Forge API fixture).");
    }
}
