/*
 * Boxed level, score and star count; toString pads them with fixed null and false values under
 * LevelData labels.
 */
package cn.lorrolix.match3.core.entity;

public final class LevelProgress {

	public Integer level;
	public Integer score;
	public Integer starNum;

	@Override
	public final String toString() {
		return "LevelData [id=" + null + ", userId=" + null + ", level="
				+ level + ", score=" + score + ", starNum=" + starNum
				+ ", coin=" + null + ", firstTime=" + false + "]";
	}
}
