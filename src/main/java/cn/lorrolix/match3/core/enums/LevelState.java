/*
 * Shares its simple name with the entity class LevelState.
 */
package cn.lorrolix.match3.core.enums;

/**
 * A level's state on the level map.
 */
public enum LevelState {
	lock,
	hasPass,
	current
}
