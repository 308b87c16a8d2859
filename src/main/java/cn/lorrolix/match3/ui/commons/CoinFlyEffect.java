/*
 * Fly effect whose items are new actors created by ActorFactory under the name "coin", one per
 * call.
 */
package cn.lorrolix.match3.ui.commons;

import factory.ActorFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class CoinFlyEffect extends FlyEffect {

	public CoinFlyEffect(int count) {
		super(count);
	}

	@Override
	public Actor getObject() {
		return ActorFactory.createActor("coin");
	}
}
