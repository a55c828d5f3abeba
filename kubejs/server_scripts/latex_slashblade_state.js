// Regenerates latex blades every 20 ticks and gives old latex blades the native blade state.
PlayerEvents.tick(event => {
  const player = event.player;
  if (player.age % 20 != 0) return;
  const inventory = player.inventory;
  for (let slot = 0; slot < inventory.getContainerSize(); slot++) {
    const stack = inventory.getItem(slot);
    const maxDurability = global.latexBlades[stack.id];
    if (!maxDurability) continue;
    const nbt = stack.nbt;
    // A blade made before the blades were native has only the vanilla Damage tag.
    if (!nbt.bladeState) {
      nbt.bladeState = {Damage: nbt.Damage, MaxDamage: maxDurability, isBroken: false, isSealed: false};
    }
    const state = nbt.bladeState;
    if (!state.isSealed && state.Damage > 0) {
      state.Damage--;
      state.isBroken = state.Damage >= state.MaxDamage;
    }
    // getItem hands out a copy, so the updated stack goes back into its slot.
    inventory.setItem(slot, stack);
  }
});
