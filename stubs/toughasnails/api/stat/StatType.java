// Stand-in for Tough As Nails' StatType: the stats that PlayerData holds.
package toughasnails.api.stat;

public enum StatType { THIRST, TEMPERATURE }
