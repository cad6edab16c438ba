// Stand-in for DataFixerUpper (Type, a data-fixer type a block entity type may name): written from the mod's calls.
package com.mojang.datafixers.types;

/**
 * Empty, unlike DataFixerUpper's Type.
 */
public abstract class Type<A> {}
