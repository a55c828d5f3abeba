import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertThrows;

/** Runs each check through its main, as the README starts it; a failing check throws. */
class RhinoChecksTest {
    @Test
    void syntaxCheckPassesAScriptAndThrowsOnASyntaxError(@TempDir Path directory) throws Exception {
        // The path is relative, so this test needs the project root as its working directory.
        CheckRhinoSyntax.main(new String[] {"kubejs/server_scripts/latex_slashblade_state.js"});
        // An arrow with no parameter list cannot parse, so the check must throw.
        var broken = Files.writeString(directory.resolve("broken.js"), "const blade = => 1;");
        assertThrows(RuntimeException.class, () -> CheckRhinoSyntax.main(new String[] {broken.toString()}));
    }

    @Test
    void questTagFilterCheckPasses() throws Exception {
        // Its Registry takes one registration a run, so only this test starts it.
        QuestTagFilterRhinoCheck.main(new String[0]);
    }

    @Test
    void slashbladeCheckPasses() throws Exception {
        SlashbladeRhinoCheck.main(new String[0]);
    }
}
