// Stand-in for Architectury (physical side): written from the mod's calls.
package dev.architectury.utils;

public enum Env { CLIENT, SERVER }
