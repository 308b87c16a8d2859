/*
 * A bomb piece carrying a vertical magic attachment and drawn with LineShadowEffect. When it pops,
 * it plays a vertical explosion effect at its origin and the horizontal explode sound.
 */
package app.match.special;

import app.game.board.LevelBoardGroup;
import app.util.EffectPlayer;
import app.util.SoundPlayer;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import com.badlogic.gdx.math.Vector2;
import element.Element;
import element.shadow.LineShadowEffect;
import game.board.MagicFactory;

/**
 * 直线炸弹球
 *
 */
public final class LineBombElement extends Element {

	public LineBombElement(int column, int row, ElementType type, LevelBoardGroup game) {
		super(column, row, type, game);
		
		setAttachment(MagicFactory.createMagic(MagicType.vertical));
	}

	@Override
	public void spawnPopEffect(){
		// The origin is converted to stage coordinates because the effect is played on the stage
		// rather than inside this actor's parent.
		Vector2 vector2 = this.localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
		EffectPlayer.play("game/verticalExplode", "explode", vector2.x, vector2.y, this.game.getStage());
	}
	
	@Override
	public void createShadow() {
		shadowEffect = new LineShadowEffect(this);
	}
	
	@Override
	public void playExplodeSound(){
		SoundPlayer.play("game/sound.horizontal.explode");
	}
}
