/*
 * Four outcomes, named in lower case; the enum carries no fields or methods.
 */
package cn.lorrolix.match3.core.enums;

/**
 * What LevelBoardGroup.handleLevelEnd decides after a move: reward (goal met, moves left), goOn
 * (moves left, goal not met), success (no moves left, goal met) or fail.
 */
public enum JudgeResult {
    reward, goOn, success, fail
}
