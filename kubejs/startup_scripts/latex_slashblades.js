// Registers the latex blades as native SlashBlade items, each with its max durability.
// On global, so the server script reads the same table.
global.latexBlades = {
  'kubejs:latex_slashblade': 500,
  'kubejs:dark_latex_slashblade': 1000
};
const SlashBladeItem = Java.loadClass('mods.flammpfeil.slashblade.item.ItemSlashBlade');
const ItemProperties = Java.loadClass('net.minecraft.world.item.Item$Properties');
const ItemTiers = Java.loadClass('net.minecraft.world.item.Tiers');

StartupEvents.registry('item', event => {
  Object.keys(global.latexBlades).forEach(id => {
    // SlashBlade's own item sets up a new stack's blade state from its max durability.
    event.createCustom(id, () => new SlashBladeItem(ItemTiers.IRON, 4, -2.4, new ItemProperties().durability(global.latexBlades[id])));
  });
});
