// Forge API fixture: stands in for Minecraft, KubeJS and SlashBlade so the latex blade scripts run outside the game.
// KubeJS's global object, shared by startup and server scripts.
var global = {};
const fixtureItems = {};
const fixtureTickHandlers = [];

// SlashBlade's item writes a new stack's blade state itself.
function FixtureBladeItem(tier, attackDamage, attackSpeed, properties) {
  this.maxDurability = properties.maxDurability;
}
FixtureBladeItem.prototype.initCapabilities = function (stack) {
  stack.nbt.bladeState = {Damage: 0, MaxDamage: this.maxDurability, isBroken: false, isSealed: false};
};
function FixtureItemProperties() {}
FixtureItemProperties.prototype.durability = function (maxDurability) {
  this.maxDurability = maxDurability;
  return this;
};
const fixtureClasses = {
  'mods.flammpfeil.slashblade.item.ItemSlashBlade': FixtureBladeItem,
  'net.minecraft.world.item.Item$Properties': FixtureItemProperties,
  'net.minecraft.world.item.Tiers': {IRON: 'iron'}
};
const Java = {loadClass: name => fixtureClasses[name]};
const StartupEvents = {registry: (type, handler) => {
  if (type == 'item') handler({createCustom: (id, supplier) => { fixtureItems[id] = supplier(); }});
}};
const PlayerEvents = {tick: handler => fixtureTickHandlers.push(handler)};
const fixtureCopy = value => JSON.parse(JSON.stringify(value));

function runLatexBladeChecks() {
  const check = (condition, message) => {
    if (!condition) throw new Error(message);
  };
  const same = (a, b) => a === b || (a != null && b != null && typeof a == 'object'
    && Object.keys(a).length == Object.keys(b).length && Object.keys(a).every(key => same(a[key], b[key])));
  const state = (damage, maxDamage, broken, sealed) => ({Damage: damage, MaxDamage: maxDamage, isBroken: broken, isSealed: sealed});
  // A new stack of a registered blade as the game makes it, then given the state asked for.
  const blade = (id, damage, broken, sealed) => {
    check(fixtureItems[id] instanceof FixtureBladeItem, id + ' is not a native SlashBlade item');
    const stack = {id: id, nbt: {}};
    fixtureItems[id].initCapabilities(stack);
    check(same(stack.nbt.bladeState, state(0, global.latexBlades[id], false, false)), 'Native initialization is wrong');
    Object.assign(stack.nbt.bladeState, {Damage: damage, isBroken: broken, isSealed: sealed});
    return stack;
  };
  const latex = 'kubejs:latex_slashblade';
  const dark = 'kubejs:dark_latex_slashblade';
  check(global.latexBlades[latex] == 500 && global.latexBlades[dark] == 1000, 'Max durability is not 500/1000');
  const old = {Damage: 120, display: {Name: '"Old blade"'}, Enchantments: [{id: 'minecraft:sharpness', lvl: 5}], killCount: 7};
  const slots = [blade(latex, 0, false, false), blade(dark, 10, false, false), blade(dark, 10, false, false),
    blade(latex, 500, true, false), blade(dark, 10, false, true), {id: latex, nbt: old},
    {id: 'minecraft:air', nbt: null}, {id: 'minecraft:diamond_sword', nbt: {Damage: 5}}];
  const before = fixtureCopy(slots);
  // The inventory hands out copies: a stack changes only when it is set back.
  const inventory = {
    getContainerSize: () => slots.length,
    getItem: slot => fixtureCopy(slots[slot]),
    setItem: (slot, stack) => { slots[slot] = fixtureCopy(stack); }
  };
  const tick = age => fixtureTickHandlers.forEach(handler => handler({player: {age: age, inventory: inventory}}));
  const bladeState = slot => slots[slot].nbt.bladeState;

  for (let age = 1; age < 20; age++) tick(age);
  check(same(slots, before), 'Blades changed between 20-tick steps');
  tick(20);
  check(same(bladeState(0), state(0, 500, false, false)), 'Full blade changed');
  check(same(bladeState(1), state(9, 1000, false, false)) && same(bladeState(2), bladeState(1)), 'Damaged blade or its copy did not regenerate 1');
  check(same(bladeState(3), state(499, 500, false, false)), 'Broken blade did not regenerate and mend');
  check(same(bladeState(4), state(10, 1000, false, true)), 'Sealed blade regenerated or unsealed');
  check(same(bladeState(5), state(119, 500, false, false)), 'Old blade was not migrated with its damage');
  check(Object.keys(old).every(key => same(slots[5].nbt[key], old[key])), 'Old blade lost NBT');
  check(same(slots.slice(6), before.slice(6)), 'Empty slot or other item changed');
  tick(40);
  check(same(bladeState(5), state(118, 500, false, false)), 'Old blade was migrated again');
}
