// Stand-in for NeoForge FML (client setup event): written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
