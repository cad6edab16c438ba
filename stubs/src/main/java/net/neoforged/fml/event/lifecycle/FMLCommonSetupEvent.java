// Stand-in for NeoForge FML (common setup event): written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
