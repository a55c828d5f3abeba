/*
 * Exposes small Java types to a Rhino scope and defines script globals that route the startup
 * script's class lookups and item helpers to them. It then evaluates the quest item-tag startup
 * script, which must register an Adapter through Registry.INSTANCE. Main calls that adapter
 * directly from Java and checks tag recognition, matching, the display matcher, the editor filter
 * factory and a weighted count. The first failed check throws AssertionError.
 */
import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.JavaAdapter;
import dev.latvian.mods.rhino.ScriptableObject;
import dev.latvian.mods.rhino.util.RemapForJS;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

/** Fixture proves KubeJS Rhino item-stack aliases and JavaAdapter both work. */
public class QuestTagFilterRhinoCheck {
    /**
     * Item stack whose tag knowledge lives only in matches; scripts see the remapped methods as
     * hasTag and getNbt.
     */
    public static class Stack {
        public final String id;
        private final String filterTag;
        public Stack(String id, String filterTag) {
            this.id = id;
            this.filterTag = filterTag;
        }
        /**
         * An air stack counts as empty.
         */
        public boolean isEmpty() { return id.equals("minecraft:air"); }
        @RemapForJS("hasTag")
        public boolean kjs$hasTag(String tag) { return matches("#" + tag); }
        /**
         * An empty filter tag gives null, so a plain stack reads as having no NBT in script.
         */
        @RemapForJS("getNbt")
        public Nbt m_41783_() { return filterTag.isEmpty() ? null : new Nbt(filterTag); }
        public boolean matches(String expression) {
            // Any other expression yields false, so hasTag("minecraft:logs") holds only for these
            // four ids.
            return expression.equals("#minecraft:logs") && (id.equals("minecraft:oak_log")
                || id.equals("minecraft:birch_log") || id.equals("example:custom_log") || id.equals("minecraft:stripped_oak_log"));
        }
    }
    public static class Nbt {
        public final String kubejs_quest_item_tag;
        public Nbt(String kubejs_quest_item_tag) { this.kubejs_quest_item_tag = kubejs_quest_item_tag; }
    }
    public static class TagKey {
        public String location() { return "minecraft:logs"; }
    }
    /**
     * Named Predicate subtype so the script can reach it through Java.loadClass and implement it.
     */
    public interface Matcher extends Predicate<Stack> { }
    public interface Adapter {
        String getName();
        boolean isFilterStack(Stack stack);
        boolean doesItemMatch(Stack filter, Stack candidate);
        Matcher getMatcher(Stack filter);
        boolean hasItemTagFilter();
        Stack makeTagFilterStack(TagKey tag);
    }
    public static class Registry {
        public static final Registry INSTANCE = new Registry();
        public Adapter adapter;
        public void registerFilterAdapter(Adapter candidate) {
            // A second registration fails, so the check also catches the script registering more
            // than once.
            if (adapter != null) throw new AssertionError("Registered twice");
            adapter = candidate;
        }
    }
    private static void require(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }
    public static void main(String[] arguments) throws Exception {
        var cx = Context.enter();
        ScriptableObject scope = cx.initStandardObjects();
        // Lets script code build Java implementations of Adapter and Matcher.
        JavaAdapter.init(cx, scope, false);
        cx.addToScope(scope, "FixtureAdapter", Adapter.class);
        cx.addToScope(scope, "FixtureMatcher", Matcher.class);
        cx.addToScope(scope, "FixtureRegistry", Registry.class);
        cx.addToScope(scope, "FixtureStack", Stack.class);
        // Java.loadClass maps names ending in $Matcher or ItemFilterAdapter to the exposed
        // interfaces, and any other name to Registry. StartupEvents.postInit runs its callback at
        // once with an empty event. Ingredient.of(tag).test defers to Stack.matches. Item.of
        // builds a Stack from the value stored under kubejs_quest_item_tag.
        cx.evaluateString(scope, """
            var Java = {loadClass: function(name) {
                if (name.endsWith('$Matcher')) return FixtureMatcher;
                if (name.endsWith('ItemFilterAdapter')) return FixtureAdapter;
                return FixtureRegistry;
            }};
            var StartupEvents = {postInit: function(callback) {callback({});}};
            var Ingredient = {of: function(tag) {
                return {test: function(stack) {return stack.matches(String(tag));}};
            }};
            var Item = {of: function(id, nbt) {
                return new FixtureStack(String(id), String(nbt.kubejs_quest_item_tag));
            }};
            """, "FTB fixture", 1, null);
        String script = "kubejs/startup_scripts/ftb_quest_item_tags.js";
        // The path is relative, so the check must run from the directory that holds kubejs.
        cx.evaluateString(scope, Files.readString(Path.of(script)), script, 1, null);
        Adapter adapter = Registry.INSTANCE.adapter;
        require(adapter != null, "Adapter was not registered");

        // A filter is an oak log whose NBT tag field names minecraft:logs.
        Stack filter = new Stack("minecraft:oak_log", "minecraft:logs");
        require(adapter.isFilterStack(filter), "Tag marker not recognized");
        // With an empty tag, getNbt returns null, so this stack must count as an ordinary log
        // rather than a filter.
        require(!adapter.isFilterStack(new Stack("minecraft:oak_log", "")), "Ordinary logs hijacked");
        // A non-empty tag value that is not a usable tag id must also be rejected.
        require(!adapter.isFilterStack(new Stack("minecraft:paper", "invalid tag")), "Invalid tag accepted");
        Matcher displayMatcher = adapter.getMatcher(filter);
        for (String log : new String[] {"minecraft:oak_log", "minecraft:birch_log", "example:custom_log", "minecraft:stripped_oak_log"}) {
            Stack candidate = new Stack(log, "");
            require(adapter.doesItemMatch(filter, candidate), "Rejected log " + log);
            require(displayMatcher.test(candidate), "Display matcher rejected log " + log);
        }
        for (String nonLog : new String[] {"minecraft:oak_planks", "minecraft:stone", "minecraft:air"}) {
            Stack candidate = new Stack(nonLog, "");
            require(!adapter.doesItemMatch(filter, candidate), "Accepted non-log " + nonLog);
            require(!displayMatcher.test(candidate), "Display matcher accepted non-log " + nonLog);
        }
        // A null candidate must give false rather than throw.
        require(!adapter.doesItemMatch(filter, null), "Null stack accepted");
        require(adapter.hasItemTagFilter(), "Editor tag selection unavailable");
        // TagKey always reports minecraft:logs, so the stack the factory builds must round-trip as
        // a filter.
        require(adapter.isFilterStack(adapter.makeTagFilterStack(new TagKey())), "Editor filter loses tag");
        // Only matching stacks add their counts: oak 2 + birch 1 + custom 2 = 5, while the 64
        // planks are skipped; counting them would give 69.
        int required = 0;
        String[] candidates = {"minecraft:oak_log", "minecraft:birch_log", "example:custom_log", "minecraft:oak_planks"};
        int[] counts = {2, 1, 2, 64};
        for (int i = 0; i < candidates.length; i++) {
            if (adapter.doesItemMatch(filter, new Stack(candidates[i], ""))) required += counts[i];
        }
        require(required == 5, "Mixed log count is incorrect");
        System.out.println("PASS: installed Rhino + KubeJS ItemStack aliases; JavaAdapter callbacks; absent NBT, mixed/tagged/modded logs, non-logs, display matcher and editor filter factory (FTB API fixture).");
    }
}
