// Lets a quest's item task take an item tag: a stack whose NBT holds kubejs_quest_item_tag stands for every item in that tag.
const ItemMatchingSystem = Java.loadClass('dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem');
const ItemFilterAdapter = Java.loadClass('dev.ftb.mods.ftbquests.integration.item_filtering.ItemFilterAdapter');
const ItemFilterMatcher = Java.loadClass('dev.ftb.mods.ftbquests.integration.item_filtering.ItemFilterAdapter$Matcher');
// A tag id as Minecraft spells ids: namespace:path.
const QUEST_TAG_ID = /^[a-z0-9_.-]+:[a-z0-9_.\/-]+$/;

// The filter's tag id, or null for an ordinary item.
const questItemTag = stack => {
  const nbt = stack.getNbt();
  const tag = nbt ? nbt.kubejs_quest_item_tag : null;
  return tag && QUEST_TAG_ID.test(tag) ? tag : null;
};
const isEmptyStack = stack => stack == null || stack.isEmpty();

StartupEvents.postInit(event => {
  ItemMatchingSystem.INSTANCE.registerFilterAdapter(new JavaAdapter(ItemFilterAdapter, {
    getName: () => 'kubejs_item_tag',
    isFilterStack: stack => questItemTag(stack) != null,
    doesItemMatch: (filter, stack) => !isEmptyStack(stack) && stack.hasTag(questItemTag(filter)),
    getMatcher: filter => {
      const ingredient = Ingredient.of('#' + questItemTag(filter));
      return new JavaAdapter(ItemFilterMatcher, {test: stack => !isEmptyStack(stack) && ingredient.test(stack)});
    },
    hasItemTagFilter: () => true,
    makeTagFilterStack: tagKey => Item.of('minecraft:paper', {kubejs_quest_item_tag: tagKey.location()})
  }));
});
